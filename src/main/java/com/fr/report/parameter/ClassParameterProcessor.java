package com.fr.report.parameter;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A parameter processor given by the name of a class that implements ParameterProcessor.
 */
public class ClassParameterProcessor implements ParameterProcessor, XMLable {
	private String className;

	public ClassParameterProcessor() {
	}

	public ClassParameterProcessor(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Only the attribute pass is read; child elements are ignored.
			className = reader.getAttr("className");
		}
	}

	/**
	 * Writes the class name as the className attribute of the open element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		// An attribute only, so it must be written before any child of the open element.
		writer.attr("className", className);
	}

	/**
	 * A shallow copy is enough because the only field is a String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
