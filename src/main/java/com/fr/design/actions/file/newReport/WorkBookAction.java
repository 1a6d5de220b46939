/*
 * Builds a new workbook holding one new sheet and passes it to the designer frame's newReport; the
 * constructor sets only the label, mnemonic, icon and Ctrl+N accelerator.
 */
package com.fr.design.actions.file.newReport;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Opens a new workbook with one sheet in the designer; always enabled.
 */
public class WorkBookAction extends UpdateAction {

	public WorkBookAction() {
		setName(Inter.getLocText("M_File-New_WorkBook"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/newWorkBook.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		// Both the WorkBook and its WorkSheet are created on every call, so each activation hands
		// newReport a separate template.
		DesignerContext.getDesignerFrame().newReport(new WorkBook(new WorkSheet()));
	}
}
