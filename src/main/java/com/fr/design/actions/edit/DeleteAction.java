package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Deletes the selected cells, rows or columns of the report being edited.
 */
public class DeleteAction extends CellSelectionAction {

	public DeleteAction() {
		setName(Inter.getLocText("M_Edit-Delete"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
	}

	/**
	 * Asks what to delete at the selected cells and deletes it. Not done yet: the cell editing work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
