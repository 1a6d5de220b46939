package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The export settings of the template: the name the exported files are offered under (without
 * their ending); the template's own file name when there is none.
 */
public class ReportExportAttr implements XMLable {
	public static final String XML_TAG = "ReportExportAttr";

	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// A missing attribute sets the name to null.
			fileName = reader.getAttr("fileName");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		// No attribute is written for a null name, so the name reads back as null.
		if (fileName != null) {
			writer.attr("fileName", fileName);
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
