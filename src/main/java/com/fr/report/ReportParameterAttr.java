package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * What a template asks for before it runs: its parameters and the sheet that lays out the
 * parameter form.
 */
public class ReportParameterAttr implements XMLable {
	private List<Parameter> parameters = new ArrayList<Parameter>();
	private WorkSheet parameterUI;

	public int getParameterCount() {
		return parameters.size();
	}

	public Parameter getParameter(int index) {
		return parameters.get(index);
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}

	public void clearParameters() {
		parameters.clear();
	}

	/** The parameter form, or null when the template has none. */
	public WorkSheet getParameterUI() {
		return parameterUI;
	}

	public void setParameterUI(WorkSheet parameterUI) {
		this.parameterUI = parameterUI;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			return;
		}
		String tag = reader.getTagName();
		if ("Parameter".equals(tag)) {
			Parameter parameter = new Parameter();
			reader.readXMLObject(parameter);
			parameters.add(parameter);
		} else if ("ParameterUI".equals(tag)) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					if (reader.isChildNode() && "WorkSheet".equals(reader.getTagName())) {
						WorkSheet sheet = new WorkSheet();
						reader.readXMLObject(sheet);
						parameterUI = sheet;
					}
				}
			});
		}
	}

	/**
	 * Writes a &lt;ReportParameterAttr&gt; element: the parameters in order, then the parameter
	 * form in a &lt;ParameterUI&gt; element when there is one.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ReportParameterAttr");
		for (int i = 0; i < parameters.size(); i++) {
			parameters.get(i).writeXML(writer);
		}
		if (parameterUI != null) {
			writer.startTAG("ParameterUI");
			parameterUI.writeXML(writer);
			writer.end();
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		ReportParameterAttr cloned = (ReportParameterAttr) super.clone();
		cloned.parameters = new ArrayList<Parameter>();
		for (int i = 0; i < parameters.size(); i++) {
			cloned.parameters.add((Parameter) parameters.get(i).clone());
		}
		if (parameterUI != null) {
			cloned.parameterUI = (WorkSheet) parameterUI.clone();
		}
		return cloned;
	}
}
