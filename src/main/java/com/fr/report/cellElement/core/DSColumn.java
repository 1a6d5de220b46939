package com.fr.report.cellElement.core;

/**
 * A data column cell value: the cell is filled with a column of a data set, one value a row,
 * either each value (list), equal neighbours once (group) or their sum (summary).
 */
public class DSColumn implements Cloneable {
	public static final int GROUP = 0;
	public static final int LIST = 1;
	public static final int SUMMARY = 2;

	private String dsName;
	private String columnName;
	/**
	 * A new column groups unless told otherwise.
	 */
	private int groupType = GROUP;

	public DSColumn() {
	}

	public DSColumn(String dsName, String columnName) {
		this.dsName = dsName;
		this.columnName = columnName;
	}

	public String getDSName() {
		return dsName;
	}

	public String getColumnName() {
		return columnName;
	}

	/** GROUP, LIST or SUMMARY. */
	public int getGroupType() {
		return groupType;
	}

	/**
	 * The value is not checked against GROUP, LIST and SUMMARY.
	 */
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DSColumn)) {
			return false;
		}
		DSColumn d = (DSColumn) o;
		// Equal only when data set, column and group type all match, so the same column as list
		// and as group differ.
		return String.valueOf(dsName).equals(String.valueOf(d.dsName))
				&& String.valueOf(columnName).equals(String.valueOf(d.columnName)) && groupType == d.groupType;
	}

	public int hashCode() {
		// The group type is added last, so for the same names LIST hashes one above GROUP.
		return String.valueOf(dsName).hashCode() * 31 + String.valueOf(columnName).hashCode() + groupType;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** Shown in the grid as "ds.column". */
	public String toString() {
		// For example "sales.amount"; a missing name prints as "null".
		return dsName + "." + columnName;
	}
}
