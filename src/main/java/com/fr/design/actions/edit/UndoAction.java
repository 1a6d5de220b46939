package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Takes back the last edit of the report being edited: enabled while its report pane has an edit
 * to undo.
 */
public class UndoAction extends ReportAction {

	public UndoAction() {
		setName(Inter.getLocText("M_Edit-Undo"));
		setMnemonic('U');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/undo.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
	}

	public void update() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		setEnabled(reportPane != null && reportPane.canUndo());
	}

	/**
	 * Undoes the last edit of the editing report pane, then works out again which actions can run.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null) {
			return;
		}
		// This goes straight to the report pane, so the enabled states are worked out here.
		reportPane.undo();
		// After an undo, Redo has something to do and Undo may have nothing left.
		DesignerContext.getDesignerFrame().checkActionEnabled();
	}
}
