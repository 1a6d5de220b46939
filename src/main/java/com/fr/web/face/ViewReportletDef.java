/*
 * Keeps an ordered list of ReportletInfo entries under the node's name, which FaceHTML turns into
 * one link each. readXML runs per attribute set and child element: the name comes from NodeDef,
 * and each ReportletInfo element adds one entry. The entries are written after the name attribute,
 * each as its own element.
 */
package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.web.schedule.ReportletInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of links of the start page, each to the page of a reportlet with its parameters.
 */
public class ViewReportletDef extends NodeDef {
	private List<ReportletInfo> reportletInfos = new ArrayList<ReportletInfo>();

	public int getReportletInfoCount() {
		return reportletInfos.size();
	}

	public ReportletInfo getReportletInfo(int index) {
		return reportletInfos.get(index);
	}

	public void clearReportletInfos() {
		reportletInfos.clear();
	}

	public void addReportletInfo(ReportletInfo reportletInfo) {
		reportletInfos.add(reportletInfo);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode() && ReportletInfo.XML_TAG.equals(reader.getTagName())) {
			ReportletInfo reportletInfo = new ReportletInfo();
			// Reading appends, so reading into a filled instance adds to its entries unless
			// clearReportletInfos is called first.
			reader.readXMLObject(reportletInfo);
			reportletInfos.add(reportletInfo);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		for (int i = 0; i < reportletInfos.size(); i++) {
			reportletInfos.get(i).writeXML(writer);
		}
	}

	/**
	 * A copy with copies of the reportlets.
	 */
	public Object clone() throws CloneNotSupportedException {
		ViewReportletDef cloned = (ViewReportletDef) super.clone();
		// Without a new list holding cloned entries, the copy would share and change the
		// original's list.
		cloned.reportletInfos = new ArrayList<ReportletInfo>();
		for (int i = 0; i < reportletInfos.size(); i++) {
			cloned.reportletInfos.add((ReportletInfo) reportletInfos.get(i).clone());
		}
		return cloned;
	}
}
