package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Clears the contents (values) of the selected cells of the report being edited.
 */
public class ClearContentsAction extends CellSelectionAction {

	public ClearContentsAction() {
		setName(Inter.getLocText("M_Edit-Clear_Contents"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearContents.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	/**
	 * Clears the contents (values) of the selected cells. Not done yet: the cell editing work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
