package com.fr.data.core;

import com.fr.base.FRContext;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;

/**
 * Helpers on data sets.
 */
public class DataUtils {
	// the column names read of each data set
	private static final Map<TableData, String[]> COLUMN_NAMES = Collections.synchronizedMap(new WeakHashMap<TableData, String[]>());

	private DataUtils() {
	}

	/**
	 * A new table of what the data set gives now with the parameters: its column names and at
	 * most maxRows rows (none when maxRows is 0, all when it is negative). The data set itself
	 * keeps nothing of it.
	 */
	public static TableData previewTableData(TableData tableData, Map parameters, int maxRows) throws Exception {
		if (tableData instanceof AbstractTableData) {
			return ((AbstractTableData) tableData).readData(parameters, maxRows);
		}
		// Other data sets are returned as they are, with all their rows.
		return tableData;
	}

	/**
	 * Reads the data set's column names (without its rows) and keeps them for getColumnNames.
	 */
	public static void keepColumnNames(TableData tableData) throws Exception {
		// maxRows 0 reads only the column names.
		TableData read = previewTableData(tableData, null, 0);
		String[] names = new String[read.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = read.getColumnName(i);
		}
		// Keyed by the data set, so data sets that write the same definition share one entry. The
		// weak key lets the entry go once the data set is no longer referenced.
		COLUMN_NAMES.put(tableData, names);
	}

	/**
	 * The column names kept of the data set, read now when none are kept; none when the data set
	 * can not be read (that is logged).
	 */
	public static String[] getColumnNames(TableData tableData) {
		if (!COLUMN_NAMES.containsKey(tableData)) {
			try {
				keepColumnNames(tableData);
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				// An empty array is kept, so a failing data set is not read again on every call;
				// keepColumnNames reads it anew.
				COLUMN_NAMES.put(tableData, new String[0]);
			}
		}
		return COLUMN_NAMES.get(tableData);
	}

	/**
	 * The SQL that reads every column of the table, named with its schema when it has one.
	 */
	public static String createSelectSQL(String schema, String table) {
		// An empty schema counts as none: ("", "T") gives SELECT * FROM T, and ("S", "T") gives
		// SELECT * FROM S.T.
		return "SELECT * FROM " + (schema == null || schema.length() == 0 ? "" : schema + ".") + table;
	}
}
