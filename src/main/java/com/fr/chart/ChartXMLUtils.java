package com.fr.chart;

import com.fr.base.FRContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.logging.Level;

/**
 * Small helpers the chart model uses to write its settings as attributes and read them back.
 */
public class ChartXMLUtils {
	private static final String FORMULA_PREFIX = "formula:";

	private ChartXMLUtils() {
	}

	/** Writes the colour as ARGB; nothing for null. */
	public static void writeColor(XMLPrintWriter writer, String name, Color color) {
		if (color != null) {
			writer.attr(name, color.getRGB());
		}
	}

	/** The colour of the attribute, or the default when it is absent. */
	public static Color readColor(XMLableReader reader, String name, Color defaultColor) {
		String value = reader.getAttr(name);
		return value == null ? defaultColor : new Color(Integer.parseInt(value.trim()), true);
	}

	public static boolean readBoolean(XMLableReader reader, String name, boolean defaultValue) {
		String value = reader.getAttr(name);
		return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
	}

	public static int readInt(XMLableReader reader, String name, int defaultValue) {
		String value = reader.getAttr(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static double readDouble(XMLableReader reader, String name, double defaultValue) {
		String value = reader.getAttr(name);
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
			return new Formula(value.substring(FORMULA_PREFIX.length()));
		}
		return value;
	}

	/** Writes a date or number format as a &lt;Format&gt; element; nothing for other formats. */
	public static void writeFormat(XMLPrintWriter writer, Format format) {
		if (format instanceof SimpleDateFormat) {
			writer.startTAG("Format").attr("class", SimpleDateFormat.class.getName())
					.attr("pattern", ((SimpleDateFormat) format).toPattern()).end();
		} else if (format instanceof DecimalFormat) {
			writer.startTAG("Format").attr("class", DecimalFormat.class.getName())
					.attr("pattern", ((DecimalFormat) format).toPattern()).end();
		}
	}

	/** Reads the &lt;Format&gt; element the reader stands on; null when it is not known. */
	public static Format readFormat(XMLableReader reader) {
		String className = reader.getAttr("class");
		String pattern = reader.getAttr("pattern");
		try {
			if (SimpleDateFormat.class.getName().equals(className)) {
				return new SimpleDateFormat(pattern == null ? "" : pattern);
			} else if (DecimalFormat.class.getName().equals(className)) {
				return new DecimalFormat(pattern == null ? "" : pattern);
			}
		} catch (IllegalArgumentException e) {
			FRContext.getLogger().log(Level.WARNING, "Can not read the format pattern \"" + pattern + "\"", e);
		}
		return null;
	}
}
