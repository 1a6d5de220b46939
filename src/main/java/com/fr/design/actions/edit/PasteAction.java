package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Pastes the clipboard into the report being edited.
 */
public class PasteAction extends ReportAction {

	public PasteAction() {
		setName(Inter.getLocText("M_Edit-Paste"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/paste.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Pastes the clipboard at the selection of the editing report pane. Not done yet: the clipboard
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
