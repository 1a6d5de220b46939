package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.data.source.TableDataListPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

/**
 * Edits the table data defined in the template, for the template being edited.
 */
public class ReportTableDataAction extends ReportAction {

	public ReportTableDataAction() {
		setName(Inter.getLocText("M_Report-Report_Table_Data"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/tableData.png"));
	}

	/**
	 * Edits the template's data sets (its workbook's, when it has one) in a TableDataListPane;
	 * OK puts them back, with undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditedReportPane();
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		Report report = reportPane.getEditingReport();
		TableDataListPane pane = new TableDataListPane(false);
		pane.populate(report);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 760, 560);
		dialog.setVisible(true);
		// The result is read right after setVisible, which relies on the dialog being modal.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			// update changes the report in place, so the undo point must come first.
			reportPane.undoRecord();
			pane.update(report);
			reportPane.fireReportDataChanged();
			// Refreshes the designer's table data list for this pane so it shows the new data
			// sets.
			DesignerContext.getDesignerFrame().refreshReportTableDataPane(reportPane);
		}
	}
}
