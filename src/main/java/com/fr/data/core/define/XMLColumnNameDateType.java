/*
 * Describes a date column of an XML data set, whose text is parsed into a java.util.Date with a
 * SimpleDateFormat pattern. The pattern is saved as the format attribute next to the name and type
 * that the parent class reads and writes.
 */
package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.text.SimpleDateFormat;

/**
 * A date column of an XML data set, read with its date format.
 */
public class XMLColumnNameDateType extends XMLColumnNameType {
	private String format;

	/**
	 * The type is fixed to DATE here, so a new instance reports itself as a date column without a
	 * setType call.
	 */
	public XMLColumnNameDateType() {
		setType(DATE);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * A new formatter is built on each call, and surrounding whitespace is trimmed before parsing;
	 * a null format makes the SimpleDateFormat constructor throw.
	 */
	public Object toValue(String text) throws Exception {
		return text == null ? null : new SimpleDateFormat(format).parse(text.trim());
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			format = reader.getAttr("format");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("format", format);
	}

	public boolean equals(Object o) {
		// The cast is reached only after super.equals has checked that both objects have the same
		// class, and String.valueOf lets two null formats compare equal.
		return super.equals(o) && String.valueOf(format).equals(String.valueOf(((XMLColumnNameDateType) o).format));
	}
}
