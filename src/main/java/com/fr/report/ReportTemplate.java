package com.fr.report;

/**
 * A template: one report (a WorkSheet) or several named ones (a WorkBook), with the parameters
 * it asks for.
 */
public interface ReportTemplate extends Cloneable {

	public int getReportCount();

	public Report getReport(int index);

	public ReportParameterAttr getReportParameterAttr();

	public void setReportParameterAttr(ReportParameterAttr attr);

	public Object clone() throws CloneNotSupportedException;
}
