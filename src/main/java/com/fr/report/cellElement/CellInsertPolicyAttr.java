/*
 * Keeps a cell's insert policy name and an optional default value, and stores them as a
 * CellInsertPolicyAttr tag, with the policy as an attribute and the value as a nested element
 * written and read through ReportXMLUtils.
 */
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * What a cell holds in a row inserted on the web: nothing, a default value, or a copy of the
 * cell's value.
 */
public class CellInsertPolicyAttr implements XMLable {
	public static final String INSERT_POLICY_NULL = "null";
	public static final String INSERT_POLICY_DEFAULT = "default";
	public static final String INSERT_POLICY_COPY = "copy";

	/**
	 * The default is the text null, not a null reference.
	 */
	private String insertPolicy = INSERT_POLICY_NULL;
	private Object defaultInsertValue;

	public String getInsertPolicy() {
		return insertPolicy;
	}

	public void setInsertPolicy(String insertPolicy) {
		this.insertPolicy = insertPolicy;
	}

	public Object getDefaultInsertValue() {
		return defaultInsertValue;
	}

	public void setDefaultInsertValue(Object defaultInsertValue) {
		this.defaultInsertValue = defaultInsertValue;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			insertPolicy = reader.getAttr("policy");
		} else if (ReportXMLUtils.VALUE_TAG.equals(reader.getTagName())) {
			defaultInsertValue = ReportXMLUtils.readValue(reader);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("CellInsertPolicyAttr").attr("policy", insertPolicy);
		// The value is written after the attribute and before end so that it lands inside this
		// tag, where readXML picks it up by its VALUE_TAG name.
		ReportXMLUtils.writeValue(writer, defaultInsertValue);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
