package com.fr.web;

import com.fr.base.Inter;
import com.fr.report.ReportTemplate;

/**
 * The reportlet of the path "schedule": the results of the scheduled tasks.
 */
public class ScheduleReportlet extends Reportlet {

	/**
	 * Always throws for now: the scheduled results are not served yet; the schedule issue, which
	 * brings the runner that makes those results, fills this in.
	 */
	public ReportTemplate createReport(ReportletRequest reportletRequest) throws Exception {
		throw new ReportletException(Inter.getLocText("Schedule-Results_Not_Served_Yet"));
	}
}
