package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Copies the selected cells or float element of the report being edited to the clipboard.
 */
public class CopyAction extends ReportAction {

	public CopyAction() {
		setName(Inter.getLocText("M_Edit-Copy"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Copies the selection of the selected report frame.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignUtils.getEditingReportFrame();
		if (reportFrame != null) {
			reportFrame.copy();
		}
	}
}
