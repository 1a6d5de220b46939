package com.fr.base.core;

import com.fr.base.ColumnRow;

/**
 * Column letters counted from 1: 1 is "A", 26 "Z", 27 "AA"; and "/"-joined paths.
 */
public class BaseCoreUtils {

	private BaseCoreUtils() {
	}

	public static String convertIntToABC(int number) {
		// Shifts to ColumnRow's index from 0; a number of 0 or less gives the empty string.
		return ColumnRow.columnName(number - 1);
	}

	/**
	 * The number of the column letters; 0 when the text is not column letters.
	 */
	public static int convertABCToInt(String letters) {
		// A row is added so that ColumnRow parses the letters: "AB" + "1" gives column 27,
		// returned as 28. Null gives 0.
		ColumnRow columnRow = letters == null ? null : ColumnRow.valueOf(letters + "1");
		return columnRow == null ? 0 : columnRow.getColumn() + 1;
	}

	/**
	 * The parts joined by single "/"s, a null part taken as empty: {null, "sales", "a.cpt"} gives
	 * "/sales/a.cpt".
	 */
	public static String pathJoin(String[] parts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; parts != null && i < parts.length; i++) {
			String part = parts[i] == null ? "" : parts[i];
			if (i > 0) {
				// One slash at each join: of two slashes one is cut, and a missing one is added. A
				// null parts array gives "".
				boolean slashBefore = sb.length() > 0 && sb.charAt(sb.length() - 1) == '/';
				if (slashBefore && part.startsWith("/")) {
					part = part.substring(1);
				} else if (!slashBefore && !part.startsWith("/")) {
					sb.append('/');
				}
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
