package com.fr.report.write.config;

import com.fr.base.ColumnRow;
import com.fr.data.core.db.dml.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a built-in submitter writes: a table and its columns, each with the value written; this
 * one inserts the row.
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

	/** The insert of every column, with a ? for each value; null without a table or columns. */
	protected String insertSQL() {
		if (table == null || columns.isEmpty()) {
			return null;
		}
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			names.append(i > 0 ? ", " : "").append(columns.get(i).getColumnName());
			marks.append(i > 0 ? ", ?" : "?");
		}
		return "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
	}

	/** The values of the key columns (key true) or of the others, in column order. */
	protected List<Object> values(Boolean key) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < columns.size(); i++) {
			if (key == null || columns.get(i).isKey() == key.booleanValue()) {
				values.add(columns.get(i).getValue());
			}
		}
		return values;
	}

	/**
	 * The insert, with a ? for each value, and under it the values in their order; "" without a
	 * table or columns.
	 */
	public String toString() {
		String insert = insertSQL();
		return insert == null ? "" : insert + "\n    " + values(null);
	}

	/**
	 * Writes the row: a value that is a cell (such as A2) is taken from the values filled in.
	 */
	public void write(Connection connection, Map<String, Object> cells) throws SQLException {
		// With no table or no columns, nothing runs and no error is raised.
		if (insertSQL() != null) {
			execute(connection, insertSQL(), resolve(values(null), cells));
		}
	}

	/** Each value that names a cell replaced by that cell's value. */
	protected static List<Object> resolve(List<Object> values, Map<String, Object> cells) {
		List<Object> resolved = new ArrayList<Object>();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			resolved.add(value instanceof ColumnRow ? cells.get(value.toString()) : value);
		}
		return resolved;
	}

	/** Runs the statement with the values for its ?s; gives the count of the rows written. */
	public static int execute(Connection connection, String sql, List<Object> values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < values.size(); i++) {
				statement.setObject(i + 1, values.get(i));
			}
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	public Object clone() throws CloneNotSupportedException {
		DMLConfig cloned = (DMLConfig) super.clone();
		// The list is copied so that columns added to the clone do not appear here; the
		// ColumnConfig objects are shared.
		cloned.columns = new ArrayList<ColumnConfig>(columns);
		return cloned;
	}
}
