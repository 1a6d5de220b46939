package com.fr.report.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Helpers for report values.
 */
public class ReportHelper {
	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	private ReportHelper() {
	}

	/**
	 * What a spreadsheet makes of text typed into a cell with the general format: a whole number
	 * becomes an Integer (a Long when it is too big), a decimal number a Double, TRUE or FALSE a
	 * Boolean, a date such as 2024-03-01 (with or without the time 13:45:00) a Date; any other text
	 * stays as it is.
	 */
	public static Object convertGeneralStringAccordingToExcel(String text) {
		if (text == null) {
			return null;
		}
		// The text is trimmed only for matching; text that stays text comes back untrimmed.
		String s = text.trim();
		// Blank text is given back as it is, not as null.
		if (s.length() == 0) {
			return text;
		}
		if (s.matches("[-+]?\\d+")) {
			try {
				// A leading "+" is dropped before parsing, so "+42" gives 42.
				long value = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
				if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
					return Integer.valueOf((int) value);
				}
				return Long.valueOf(value);
			} catch (NumberFormatException e) {
				return Double.valueOf(s);
			}
		}
		// Matches "1.", ".5", "-2.5e3" and "1e3", but not a bare "." or "e3".
		if (s.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?|[-+]?\\d+[eE][-+]?\\d+")) {
			return Double.valueOf(s);
		}
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
			return Boolean.valueOf(s);
		}
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{2}:\\d{2})?")) {
			for (int i = 0; i < DATE_PATTERNS.length; i++) {
				// A new format each call: SimpleDateFormat is not thread-safe.
				SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
				// Strict parsing: a day that does not exist throws instead of rolling over into
				// the next month.
				format.setLenient(false);
				try {
					// Text longer than 10 characters has a time, so it is tried only with the
					// first pattern, and shorter text only with the second.
					if (s.length() > 10 == (i == 0)) {
						return format.parse(s);
					}
				} catch (ParseException e) {
					// not a real date, such as 2024-02-30: stays text
				}
			}
		}
		return text;
	}

	/**
	 * The reportlet path in today's form: "/" between the folders and a leading "/", so
	 * "x\\a.cpt" gives "/x/a.cpt"; null stays null.
	 */
	public static String convertNewReportletPath(String path) {
		if (path == null) {
			return null;
		}
		String s = path.replace('\\', '/');
		// "a.cpt" gives "/a.cpt".
		return s.startsWith("/") ? s : "/" + s;
	}
}
