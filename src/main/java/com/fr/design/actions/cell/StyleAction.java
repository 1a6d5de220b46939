package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits the style of the selected cells.
 */
public class StyleAction extends CellSelectionAction {

	public StyleAction() {
		setName(Inter.getLocText("M_Cell-Style"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/style.png"));
	}

	/**
	 * Opens the dialog that edits the style of the selected cells. Not done yet: the cell style
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
