package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.report.HeaderFooterPane;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Edits the page header of the report, for the template being edited.
 */
public class ReportHeaderAction extends ReportAction {

	public ReportHeaderAction() {
		setName(Inter.getLocText("M_Report-Report_Header"));
		setMnemonic('H');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/header.png"));
	}

	/**
	 * Opens the dialog that edits the page header of the report being edited; OK sets it, with
	 * undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		edit(getName(), true);
	}

	/** Edits the page header, or the page footer, of the report being edited in a dialog so titled. */
	static void edit(String title, boolean header) {
		// The report pane must exist and be editable; otherwise no dialog is shown.
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		// The flag picks the header or footer part; setReportHF replaces the whole object, so the
		// pane is filled from the current one.
		HeaderFooterPane pane = new HeaderFooterPane(header);
		pane.populate(reportPane.getEditingReport().getReportHF());
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), title, 480, 200);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			// Recorded before setReportHF, so undo restores both header and footer as they were.
			reportPane.undoRecord();
			reportPane.getEditingReport().setReportHF(pane.update());
			reportPane.fireReportDataChanged();
		}
	}
}
