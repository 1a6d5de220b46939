package com.fr.base;

/**
 * The encoding of parameter names and values in the report server's URLs: each character outside
 * ASCII is written as [xxxx], its four hexadecimal digits, and the brackets themselves as [5b] and
 * [5d], so the text passes any request charset unchanged.
 */
public class CodeUtils {

	private CodeUtils() {
	}

	/**
	 * The text with each non-ASCII character and each bracket written as [hex]; null stays null.
	 */
	public static String cjkEncode(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '[' || c == ']') {
				// Brackets are written too, so cjkDecode can tell a literal bracket from a group:
				// '[' becomes [5b], two digits.
				sb.append('[').append(Integer.toHexString(c)).append(']');
			} else if (c > 127) {
				String hex = Integer.toHexString(c);
				sb.append('[');
				// Pads to four digits: the char 0xe9 becomes [00e9], never [e9], which would read
				// back the same but breaks the four-digit rule.
				for (int n = hex.length(); n < 4; n++) {
					sb.append('0');
				}
				sb.append(hex).append(']');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The text with each [hex] group (two or four hexadecimal digits) turned back into its
	 * character; a bracket with no closing one is kept as it is, and null stays null.
	 *
	 * @throws IllegalArgumentException when a bracketed group is not two or four hexadecimal
	 *             digits, so the text was not written by cjkEncode
	 */
	public static String cjkDecode(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// Only a '[' with a later ']' opens a group; any other char, and a '[' with no ']'
			// after it, is copied as it is.
			int end = c == '[' ? text.indexOf(']', i + 1) : -1;
			if (end == -1) {
				sb.append(c);
				i++;
				continue;
			}
			String hex = text.substring(i + 1, end);
			if ((hex.length() != 2 && hex.length() != 4) || !isHex(hex)) {
				throw new IllegalArgumentException("Not an encoded text, \"[" + hex + "]\" at " + i + ": " + text);
			}
			// At most four hex digits, so the value always fits a char and the cast loses nothing.
			sb.append((char) Integer.parseInt(hex, 16));
			i = end + 1;
		}
		return sb.toString();
	}

	private static boolean isHex(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Upper case digits are accepted too, though cjkEncode writes only lower case.
			if (!(c >= '0' && c <= '9') && !(c >= 'a' && c <= 'f') && !(c >= 'A' && c <= 'F')) {
				return false;
			}
		}
		return true;
	}
}
