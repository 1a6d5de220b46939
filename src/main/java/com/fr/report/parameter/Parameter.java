package com.fr.report.parameter;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A named value that a template asks for, with its default value.
 */
public class Parameter implements XMLable {
	private String name;
	private Object value;

	public Parameter() {
	}

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The default value. */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
		} else if (ReportXMLUtils.VALUE_TAG.equals(reader.getTagName())) {
			value = ReportXMLUtils.readValue(reader);
		}
	}

	/**
	 * Writes the parameter as a &lt;Parameter name="..."&gt; element holding its default value.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Parameter").attr("name", name);
		ReportXMLUtils.writeValue(writer, value);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return name;
	}
}
