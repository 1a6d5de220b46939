package com.fr.report.write.config;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The columns written the smart way: the row that the key columns find is updated, and when
 * there is none the row is inserted. Without key columns the row is always inserted.
 */
public class IntelliDMLConfig extends DMLConfig {

	/** The update of the other columns by the key ones, with a ? for each value; null without keys. */
	private String updateSQL() {
		StringBuffer set = new StringBuffer();
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < getColumnConfigCount(); i++) {
			ColumnConfig column = getColumnConfig(i);
			StringBuffer part = column.isKey() ? where : set;
			// The separator depends on which buffer is being filled: " AND " between key
			// conditions and ", " between SET items. The first item in each gets none.
			part.append(part.length() == 0 ? "" : column.isKey() ? " AND " : ", ").append(column.getColumnName()).append(" = ?");
		}
		return insertSQL() == null || where.length() == 0 || set.length() == 0 ? null
				: "UPDATE " + getTable() + " SET " + set + " WHERE " + where;
	}

	/** The values of the update: those of the other columns, then the key ones. */
	private List<Object> updateValues() {
		List<Object> values = values(Boolean.FALSE);
		values.addAll(values(Boolean.TRUE));
		return values;
	}

	/**
	 * The update by the key, then the insert, each with a ? for each value and its values in
	 * their order under it.
	 */
	public String toString() {
		String update = updateSQL();
		return update == null ? super.toString() : update + "\n    " + updateValues() + "\n" + super.toString();
	}

	/**
	 * Updates the row the key finds; inserts it when the key finds none.
	 */
	public void write(Connection connection, Map<String, Object> cells) throws SQLException {
		String update = updateSQL();
		if (update == null || execute(connection, update, resolve(updateValues(), cells)) == 0) {
			super.write(connection, cells);
		}
	}
}
