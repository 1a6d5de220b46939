package com.fr.web.core;

import com.fr.report.ReportTemplate;

/**
 * Which reports of each template go into the one workbook that several reportlets are shown as.
 */
public class ShowWorkBookPolicy {
	/**
	 * Every report of every template.
	 */
	public static final ShowWorkBookPolicy ALL_REPORTS = new ShowWorkBookPolicy(false);
	/**
	 * The first report of each template only.
	 */
	public static final ShowWorkBookPolicy FIRST_REPORT = new ShowWorkBookPolicy(true);

	/**
	 * Only the two constants above exist, since the constructor is private.
	 */
	private boolean firstOnly;

	private ShowWorkBookPolicy(boolean firstOnly) {
		this.firstOnly = firstOnly;
	}

	/**
	 * How many of the template's reports, from the first, are shown.
	 */
	public int getShownReportCount(ReportTemplate template) {
		// Math.min keeps a template with no reports at 0 under FIRST_REPORT, not 1.
		return firstOnly ? Math.min(1, template.getReportCount()) : template.getReportCount();
	}
}
