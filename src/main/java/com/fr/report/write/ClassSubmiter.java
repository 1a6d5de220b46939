package com.fr.report.write;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A submitter of the user's own: the name of a class that implements Submiter.
 */
public class ClassSubmiter implements Submiter {
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			className = reader.getAttr("className");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		if (className != null) {
			writer.attr("className", className);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
