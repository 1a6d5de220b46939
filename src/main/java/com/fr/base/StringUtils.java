package com.fr.base;

public class StringUtils {

	private StringUtils() {
	}

	/**
	 * Unlike isBlank, a string of spaces is not empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True for null, the empty string and a string of white space only.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
