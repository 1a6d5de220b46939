package com.fr.report.cellElement;

/**
 * A column of a data set, given by its name or by its number (counted from 1); a number is named
 * "#" and the number, as "#3".
 */
public class TableDataColumn {
	/**
	 * Null when the column is given by its number.
	 */
	private String name;
	private int index;

	private TableDataColumn(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public static TableDataColumn createColumn(String name) {
		// 0 is only a filler here: the name alone identifies the column.
		return new TableDataColumn(name, 0);
	}

	public static TableDataColumn createColumn(int index) {
		return new TableDataColumn(null, index);
	}

	/**
	 * The column's name, or "#" and its number; null for null.
	 */
	public static String getColumnName(TableDataColumn column) {
		return column == null ? null : column.name != null ? column.name : "#" + column.index;
	}

	/**
	 * Equality goes by the shown name, so createColumn("#3") equals createColumn(3).
	 */
	public boolean equals(Object o) {
		return o instanceof TableDataColumn && String.valueOf(getColumnName(this)).equals(getColumnName((TableDataColumn) o));
	}

	public int hashCode() {
		// Hashed on the same name that equals compares.
		return String.valueOf(getColumnName(this)).hashCode();
	}

	public String toString() {
		return getColumnName(this);
	}
}
