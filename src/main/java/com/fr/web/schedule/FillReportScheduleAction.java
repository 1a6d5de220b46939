package com.fr.web.schedule;

/**
 * A scheduled fill (data-entry) report: the template whose report is made for filling in.
 */
public class FillReportScheduleAction extends ScheduleAction {
}
