package com.fr.report.core;

/**
 * A value that stands for one column of a data set, used as a parameter or a condition value.
 */
public class AnDSColumn implements Cloneable {
	private String dsName;
	private String columnName;

	public AnDSColumn() {
	}

	public AnDSColumn(String dsName, String columnName) {
		this.dsName = dsName;
		this.columnName = columnName;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean equals(Object o) {
		return o instanceof AnDSColumn && String.valueOf(dsName).equals(String.valueOf(((AnDSColumn) o).dsName))
				&& String.valueOf(columnName).equals(String.valueOf(((AnDSColumn) o).columnName));
	}

	public int hashCode() {
		return String.valueOf(dsName).hashCode() * 31 + String.valueOf(columnName).hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return dsName + "." + columnName;
	}
}
