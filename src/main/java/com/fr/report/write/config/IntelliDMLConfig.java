package com.fr.report.write.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns written the smart way: the row that the key columns find is updated, and when
 * there is none the row is inserted. Without key columns the row is always inserted.
 */
public class IntelliDMLConfig extends DMLConfig {

	/**
	 * The update by the key, then the insert, each with a ? for each value and its values in
	 * their order under it.
	 */
	public String toString() {
		String insert = super.toString();
		StringBuffer set = new StringBuffer();
		StringBuffer where = new StringBuffer();
		List<Object> setValues = new ArrayList<Object>();
		List<Object> keyValues = new ArrayList<Object>();
		for (int i = 0; i < getColumnConfigCount(); i++) {
			ColumnConfig column = getColumnConfig(i);
			if (column.isKey()) {
				where.append(where.length() > 0 ? " AND " : "").append(column.getColumnName()).append(" = ?");
				keyValues.add(column.getValue());
			} else {
				set.append(set.length() > 0 ? ", " : "").append(column.getColumnName()).append(" = ?");
				setValues.add(column.getValue());
			}
		}
		if (insert.length() == 0 || where.length() == 0 || set.length() == 0) {
			return insert;
		}
		setValues.addAll(keyValues);
		return "UPDATE " + getTable() + " SET " + set + " WHERE " + where + "\n    " + setValues + "\n" + insert;
	}
}
