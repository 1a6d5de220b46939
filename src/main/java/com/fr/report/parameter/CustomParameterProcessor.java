/*
 * Keeps a template's own parameters in an array. XML reading grows it by one Parameter element at
 * a time, writing puts the parameters back in the same order, and cloning copies them one by one.
 */
package com.fr.report.parameter;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A parameter processor defined in the template: the parameters it gives, each with its default
 * value.
 */
public class CustomParameterProcessor implements ParameterProcessor, XMLable {
	/**
	 * The array itself is never null: it starts empty, and setParameters turns null into an empty
	 * array, so writeXML and clone need no null check on it.
	 */
	private Parameter[] parameters = new Parameter[0];

	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters == null ? new Parameter[0] : parameters;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "Parameter".equals(reader.getTagName())) {
			Parameter parameter = new Parameter();
			reader.readXMLObject(parameter);
			// Each <Parameter> child grows the array by one through a list copy. After three such
			// children, the array holds them in document order, after any parameters it already
			// held.
			List<Parameter> list = new ArrayList<Parameter>(Arrays.asList(parameters));
			list.add(parameter);
			parameters = list.toArray(new Parameter[list.size()]);
		}
	}

	/**
	 * Writes the parameters as children of the open element, in order.
	 */
	public void writeXML(XMLPrintWriter writer) {
		for (int i = 0; i < parameters.length; i++) {
			parameters[i].writeXML(writer);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		CustomParameterProcessor cloned = (CustomParameterProcessor) super.clone();
		// A new array of cloned Parameters, so editing a parameter of the copy leaves this
		// processor's parameters as they are.
		cloned.parameters = new Parameter[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			cloned.parameters[i] = (Parameter) parameters[i].clone();
		}
		return cloned;
	}
}
