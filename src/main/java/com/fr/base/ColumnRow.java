package com.fr.base;

/**
 * A cell's place: its column and row, both counted from 0, named as in a spreadsheet ("A1" is
 * column 0, row 0; "AB12" is column 27, row 11).
 */
public class ColumnRow {
	private final int column;
	private final int row;

	private ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public static ColumnRow valueOf(int column, int row) {
		return new ColumnRow(column, row);
	}

	/**
	 * Parses a cell name such as "B3"; null when the text is not a cell name.
	 */
	public static ColumnRow valueOf(String name) {
		if (name == null) {
			return null;
		}
		// Spaces around the name and lower case letters are accepted: " b3 " parses as "B3".
		String text = name.trim().toUpperCase();
		int i = 0;
		int column = 0;
		while (i < text.length() && text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
			// Letters count from 1, with no zero digit: "AB" gives 1 * 26 + 2 = 28, then column
			// 27.
			column = column * 26 + (text.charAt(i) - 'A' + 1);
			i++;
		}
		// Needs at least one letter and something after the letters; "B" and "3" alone are not
		// cell names.
		if (i == 0 || i == text.length()) {
			return null;
		}
		try {
			int row = Integer.parseInt(text.substring(i));
			// Row names count from 1, so "A0" gives null.
			return row < 1 ? null : new ColumnRow(column - 1, row - 1);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The letters of a column: 0 is "A", 25 "Z", 26 "AA".
	 */
	public static String columnName(int column) {
		StringBuffer sb = new StringBuffer();
		// n counts from 1 so that 26 maps to 'Z'. Column 27: n = 28 gives 'B', then n = 1 gives
		// 'A', so "AB". A negative column gives the empty string.
		for (int n = column + 1; n > 0; n = (n - 1) / 26) {
			sb.insert(0, (char) ('A' + (n - 1) % 26));
		}
		return sb.toString();
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public boolean equals(Object o) {
		return o instanceof ColumnRow && ((ColumnRow) o).column == column && ((ColumnRow) o).row == row;
	}

	public int hashCode() {
		return column * 31 + row;
	}

	public String toString() {
		return columnName(column) + (row + 1);
	}
}
