package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Saves the template being edited.
 */
public class SaveReportAction extends ReportAction {

	public SaveReportAction() {
		setName(Inter.getLocText("M_File-Save"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/save.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Saves the selected template to its file, asking for one when it has none.
	 */
	public void actionPerformed(ActionEvent e) {
		DesignerContext.getDesignerFrame().saveReport();
	}
}
