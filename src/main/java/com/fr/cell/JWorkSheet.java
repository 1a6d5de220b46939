/*
 * Edits a single WorkSheet, which is both the template and the editing report; setTemplate swaps
 * in the sheet that undo or redo brings back.
 */
package com.fr.cell;

import com.fr.report.Report;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;

/**
 * Edits a WorkSheet.
 */
public class JWorkSheet extends ReportPane {
	private WorkSheet workSheet;

	public JWorkSheet() {
		this(new WorkSheet());
	}

	public JWorkSheet(WorkSheet workSheet) {
		this.workSheet = workSheet;
	}

	public ReportTemplate getTemplate() {
		return workSheet;
	}

	protected void setTemplate(ReportTemplate template) {
		this.workSheet = (WorkSheet) template;
	}

	public Report getEditingReport() {
		return workSheet;
	}
}
