package com.fr.design.data;

import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The data sets of the template that a ReportPane edits (its workbook's, when it has one); a
 * change is recorded for undo and marks the template changed.
 */
public class ReportPaneTableDataOP extends TableDataOP {
	private ReportPane reportPane;

	/**
	 * @param reportPane the pane of the template, or null when no template is edited
	 */
	public ReportPaneTableDataOP(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	/**
	 * The template whose data sets these are, or null.
	 */
	private ReportTemplate template() {
		Report report = reportPane == null ? null : reportPane.getEditingReport();
		if (report == null) {
			return null;
		}
		// A report in a workbook uses the workbook's data sets; any other report must itself be a
		// ReportTemplate, or the cast fails.
		return report.getWorkBook() != null ? report.getWorkBook() : (ReportTemplate) report;
	}

	public Iterator<String> getTableDataNameIterator() {
		ReportTemplate template = template();
		// With no template there are no names.
		return template == null ? Collections.<String>emptyIterator() : template.getTableDataNameIterator();
	}

	public TableData getTableData(String name) {
		ReportTemplate template = template();
		return template == null ? null : template.getTableData(name);
	}

	public boolean isEditable() {
		// Once template() is non-null, reportPane is non-null too.
		return template() != null && reportPane.isEditable();
	}

	public boolean isGlobal() {
		return false;
	}

	protected void replace(List<String> names, List<TableData> tableDatas) {
		// Recorded before the change, so undo goes back to the old data sets.
		reportPane.undoRecord();
		ReportTemplate template = template();
		template.clearAllTableData();
		for (int i = 0; i < names.size(); i++) {
			template.putTableData(names.get(i), tableDatas.get(i));
		}
		// Fired once, after the whole list is in.
		reportPane.fireReportDataChanged();
	}
}
