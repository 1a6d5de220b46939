package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Prints the computed report of the template being edited.
 */
public class PrintReportAction extends ReportAction {

	public PrintReportAction() {
		setName(Inter.getLocText("M_File-Print"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/print.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Computes the selected template and prints it. Not done yet: the printing work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
