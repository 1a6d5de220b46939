package com.fr.web.schedule;

import com.fr.base.Nameable;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * One named thing a scheduled task does when it fires, on the report its ReportletInfo names. It
 * writes its children into the element its task opens (ReportXMLUtils.writeXMLable), which
 * carries its name and class.
 */
public abstract class ScheduleAction implements Nameable, XMLable {
	private String name;
	private ReportletInfo reportletInfo = new ReportletInfo();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The report the action makes; never null.
	 */
	public ReportletInfo getReportletInfo() {
		return reportletInfo;
	}

	/**
	 * Null is taken as a new, empty ReportletInfo.
	 */
	public void setReportletInfo(ReportletInfo reportletInfo) {
		// Keeps getReportletInfo from returning null, which writeXML and clone rely on.
		this.reportletInfo = reportletInfo == null ? new ReportletInfo() : reportletInfo;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
		} else if (reader.isChildNode() && ReportletInfo.XML_TAG.equals(reader.getTagName())) {
			// A later ReportletInfo child replaces the earlier one rather than merging into it.
			reportletInfo = new ReportletInfo();
			reader.readXMLObject(reportletInfo);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Only the report is written here; the name goes with the element the task opens.
		reportletInfo.writeXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		ScheduleAction cloned = (ScheduleAction) super.clone();
		cloned.reportletInfo = (ReportletInfo) reportletInfo.clone();
		return cloned;
	}

	public String toString() {
		// Null for an unnamed action.
		return name;
	}
}
