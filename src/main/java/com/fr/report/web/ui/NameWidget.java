package com.fr.report.web.ui;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A cell's widget that is one of the server's named widgets (see WidgetManager), given by the
 * name it has there.
 */
public class NameWidget extends Widget {
	private String configName;

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public boolean equals(Object o) {
		// super.equals checks the exact class first, so this cast cannot fail.
		return super.equals(o) && ComparatorUtils.equals(configName, ((NameWidget) o).configName);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// The name must match one of the server's named widgets.
			configName = reader.getAttr("configName");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Written after the base attributes, widgetName and disabled.
		writer.attr("configName", configName);
	}
}
