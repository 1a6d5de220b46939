package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits the other attributes of the selected cell.
 */
public class CellAttributeAction extends CellSelectionAction {

	public CellAttributeAction() {
		setName(Inter.getLocText("M_Cell-Other_Attributes"));
		setMnemonic('O');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/attributes.png"));
	}

	/**
	 * Opens the dialog that edits the other attributes of the selected cell. Not done yet: the cell
	 * attribute work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
