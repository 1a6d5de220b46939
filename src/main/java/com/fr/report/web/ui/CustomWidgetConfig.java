package com.fr.report.web.ui;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A named widget implemented by the user's own class: a Widget subclass that
 * FRCoreContext.classForName finds, that is in the program or in the env's classes/ folder.
 */
public class CustomWidgetConfig implements WidgetConfig {
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Only the attribute pass is read; child elements are ignored.
			className = reader.getAttr("className");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// An attribute only, written before any child of the open element.
		writer.attr("className", className);
	}

	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough because the only field is a String.
		return super.clone();
	}
}
