/*
 * Holds a data set name and one of its columns as a value object; equality and hash go by both
 * parts, nulls included, so equal instances can serve as interchangeable map keys.
 */
package com.fr.report.core;

import com.fr.report.cellElement.TableDataColumn;

import java.util.Objects;

/**
 * A value that stands for one column of a data set, used as a parameter or a condition value.
 */
public class AnDSColumn implements Cloneable {
	private String dsName;
	private TableDataColumn column;

	public AnDSColumn() {
	}

	public AnDSColumn(String dsName, TableDataColumn column) {
		this.dsName = dsName;
		this.column = column;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public TableDataColumn getColumn() {
		return column;
	}

	public void setColumn(TableDataColumn column) {
		this.column = column;
	}

	/**
	 * Columns compare by their shown name, so a column made from number 3 equals one named "#3",
	 * and two null data set names count as equal.
	 */
	public boolean equals(Object o) {
		return o instanceof AnDSColumn && Objects.equals(dsName, ((AnDSColumn) o).dsName)
				&& Objects.equals(column, ((AnDSColumn) o).column);
	}

	public int hashCode() {
		return Objects.hashCode(dsName) * 31 + Objects.hashCode(column);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return dsName + "." + column;
	}
}
