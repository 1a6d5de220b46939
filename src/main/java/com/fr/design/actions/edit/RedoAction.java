package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Does again the last undone edit of the report being edited: enabled while its report pane has
 * an edit to redo.
 */
public class RedoAction extends ReportAction {

	public RedoAction() {
		setName(Inter.getLocText("M_Edit-Redo"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/redo.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
	}

	public void update() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// Disabled without a report pane; otherwise it follows whether that pane has an undone
		// edit.
		setEnabled(reportPane != null && reportPane.canRedo());
	}

	/**
	 * Redoes through the selected report frame, which also works out again which actions can run.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignUtils.getEditingReportFrame();
		// Redo goes through the frame, while update asks the pane. With no frame selected nothing
		// happens.
		if (reportFrame != null) {
			reportFrame.redo();
		}
	}
}
