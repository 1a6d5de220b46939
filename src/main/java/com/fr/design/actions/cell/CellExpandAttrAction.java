package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the selected cell expands (direction and parent cells).
 */
public class CellExpandAttrAction extends CellSelectionAction {

	public CellExpandAttrAction() {
		setName(Inter.getLocText("M_Cell-Expand_Attributes"));
		setMnemonic('X');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/expand.png"));
	}

	/**
	 * Opens the dialog that edits how the selected cell expands (direction and parent cells). Not
	 * done yet: the cell expand work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
