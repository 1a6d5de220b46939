package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.report.ReportWriteAttrDialog;
import com.fr.dialog.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Edits how the filled-in report is written back to the database, for the template being edited.
 */
public class ReportWriteAttrAction extends ReportAction {

	public ReportWriteAttrAction() {
		setName(Inter.getLocText("M_Report-Write_Attributes"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/write.png"));
	}

	/**
	 * Opens the dialog that edits how the filled-in report is written back to the database. The
	 * dialog hides itself while cells are picked in the grid, so its result is read when it is
	 * closed for good: OK writes it into the report, with undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		// Final because the window listener below reads it after this method has returned.
		final ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		final ReportWriteAttrDialog dialog = ReportWriteAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(reportPane.getEditingReport());
		// Attached before setVisible, so the final close is always seen.
		dialog.addWindowListener(new WindowAdapter() {
			// windowClosed fires when the dialog is disposed, not when it hides during cell
			// picking, so OK is applied once, at the end.
			public void windowClosed(WindowEvent evt) {
				if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
					// Recorded before update writes into the report, so undo restores the former
					// settings.
					reportPane.undoRecord();
					dialog.update(reportPane.getEditingReport());
					reportPane.fireReportDataChanged();
				}
			}
		});
		dialog.setVisible(true);
	}
}
