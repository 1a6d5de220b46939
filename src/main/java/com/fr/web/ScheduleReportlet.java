package com.fr.web;

import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;
import com.fr.web.schedule.core.ScheduleRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The reportlet of the path "schedule": the last result of the scheduled task that the request's
 * "taskname" parameter names.
 */
public class ScheduleReportlet extends Reportlet {
	public static final String TASK_NAME = "taskname";

	/**
	 * The template the task last computed: its .cpt result (the data it had then) when the task
	 * wrote one and the file is still there, otherwise the template it read.
	 *
	 * @throws ReportletException when no task is named or the task has no result yet
	 */
	public ReportTemplate createReport(ReportletRequest reportletRequest) throws Exception {
		// A null request and a missing parameter are treated alike: no task name.
		Object name = reportletRequest == null ? null : reportletRequest.getParameter(TASK_NAME);
		ScheduleRunner.Result result = name == null ? null : ScheduleRunner.getLastResult(name.toString());
		if (result == null) {
			throw new ReportletException(Inter.getLocText("Schedule-No_Result_Yet") + ": " + (name == null ? "" : name));
		}
		// The first .cpt file in the result's list wins; the isFile check skips files that have
		// been removed since the run.
		for (File file : result.getFiles()) {
			if (file.getName().endsWith(".cpt") && file.isFile()) {
				InputStream in = new FileInputStream(file);
				try {
					// The stream is closed after the template has been read, whether or not the
					// read succeeds.
					return TemplateIOUtils.readTemplate(in);
				} finally {
					in.close();
				}
			}
		}
		// Reached when the task wrote no .cpt or the file has gone; this is the template as the
		// task read it.
		return result.getTemplate();
	}
}
