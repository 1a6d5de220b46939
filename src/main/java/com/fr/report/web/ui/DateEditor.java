package com.fr.report.web.ui;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A date picker; the format text is the pattern the date is shown and typed with.
 */
public class DateEditor extends Widget {
	/**
	 * The pattern used until one is set or read.
	 */
	private String formatText = "yyyy-MM-dd";

	public String getFormatText() {
		return formatText;
	}

	public void setFormatText(String formatText) {
		this.formatText = formatText;
	}

	public boolean equals(Object o) {
		// super.equals checks the exact class first, so this cast cannot fail.
		return super.equals(o) && ComparatorUtils.equals(formatText, ((DateEditor) o).formatText);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			formatText = reader.getAttr("formatText");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Written after the base attributes, widgetName and disabled.
		writer.attr("formatText", formatText);
	}
}
