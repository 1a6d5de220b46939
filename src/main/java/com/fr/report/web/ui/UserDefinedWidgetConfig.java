package com.fr.report.web.ui;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A widget defined once on the server, with its settings, for cells to use by name.
 */
public class UserDefinedWidgetConfig implements WidgetConfig {
	private Widget widget;

	/**
	 * A copy of the defined widget, or null when none is defined.
	 */
	public Widget toWidget() {
		try {
			// A clone, so a cell's changes to its widget never change the defined one.
			return widget == null ? null : (Widget) widget.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setWidget(Widget widget) {
		this.widget = widget;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && ReportXMLUtils.WIDGET_TAG.equals(reader.getTagName())) {
			// A later Widget child replaces an earlier one.
			widget = ReportXMLUtils.readWidget(reader);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		ReportXMLUtils.writeWidget(writer, widget);
	}

	public Object clone() throws CloneNotSupportedException {
		UserDefinedWidgetConfig cloned = (UserDefinedWidgetConfig) super.clone();
		// Goes through toWidget, so the copy gets its own widget rather than sharing this one.
		cloned.widget = toWidget();
		return cloned;
	}
}
