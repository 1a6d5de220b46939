package com.fr.web;

import com.fr.base.Inter;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.parameter.Parameter;
import com.fr.web.core.ShowWorkBookPolicy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Several templates shown as one workbook: the reports of each, in the order of the paths, become
 * its sheets.
 */
public class MultiTemplateReportlet extends Reportlet {
	/**
	 * What separates the template paths in the path text.
	 */
	public static final String SEPARATOR = ";";

	private String paths;
	private ShowWorkBookPolicy policy;
	private Map parameters;

	/**
	 * The reportlet of the templates whose paths (relative to the reportlets folder) the text
	 * gives, separated by ";". The policy picks the reports of each template (null: all of them);
	 * the parameter values by name (may be null) become the values the workbook's parameters
	 * start with.
	 */
	public MultiTemplateReportlet(String paths, ShowWorkBookPolicy policy, Map parameters) {
		this.paths = paths;
		// A null policy means all reports, so createReport never sees a null policy.
		this.policy = policy == null ? ShowWorkBookPolicy.ALL_REPORTS : policy;
		this.parameters = parameters;
	}

	/**
	 * Reads each template and puts its reports into a new workbook, each sheet named after the
	 * template file (and after its own sheet when the template gives more than one). The data sets
	 * and parameters of all the templates go into the workbook; of two of the same name the first
	 * is kept. The web and export settings are the first template's.
	 *
	 * @throws ReportletException when there is no path or a template can not be found
	 */
	public ReportTemplate createReport(ReportletRequest reportletRequest) throws Exception {
		WorkBook workBook = new WorkBook();
		ReportParameterAttr parameterAttr = new ReportParameterAttr();
		Set<String> parameterNames = new HashSet<String>();
		// No paths gives no sheets and ends in the ReportletException below. split drops trailing
		// empty parts, and empty or blank entries such as "a.cpt;;b.cpt" are skipped.
		String[] pathArray = paths == null ? new String[0] : paths.split(SEPARATOR);
		for (int i = 0; i < pathArray.length; i++) {
			String path = pathArray[i].trim();
			if (path.length() == 0) {
				continue;
			}
			// Each template is read through TemplateReportlet, so a missing file or a path outside
			// the reportlets folder stops the whole workbook.
			ReportTemplate template = new TemplateReportlet(path).createReport(reportletRequest);
			// These are set only while the workbook is still empty, so they come from the first
			// template that adds a sheet; a template that adds no sheets does not hold them.
			if (workBook.getReportCount() == 0) {
				workBook.setReportWebAttr(template.getReportWebAttr());
				workBook.setReportExportAttr(template.getReportExportAttr());
			}
			// Folders are cut at the last "/" or "\" and the extension at the last dot:
			// "demo/sales.cpt" gives "sales". A name that starts with its only dot, such as
			// ".cpt", is kept whole.
			String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
			name = name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
			int count = policy.getShownReportCount(template);
			for (int r = 0; r < count; r++) {
				String sheetName = name;
				// Only templates showing more than one report get a suffix: the sheet's own name
				// for a workbook, otherwise its number from 1, as in "sales-1" and "sales-2".
				if (count > 1) {
					sheetName += "-" + (template instanceof WorkBook ? ((WorkBook) template).getReportName(r) : "" + (r + 1));
				}
				workBook.addReport(sheetName, (WorkSheet) template.getReport(r));
			}
			for (Iterator<String> it = template.getTableDataNameIterator(); it.hasNext();) {
				String tableDataName = it.next();
				// The first template to bring a data set name keeps it; later data sets with that
				// name are ignored.
				if (workBook.getTableData(tableDataName) == null) {
					workBook.putTableData(tableDataName, template.getTableData(tableDataName));
				}
			}
			Parameter[] templateParameters = template.getReportParameterAttr() == null ? new Parameter[0]
					: template.getReportParameterAttr().getParameters();
			for (int p = 0; p < templateParameters.length; p++) {
				// add is false for a name already seen, so the first parameter with that name
				// wins.
				if (parameterNames.add(templateParameters[p].getName())) {
					parameterAttr.addParameter(templateParameters[p]);
				}
			}
		}
		if (workBook.getReportCount() == 0) {
			throw new ReportletException(Inter.getLocText("Report_Not_Exist") + ": " + paths);
		}
		for (int i = 0; i < parameterAttr.getParameterCount(); i++) {
			Parameter parameter = parameterAttr.getParameter(i);
			// Only names present in the map are set, so a key mapped to null sets the value to
			// null; parameters not in the map keep their own values.
			if (parameters != null && parameters.containsKey(parameter.getName())) {
				parameter.setValue(parameters.get(parameter.getName()));
			}
		}
		workBook.setReportParameterAttr(parameterAttr);
		return workBook;
	}
}
