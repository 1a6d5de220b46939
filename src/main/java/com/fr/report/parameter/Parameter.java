package com.fr.report.parameter;

import com.fr.base.Nameable;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named value that a template asks for, with its default value.
 */
public class Parameter implements XMLable, Nameable, Serializable {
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
		// The attribute pass sets the name; the default value comes from the Value child.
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
		// The name attribute goes before the value child.
		writer.startTAG("Parameter").attr("name", name);
		ReportXMLUtils.writeValue(writer, value);
		writer.end();
	}

	/**
	 * Reads the &lt;Parameter&gt; children of the element the reader stands on.
	 */
	public static Parameter[] readParameters(XMLableReader reader) {
		final List<Parameter> read = new ArrayList<Parameter>();
		// Only Parameter children are collected, in file order; other children are skipped.
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader child) {
				if (child.isChildNode() && "Parameter".equals(child.getTagName())) {
					Parameter parameter = new Parameter();
					child.readXMLObject(parameter);
					read.add(parameter);
				}
			}
		});
		// With no Parameter children this is an empty array, never null.
		return read.toArray(new Parameter[read.size()]);
	}

	/**
	 * Writes the parameters (when there are some) in an element of the given tag.
	 */
	public static void writeParameters(XMLPrintWriter writer, String tag, Parameter[] parameters) {
		// An empty array writes no element at all, not an empty one.
		if (parameters.length > 0) {
			writer.startTAG(tag);
			for (int i = 0; i < parameters.length; i++) {
				// Null entries are skipped, so the written count can be lower than the array
				// length.
				if (parameters[i] != null) {
					parameters[i].writeXML(writer);
				}
			}
			writer.end();
		}
	}

	/**
	 * A shallow copy: the copy shares its value object with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return name;
	}
}
