package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Moves the selected cells or float element of the report being edited to the clipboard.
 */
public class CutAction extends ReportAction {

	public CutAction() {
		setName(Inter.getLocText("M_Edit-Cut"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/cut.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Cuts the selection of the editing report pane. Not done yet: the clipboard work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
