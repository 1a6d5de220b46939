/*
 * Holds an ordered list of WorkSheet reports with a parallel list of their names, plus the
 * template-wide parameter, web and export settings and the named data sets. Adding a sheet links
 * it back to this workbook through setWorkBook, and removing a sheet clears that link. readXML
 * rebuilds the workbook element by element: the attribute pass empties it,
 * ReportXMLUtils.readTemplateXML takes the template children it handles, and each Report child
 * adds its WorkSheet. writeXML writes these parts back in the same order. clone gives a copy whose
 * sheets are new copies owned by the copy.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.data.TableDataMap;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A template of several named reports, each a WorkSheet. In a template file it is a
 * &lt;WorkBook&gt; element: the parameter settings, then each sheet as a &lt;Report name="..."&gt;
 * element holding its &lt;WorkSheet&gt;.
 */
public class WorkBook implements ReportTemplate, XMLable {
	/**
	 * Parallel to reports: the name at index i belongs to the sheet at index i. Neither
	 * addReport(String, WorkSheet) nor setReportName checks for duplicate names.
	 */
	private List<String> names = new ArrayList<String>();
	private List<WorkSheet> reports = new ArrayList<WorkSheet>();
	private ReportParameterAttr reportParameterAttr;
	private ReportWebAttr reportWebAttr;
	private ReportExportAttr reportExportAttr;
	private TableDataMap tableDataMap = new TableDataMap();

	public WorkBook() {
	}

	/**
	 * A workbook of this one report, named "sheet1".
	 */
	public WorkBook(WorkSheet report) {
		addReport(report);
	}

	/**
	 * Adds the report under the first free name "sheetN".
	 */
	public void addReport(WorkSheet report) {
		// Starts at the count plus one and climbs past names already taken. With sheets sheet1 and
		// sheet3, n starts at 3; sheet3 is taken, so the new sheet becomes sheet4.
		int n = reports.size() + 1;
		while (names.contains("sheet" + n)) {
			n++;
		}
		addReport("sheet" + n, report);
	}

	public void addReport(String name, WorkSheet report) {
		names.add(name);
		reports.add(report);
		report.setWorkBook(this);
	}

	public void removeReport(int index) {
		names.remove(index);
		// Clearing the back link keeps the removed sheet from pointing to a workbook that no
		// longer holds it.
		reports.remove(index).setWorkBook(null);
	}

	public int getReportCount() {
		return reports.size();
	}

	public Report getReport(int index) {
		return reports.get(index);
	}

	public String getReportName(int index) {
		return names.get(index);
	}

	public void setReportName(int index, String name) {
		names.set(index, name);
	}

	public ReportParameterAttr getReportParameterAttr() {
		return reportParameterAttr;
	}

	public void setReportParameterAttr(ReportParameterAttr attr) {
		this.reportParameterAttr = attr;
	}

	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	public void setReportWebAttr(ReportWebAttr attr) {
		this.reportWebAttr = attr;
	}

	public ReportExportAttr getReportExportAttr() {
		return reportExportAttr;
	}

	public void setReportExportAttr(ReportExportAttr attr) {
		this.reportExportAttr = attr;
	}

	public Iterator<String> getTableDataNameIterator() {
		return tableDataMap.nameIterator();
	}

	public TableData getTableData(String name) {
		return tableDataMap.get(name);
	}

	public void putTableData(String name, TableData tableData) {
		tableDataMap.put(name, tableData);
	}

	public void clearAllTableData() {
		tableDataMap.clear();
	}

	public Object clone() throws CloneNotSupportedException {
		WorkBook cloned = (WorkBook) super.clone();
		// super.clone shares the lists, so new ones are made and filled through addReport. That
		// way every cloned sheet's workbook is the clone, not this workbook.
		cloned.names = new ArrayList<String>();
		cloned.reports = new ArrayList<WorkSheet>();
		for (int i = 0; i < reports.size(); i++) {
			cloned.addReport(names.get(i), (WorkSheet) reports.get(i).clone());
		}
		if (reportParameterAttr != null) {
			cloned.reportParameterAttr = (ReportParameterAttr) reportParameterAttr.clone();
		}
		cloned.tableDataMap = (TableDataMap) tableDataMap.clone();
		cloned.reportWebAttr = reportWebAttr == null ? null : (ReportWebAttr) reportWebAttr.clone();
		cloned.reportExportAttr = reportExportAttr == null ? null : (ReportExportAttr) reportExportAttr.clone();
		return cloned;
	}

	/**
	 * Reads the &lt;WorkBook&gt; element; the attribute pass empties the workbook first and notes
	 * the file's xmlVersion for the readers on this thread.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Goes through removeReport from the last sheet back, so every old sheet loses its
			// back link before the file's sheets are added.
			while (!reports.isEmpty()) {
				removeReport(reports.size() - 1);
			}
			tableDataMap.clear();
		}
		// When readTemplateXML returns true, the element counts as handled. Only other elements
		// fall through to the Report check.
		if (ReportXMLUtils.readTemplateXML(reader, this)) {
			return;
		}
		if ("Report".equals(reader.getTagName())) {
			final String name = reader.getAttr("name");
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					if (reader.isChildNode() && "WorkSheet".equals(reader.getTagName())) {
						WorkSheet sheet = new WorkSheet();
						reader.readXMLObject(sheet);
						// A Report element without a name attribute gets the first free sheetN
						// name.
						if (name == null) {
							addReport(sheet);
						} else {
							addReport(name, sheet);
						}
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The xmlVersion attribute goes on the root element. The template settings and data sets
		// are written before the reports, which is the order readXML meets them.
		writer.startTAG("WorkBook").attr("xmlVersion", ReportXMLUtils.XML_VERSION);
		ReportXMLUtils.writeTemplateXML(writer, this, tableDataMap);
		for (int i = 0; i < reports.size(); i++) {
			writer.startTAG("Report").attr("name", names.get(i));
			reports.get(i).writeXML(writer);
			writer.end();
		}
		writer.end();
	}
}
