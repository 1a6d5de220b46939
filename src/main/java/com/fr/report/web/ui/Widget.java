package com.fr.report.web.ui;

import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A control that edits or acts on a cell when the report is filled in on the web.
 * <p>
 * In a template file a widget is the element &lt;Widget class="..."&gt; that
 * ReportXMLUtils.writeWidget opens and closes: writeXML writes only what goes inside it, first
 * the attributes and then any child elements, so a subclass calls super.writeXML first and then
 * adds its own attributes before its children.
 */
public abstract class Widget implements XMLable {
	private String widgetName;
	private boolean disabled = false;

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean equals(Object o) {
		// The classes must match exactly, so a widget never equals one of another kind; subclasses
		// add their own fields.
		return o != null && o.getClass() == getClass() && ComparatorUtils.equals(widgetName, ((Widget) o).widgetName)
				&& disabled == ((Widget) o).disabled;
	}

	public int hashCode() {
		// Hashes by class only, so it stays consistent with subclass equals methods that compare
		// more fields.
		return getClass().hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			widgetName = reader.getAttr("widgetName");
			// Anything but "true" (any case), including a missing attribute, gives false.
			disabled = Boolean.valueOf(reader.getAttr("disabled")).booleanValue();
		}
	}

	/**
	 * Writes the attributes of the open &lt;Widget&gt; element: the name and the disabled flag.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("widgetName", widgetName);
		// Written only when true; a missing attribute reads back as false.
		if (disabled) {
			writer.attr("disabled", true);
		}
	}
}
