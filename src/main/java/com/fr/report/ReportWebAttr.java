package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * What the report server uses when it shows the template on the web: its title.
 */
public class ReportWebAttr implements XMLable {
	public static final String XML_TAG = "ReportWebAttr";

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// A missing attribute sets the title to null.
			title = reader.getAttr("title");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		// A null title writes no attribute, so the title reads back as null.
		if (title != null) {
			writer.attr("title", title);
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
