package com.fr.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * The "text" format: a value is shown as its text, and what is typed stays text.
 */
public class TextFormat extends Format {
	private static final TextFormat INSTANCE = new TextFormat();

	private TextFormat() {
	}

	public static TextFormat getInstance() {
		return INSTANCE;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(obj == null ? "" : obj.toString());
	}

	public Object parseObject(String source, ParsePosition pos) {
		// The whole text is taken, so parsing never stops early and the text comes back unchanged.
		pos.setIndex(source.length());
		return source;
	}

	/**
	 * Keeps a deserialised copy from becoming a second instance.
	 */
	private Object readResolve() {
		return INSTANCE;
	}
}
