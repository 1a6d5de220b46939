package com.fr.chart;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cellElement.Formula;

/**
 * Small helpers the chart model uses to write its settings as attributes and read them back.
 */
public class ChartXMLUtils {
	/**
	 * Marks a Formula's content so readTextOrFormula can tell it from text. A text that itself
	 * starts with these characters is read back as a Formula.
	 */
	private static final String FORMULA_PREFIX = "formula:";

	private ChartXMLUtils() {
	}

	public static boolean readBoolean(XMLableReader reader, String name, boolean defaultValue) {
		String value = reader.getAttr(name);
		// A missing attribute gives the default. Any value other than "true", in any case, reads
		// as false.
		return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
	}

	public static double readDouble(XMLableReader reader, String name, double defaultValue) {
		String value = reader.getAttr(name);
		// A missing attribute gives the default. A value that is not a number throws
		// NumberFormatException.
		return value == null ? defaultValue : Double.parseDouble(value.trim());
	}

	/**
	 * Writes a text or a Formula value: a formula's content is marked with a prefix. Nothing for
	 * null.
	 */
	public static void writeTextOrFormula(XMLPrintWriter writer, String name, Object value) {
		if (value instanceof Formula) {
			writer.attr(name, FORMULA_PREFIX + ((Formula) value).getContent());
		} else if (value != null) {
			writer.attr(name, value.toString());
		}
	}

	/** Reads what writeTextOrFormula wrote: a Formula, a String, or null. */
	public static Object readTextOrFormula(XMLableReader reader, String name) {
		String value = reader.getAttr(name);
		if (value != null && value.startsWith(FORMULA_PREFIX)) {
			// Strips the prefix, so "formula:=A1" becomes a Formula with content "=A1".
			return new Formula(value.substring(FORMULA_PREFIX.length()));
		}
		return value;
	}
}
