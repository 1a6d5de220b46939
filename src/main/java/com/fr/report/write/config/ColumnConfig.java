package com.fr.report.write.config;

/**
 * One column a submitter writes: its name, whether it is part of the key that finds the row,
 * the value written (a cell such as A2, or a plain value) and whether an unmodified value is
 * skipped.
 */
public class ColumnConfig implements Cloneable {
	private String columnName;
	private boolean key;
	private Object value;
	private boolean skipUnmodified;

	/**
	 * A value that is a ColumnRow (a cell such as A2) is replaced at write time by that cell's
	 * value; any other value is written as it is.
	 */
	public ColumnConfig(String columnName, boolean key, Object value, boolean skipUnmodified) {
		this.columnName = columnName;
		this.key = key;
		this.value = value;
		this.skipUnmodified = skipUnmodified;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public boolean isSkipUnmodified() {
		return skipUnmodified;
	}

	/**
	 * The fields are set only by the constructor, so a shallow copy can be shared; the value
	 * object itself is shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
