package com.fr.web.schedule;

/**
 * Generates a report from a template: it is written in the chosen formats, saved and mailed.
 */
public class ViewReportScheduleAction extends ScheduleAction {
}
