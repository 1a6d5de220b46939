package com.fr.base.core;

import com.fr.base.ColumnRow;

/**
 * Column letters counted from 1: 1 is "A", 26 "Z", 27 "AA".
 */
public class BaseCoreUtils {

	private BaseCoreUtils() {
	}

	public static String convertIntToABC(int number) {
		return ColumnRow.columnName(number - 1);
	}

	/**
	 * The number of the column letters; 0 when the text is not column letters.
	 */
	public static int convertABCToInt(String letters) {
		ColumnRow columnRow = letters == null ? null : ColumnRow.valueOf(letters + "1");
		return columnRow == null ? 0 : columnRow.getColumn() + 1;
	}
}
