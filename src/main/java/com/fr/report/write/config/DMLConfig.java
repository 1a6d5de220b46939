package com.fr.report.write.config;

import com.fr.data.core.db.dml.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * What a built-in submitter writes: a table and its columns, each with the value written.
 */
public class DMLConfig implements Cloneable {
	private Table table;
	private List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public int getColumnConfigCount() {
		return columns.size();
	}

	public ColumnConfig getColumnConfig(int index) {
		return columns.get(index);
	}

	public void addColumnConfig(ColumnConfig column) {
		columns.add(column);
	}

	/**
	 * The insert of every column, with a ? for each value, and under it the values in their
	 * order; "" without a table or columns.
	 */
	public String toString() {
		if (table == null || columns.isEmpty()) {
			return "";
		}
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < columns.size(); i++) {
			names.append(i > 0 ? ", " : "").append(columns.get(i).getColumnName());
			marks.append(i > 0 ? ", ?" : "?");
			values.add(columns.get(i).getValue());
		}
		return "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")\n    " + values;
	}

	public Object clone() throws CloneNotSupportedException {
		DMLConfig cloned = (DMLConfig) super.clone();
		cloned.columns = new ArrayList<ColumnConfig>(columns);
		return cloned;
	}
}
