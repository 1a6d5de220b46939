package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.report.ReportColumnsPane;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Edits how the report is laid out in columns on a page, for the template being edited.
 */
public class ReportColumnsAction extends ReportAction {

	public ReportColumnsAction() {
		setName(Inter.getLocText("M_Report-Report_Columns"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/columns.png"));
	}

	/**
	 * Opens the dialog that edits in how many columns the rows of the report being edited are laid
	 * out on a page; OK sets it, with undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		// The report changes only on OK, after undoRecord, so undo brings back the former columns
		// settings.
		ReportColumnsPane pane = new ReportColumnsPane();
		pane.populate(reportPane.getEditingReport().getReportColumnsAttr());
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 320, 120);
		dialog.setVisible(true);
		// The result is read right after setVisible, which relies on the dialog being modal.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			// Cancel skips all three steps, leaving the report and the undo history untouched.
			reportPane.undoRecord();
			reportPane.getEditingReport().setReportColumnsAttr(pane.update());
			reportPane.fireReportDataChanged();
		}
	}
}
