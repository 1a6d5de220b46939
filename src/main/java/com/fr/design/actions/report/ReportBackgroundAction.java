package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.report.BackgroundPane;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Edits the background of the report, for the template being edited.
 */
public class ReportBackgroundAction extends ReportAction {

	public ReportBackgroundAction() {
		setName(Inter.getLocText("M_Report-Report_Background"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/background.png"));
	}

	/**
	 * Opens the dialog that edits the background of the report being edited; OK sets it, with
	 * undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		// The report changes only on OK, after undoRecord, so undo brings back the former
		// background.
		BackgroundPane pane = new BackgroundPane();
		pane.populate(reportPane.getEditingReport().getReportBackground());
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 460, 200);
		dialog.setVisible(true);
		// The result is read right after setVisible, which relies on the dialog being modal.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			// Cancel skips all three steps, leaving the report and the undo history untouched.
			reportPane.undoRecord();
			reportPane.getEditingReport().setReportBackground(pane.update());
			reportPane.fireReportDataChanged();
		}
	}
}
