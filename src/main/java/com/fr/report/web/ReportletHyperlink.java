/*
 * Adds a reportlet path attribute and Parameter children to the named link. readXML and writeXML
 * each run the superclass step first, so the name is handled before the path and the parameters.
 */
package com.fr.report.web;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A link to a reportlet (a template by its path in the env's reportlets), opened with the
 * parameters given.
 */
public class ReportletHyperlink extends Hyperlink {
	private String reportletPath;
	/**
	 * A list, so readXML can append one parameter per child element. The getter returns a new
	 * array, so changing that array does not change the link.
	 */
	private List<Parameter> parameters = new ArrayList<Parameter>();

	public String getReportletPath() {
		return reportletPath;
	}

	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	public Parameter[] getParameters() {
		return parameters.toArray(new Parameter[parameters.size()]);
	}

	public void setParameters(Parameter[] parameters) {
		// Copied into a new list, so later edits to the given array are not seen here.
		this.parameters = new ArrayList<Parameter>(Arrays.asList(parameters));
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			reportletPath = reader.getAttr("reportlet");
			// The attribute step comes before the children of an element. Clearing here drops any
			// parameters held before, so reading a link into a used instance does not double them.
			parameters.clear();
		} else if ("Parameter".equals(reader.getTagName())) {
			Parameter parameter = new Parameter();
			reader.readXMLObject(parameter);
			parameters.add(parameter);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Written before the parameter children, because the open element's attributes must come
		// before its child elements.
		writer.attr("reportlet", reportletPath);
		for (int i = 0; i < parameters.size(); i++) {
			parameters.get(i).writeXML(writer);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ReportletHyperlink cloned = (ReportletHyperlink) super.clone();
		// The list is new, but it holds the same Parameter objects, so editing a parameter of the
		// copy also edits the original's.
		cloned.parameters = new ArrayList<Parameter>(parameters);
		return cloned;
	}
}
