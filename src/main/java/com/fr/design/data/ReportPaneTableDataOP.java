package com.fr.design.data;

import com.fr.cell.ReportPane;

/**
 * The data sets of the template that a ReportPane edits. Templates hold no data sets yet, so it
 * gives none; the data-sets issue reads them from the template.
 */
public class ReportPaneTableDataOP implements TableDataOP {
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

	public String[] getTableDataNames() {
		return new String[0];
	}
}
