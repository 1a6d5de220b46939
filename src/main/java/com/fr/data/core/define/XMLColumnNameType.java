package com.fr.data.core.define;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A column of an XML data set: the name of the child element that gives its value, and the type
 * the value is read as.
 */
public class XMLColumnNameType implements XMLable {
	public static final int STRING = 0;
	public static final int NUMBER = 1;
	public static final int DATE = 2;
	public static final int BOOLEAN = 3;

	private String name;
	/**
	 * -1 means not chosen. toValue then hands back the text unchanged, as for STRING.
	 */
	private int type = -1;

	public XMLColumnNameType() {
	}

	public XMLColumnNameType(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** STRING, NUMBER, DATE or BOOLEAN; negative when not chosen yet (read as STRING). */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The value of the element's text as this column's type.
	 */
	public Object toValue(String text) throws Exception {
		if (text == null) {
			return null;
		}
		// NUMBER and BOOLEAN trim first: " 12 " gives 12.0. Text Double cannot parse throws
		// NumberFormatException. For BOOLEAN anything but "true" (case ignored) gives false.
		if (type == NUMBER) {
			return Double.valueOf(text.trim());
		} else if (type == BOOLEAN) {
			return Boolean.valueOf(text.trim());
		}
		// STRING, DATE and an unchosen type keep the text untrimmed.
		return text;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			// A missing or non-numeric type attribute throws NumberFormatException.
			type = Integer.parseInt(reader.getAttr("type"));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("name", name).attr("type", type);
	}

	public boolean equals(Object o) {
		// The classes must match exactly, so a date column never equals a plain one of the same
		// name and type. Null names compare as equal.
		return o != null && o.getClass() == getClass() && String.valueOf(name).equals(String.valueOf(((XMLColumnNameType) o).name))
				&& type == ((XMLColumnNameType) o).type;
	}

	public int hashCode() {
		return String.valueOf(name).hashCode() + type;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
