/*
 * Keeps named WidgetConfig entries in insertion order and saves them as XML through the readXML
 * and writeXML callbacks. On reading, each child element tagged WidgetConfig is parsed and stored
 * under its name attribute. On writing, the entries go out in map order inside one WidgetManager
 * element.
 */
package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.web.ui.WidgetConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report server's named widgets, in their order, kept in widgets.xml in the env's resources.
 */
public class WidgetManager extends XMLFileManager {
	public static final String FILE_NAME = "widgets.xml";

	/**
	 * Re-putting an existing name keeps its original place, so the written order stays stable.
	 */
	private LinkedHashMap<String, WidgetConfig> widgetConfigs = new LinkedHashMap<String, WidgetConfig>();

	public String fileName() {
		return FILE_NAME;
	}

	public Iterator<String> getWidgetConfigNameIterator() {
		// Iterates a copy of the keys, so callers may put or remove while walking it.
		return new ArrayList<String>(widgetConfigs.keySet()).iterator();
	}

	public WidgetConfig getWidgetConfig(String name) {
		return widgetConfigs.get(name);
	}

	/**
	 * Puts the widget under the name, in the place of one of that name or last.
	 */
	public void putWidgetConfig(String name, WidgetConfig config) {
		widgetConfigs.put(name, config);
	}

	public void removeWidgetConfig(String name) {
		widgetConfigs.remove(name);
	}

	public void readXML(XMLableReader reader) {
		// The attribute pass and any other tags are ignored.
		if (reader.isChildNode() && "WidgetConfig".equals(reader.getTagName())) {
			WidgetConfig config = ReportXMLUtils.readXMLable(reader, WidgetConfig.class);
			if (config != null) {
				// A later duplicate name replaces the earlier config; a missing name attribute
				// stores it under a null key.
				widgetConfigs.put(reader.getAttr("name"), config);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("WidgetManager");
		for (Map.Entry<String, WidgetConfig> entry : widgetConfigs.entrySet()) {
			ReportXMLUtils.writeXMLable(writer, "WidgetConfig", entry.getKey(), entry.getValue());
		}
		writer.end();
	}
}
