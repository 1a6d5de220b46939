package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.report.ReportTemplate;

import java.io.File;

/**
 * The reportlet of a template file: the path names it in the reportlets folder of the current env.
 */
public class TemplateReportlet extends Reportlet {
	private String path;

	/**
	 * The reportlet of the template at the path, relative to the reportlets folder; "/" and "\"
	 * both separate the folders.
	 */
	public TemplateReportlet(String path) {
		this.path = path;
	}

	/**
	 * Reads the template from the file; the request is not used.
	 *
	 * @throws ReportletException when there is no env, the path leads out of the reportlets folder
	 *             or there is no such file
	 */
	public ReportTemplate createReport(ReportletRequest reportletRequest) throws Exception {
		Env env = FRContext.getCurrentEnv();
		// Checked before the path is looked at, so with no env every path is reported as not
		// existing.
		if (env == null || env.getPath() == null) {
			throw new ReportletException(Inter.getLocText("Report_Not_Exist") + ": " + path);
		}
		// A null file means the path leads outside the reportlets folder, as with "../x.cpt". This
		// is reported separately from a file that is missing.
		File file = LocalEnv.reportletFile(env.getPath(), path);
		if (file == null) {
			throw new ReportletException(Inter.getLocText("SubReport-Not_In_Reportlets") + ": " + path);
		}
		if (!file.isFile()) {
			throw new ReportletException(Inter.getLocText("Report_Not_Exist") + ": " + path);
		}
		// The template is read by the env using the path as given.
		return env.readTemplate(path);
	}
}
