package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Clears the contents and the formats of the selected cells of the report being edited.
 */
public class ClearAllAction extends CellSelectionAction {

	public ClearAllAction() {
		setName(Inter.getLocText("M_Edit-Clear_All"));
		setMnemonic('A');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearAll.png"));
	}

	/**
	 * Clears the contents and the formats of the selected cells. Not done yet: the cell editing
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
