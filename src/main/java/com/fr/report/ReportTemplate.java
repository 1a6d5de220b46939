package com.fr.report;

import com.fr.data.TableData;

import java.util.Iterator;

/**
 * A template: one report (a WorkSheet) or several named ones (a WorkBook), with the parameters
 * it asks for and its data sets.
 */
public interface ReportTemplate extends Cloneable {

	/**
	 * The number of reports; a WorkSheet is a template of one report.
	 */
	public int getReportCount();

	public Report getReport(int index);

	/**
	 * The workbook's parameters serve all of its reports, as Report.getReportParameterAttr says.
	 */
	public ReportParameterAttr getReportParameterAttr();

	public void setReportParameterAttr(ReportParameterAttr attr);

	/** What the report server shows the template with; null when not set. */
	public ReportWebAttr getReportWebAttr();

	public void setReportWebAttr(ReportWebAttr attr);

	/** The export settings; null when not set. */
	public ReportExportAttr getReportExportAttr();

	public void setReportExportAttr(ReportExportAttr attr);

	/** The names of the template's data sets, in their order. */
	public Iterator<String> getTableDataNameIterator();

	public TableData getTableData(String name);

	public void putTableData(String name, TableData tableData);

	public void clearAllTableData();

	/**
	 * Declared public here because Object.clone is protected and Cloneable declares no clone
	 * method.
	 */
	public Object clone() throws CloneNotSupportedException;
}
