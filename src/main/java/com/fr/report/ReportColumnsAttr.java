/*
 * Holds one column count that is never below 1, and moves it to and from the columnCount attribute
 * of a ReportColumnsAttr element.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The report's rows laid out in a number of columns side by side on each page.
 */
public class ReportColumnsAttr implements XMLable {
	public static final String XML_TAG = "ReportColumnsAttr";

	private int columnCount = 1;

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		// A count of 0 or less is stored as 1. readXML also goes through here, so a file value of
		// 0 reads back as 1.
		this.columnCount = Math.max(1, columnCount);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr() && reader.getAttr("columnCount") != null) {
			setColumnCount(Integer.parseInt(reader.getAttr("columnCount").trim()));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG).attr("columnCount", columnCount).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
