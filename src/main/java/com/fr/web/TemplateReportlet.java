package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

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
		if (env == null || env.getPath() == null) {
			throw new ReportletException(Inter.getLocText("Report_Not_Exist") + ": " + path);
		}
		File folder = new File(env.getPath(), LocalEnv.REPORTLETS).getCanonicalFile();
		File file = new File(folder, path.replace('\\', '/')).getCanonicalFile();
		// a path such as "../resources/config.xml" must not read the server's other files
		if (!file.toPath().startsWith(folder.toPath())) {
			throw new ReportletException(Inter.getLocText("SubReport-Not_In_Reportlets") + ": " + path);
		}
		if (!file.isFile()) {
			throw new ReportletException(Inter.getLocText("Report_Not_Exist") + ": " + path);
		}
		InputStream in = new FileInputStream(file);
		try {
			return TemplateIOUtils.readTemplate(in);
		} finally {
			in.close();
		}
	}
}
