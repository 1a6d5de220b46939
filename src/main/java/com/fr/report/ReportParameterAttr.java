package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ParameterProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * What a template asks for before it runs: its parameters, the processor of their values and the
 * sheet that lays out the parameter form.
 */
public class ReportParameterAttr implements XMLable {
	private static final String PROCESSOR_TAG = "ParameterProcessor";

	private List<Parameter> parameters = new ArrayList<Parameter>();
	private WorkSheet parameterUI;
	private ParameterProcessor parameterProcessor;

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

	/**
	 * The parameters in order; empty when there are none.
	 */
	public Parameter[] getParameters() {
		// A new array on each call, so changing it leaves the list unchanged.
		return parameters.toArray(new Parameter[parameters.size()]);
	}

	/**
	 * Removes that parameter (the same object) from the parameters.
	 */
	public void clearParameter(Parameter parameter) {
		// Compares by identity, not by equals, and removes only the first match; a parameter that
		// is not in the list leaves the list unchanged.
		for (int i = 0; i < parameters.size(); i++) {
			if (parameters.get(i) == parameter) {
				parameters.remove(i);
				return;
			}
		}
	}

	/** The processor of the parameter values, or null when there is none. */
	public ParameterProcessor getParameterProcessor() {
		return parameterProcessor;
	}

	public void setParameterProcessor(ParameterProcessor parameterProcessor) {
		this.parameterProcessor = parameterProcessor;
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
			// This element carries nothing in its attributes; only its child elements are read.
			return;
		}
		String tag = reader.getTagName();
		if ("Parameter".equals(tag)) {
			Parameter parameter = new Parameter();
			reader.readXMLObject(parameter);
			// Each <Parameter> element is appended, so reading into an object that already holds
			// parameters adds to them.
			parameters.add(parameter);
		} else if (PROCESSOR_TAG.equals(tag)) {
			Object processor = ReportXMLUtils.readXMLable(reader, XMLable.class);
			// A processor element whose class is not a ParameterProcessor leaves no processor.
			parameterProcessor = processor instanceof ParameterProcessor ? (ParameterProcessor) processor : null;
		} else if ("ParameterUI".equals(tag)) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					// Only a <WorkSheet> child is read; if there are several, the last one is
					// kept.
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
	 * Writes a &lt;ReportParameterAttr&gt; element: the parameters in order, the processor in a
	 * &lt;ParameterProcessor class="..."&gt; element when there is one that writes itself, then
	 * the parameter form in a &lt;ParameterUI&gt; element when there is one.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ReportParameterAttr");
		for (int i = 0; i < parameters.size(); i++) {
			parameters.get(i).writeXML(writer);
		}
		// A processor that is not XMLable is not written, so it does not survive a save and
		// reload.
		if (parameterProcessor instanceof XMLable) {
			ReportXMLUtils.writeXMLable(writer, PROCESSOR_TAG, null, (XMLable) parameterProcessor);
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
		// Each parameter is cloned, so the clone shares no parameter with this object.
		cloned.parameters = new ArrayList<Parameter>();
		for (int i = 0; i < parameters.size(); i++) {
			cloned.parameters.add((Parameter) parameters.get(i).clone());
		}
		if (parameterUI != null) {
			cloned.parameterUI = (WorkSheet) parameterUI.clone();
		}
		if (parameterProcessor instanceof XMLable) {
			// Only an XMLable processor is cloned; any other processor is shared with the clone.
			cloned.parameterProcessor = (ParameterProcessor) ((XMLable) parameterProcessor).clone();
		}
		return cloned;
	}
}
