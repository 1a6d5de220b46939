package com.fr.base.file;

import com.fr.base.Style;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report server's settings, kept in config.xml in the env's resources: the named cell styles,
 * in the order they were put, and the global parameters that every template may use.
 */
public class ConfigManager extends XMLFileManager {
	private Map<String, Style> styleMap = new LinkedHashMap<String, Style>();
	private Parameter[] globalParameters = new Parameter[0];

	public String fileName() {
		return "config.xml";
	}

	/**
	 * Whether the server keeps named styles.
	 */
	public boolean hasStyle() {
		return !styleMap.isEmpty();
	}

	/**
	 * The names of the named styles, in order.
	 */
	public Iterator<String> getStyleNameIterator() {
		return styleMap.keySet().iterator();
	}

	/**
	 * The style of that name, or null when there is none.
	 */
	public Style getStyle(String name) {
		return styleMap.get(name);
	}

	/**
	 * Keeps the style under the name, after the others; a style of that name already kept is
	 * replaced in its place.
	 */
	public void putStyle(String name, Style style) {
		styleMap.put(name, style == null ? Style.getInstance() : style);
	}

	public void clearAllStyle() {
		styleMap.clear();
	}

	/**
	 * The global parameters in order; empty when there are none.
	 */
	public Parameter[] getGlobal_Parameters() {
		return globalParameters;
	}

	public void setGlobal_Parameters(Parameter[] parameters) {
		this.globalParameters = parameters == null ? new Parameter[0] : parameters;
	}

	/**
	 * Reads &lt;StyleList&gt;: each &lt;NamedStyle name="..."&gt; holds its &lt;Style&gt;; a
	 * &lt;Style name="..."&gt; right in the list (the older form) is a style of that name too.
	 * &lt;ParameterList&gt; holds the global parameters.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "ParameterList".equals(reader.getTagName())) {
			globalParameters = Parameter.readParameters(reader);
		}
		if (reader.isChildNode() && "StyleList".equals(reader.getTagName())) {
			styleMap.clear();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader listReader) {
					if (!listReader.isChildNode() || listReader.getAttr("name") == null) {
						return;
					}
					final String name = listReader.getAttr("name");
					if ("Style".equals(listReader.getTagName())) {
						putStyle(name, Style.readXML(listReader));
					} else if ("NamedStyle".equals(listReader.getTagName())) {
						putStyle(name, null);
						listReader.readXMLObject(new XMLReadable() {
							public void readXML(XMLableReader styleReader) {
								if (styleReader.isChildNode() && "Style".equals(styleReader.getTagName())) {
									putStyle(name, Style.readXML(styleReader));
								}
							}
						});
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Config").startTAG("StyleList");
		for (Map.Entry<String, Style> entry : styleMap.entrySet()) {
			writer.startTAG("NamedStyle").attr("name", entry.getKey());
			entry.getValue().writeXML(writer);
			writer.end();
		}
		writer.end();
		Parameter.writeParameters(writer, "ParameterList", globalParameters);
		writer.end();
	}
}
