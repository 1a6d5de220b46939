package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.web.schedule.ReportletInfo;

/**
 * A link of the start page to the write form of a reportlet, with its parameters.
 */
public class WriteReportletDef extends NodeDef {
	/**
	 * Starts as an empty ReportletInfo, but setReportletInfo accepts null, which writeXML and
	 * clone allow for.
	 */
	private ReportletInfo reportletInfo = new ReportletInfo();

	public ReportletInfo getReportletInfo() {
		return reportletInfo;
	}

	public void setReportletInfo(ReportletInfo reportletInfo) {
		this.reportletInfo = reportletInfo;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode() && ReportletInfo.XML_TAG.equals(reader.getTagName())) {
			// A fresh object for each element, so a later ReportletInfo child replaces the earlier
			// one instead of merging.
			reportletInfo = new ReportletInfo();
			reader.readXMLObject(reportletInfo);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		if (reportletInfo != null) {
			reportletInfo.writeXML(writer);
		}
	}

	/**
	 * A copy with a copy of the reportlet.
	 */
	public Object clone() throws CloneNotSupportedException {
		WriteReportletDef cloned = (WriteReportletDef) super.clone();
		cloned.reportletInfo = reportletInfo == null ? null : (ReportletInfo) reportletInfo.clone();
		return cloned;
	}
}
