package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

/**
 * A link of the start page to a web address, with parameters added to its query.
 */
public class WebURLDef extends NodeDef {
	private String url;
	private Parameter[] parameters;

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * The parameters added to the address, or null for none.
	 */
	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			url = reader.getAttr("url");
		} else if ("Parameters".equals(reader.getTagName())) {
			parameters = Parameter.readParameters(reader);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("url", url);
		// No Parameters element is written for null, so a fresh def reads back null.
		if (parameters != null) {
			Parameter.writeParameters(writer, "Parameters", parameters);
		}
	}

	/**
	 * A copy with copies of the parameters.
	 */
	public Object clone() throws CloneNotSupportedException {
		WebURLDef cloned = (WebURLDef) super.clone();
		// A null array stays null in the copy, and null entries stay null.
		if (parameters != null) {
			cloned.parameters = new Parameter[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				cloned.parameters[i] = parameters[i] == null ? null : (Parameter) parameters[i].clone();
			}
		}
		return cloned;
	}
}
