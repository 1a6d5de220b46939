package com.fr.chart;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.data.core.define.TableDataDefinition;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Works out the data a chart draws from its data definition.
 */
public class ChartDataResolver {
	/**
	 * Shared by every failure. Arrays of length 0 can not be changed, so sharing it is harmless.
	 */
	private static final ChartData EMPTY = new ChartData(new String[0], new String[0], new double[0][]);

	private ChartDataResolver() {
	}

	/**
	 * The data the definition gives: a SeriesListDefinition its typed lists (a series value can
	 * also be a cell range); a ReportDataDefinition the values of its cell ranges in the report
	 * (the computed report in preview and export, the template in the designer); a
	 * TableDataDefinition the rows of the named data set (the template's own first, then the
	 * server's), read with the parameters. Empty data for a null definition or when the data can
	 * not be read (that is logged).
	 */
	public static ChartData resolve(FilterDefinition def, Report report, Map parameters) {
		// Any failure, from a bad range to a data set error, gives empty data rather than breaking
		// the drawing.
		try {
			if (def instanceof SeriesListDefinition) {
				SeriesListDefinition list = (SeriesListDefinition) def;
				return fromSeries(toStrings(list.getCategoryList()), list.getSeriesList(), report);
			} else if (def instanceof ReportDataDefinition) {
				ReportDataDefinition reportDef = (ReportDataDefinition) def;
				List names = readRange(report, reportDef.getCategoryNameString());
				// Category text that is not a range gives no names, and the categories are then
				// numbered from the values.
				return fromSeries(names == null ? new ArrayList() : toStrings(names), reportDef.getSeriesList(), report);
			} else if (def instanceof TableDataDefinition) {
				return fromTableData((TableDataDefinition) def, report, parameters);
			}
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, "Can not read the chart data: " + e.getMessage(), e);
		}
		return EMPTY;
	}

	private static ChartData fromSeries(List categories, List seriesList, Report report) {
		String[] names = new String[seriesList.size()];
		List valueLists = new ArrayList();
		int count = categories.size();
		for (int i = 0; i < seriesList.size(); i++) {
			SeriesListDefinition.SeriesEntry entry = (SeriesListDefinition.SeriesEntry) seriesList.get(i);
			names[i] = seriesName(entry.getSeriesName(), report);
			List values = readRange(report, entry.getValue());
			if (values == null) {
				values = new ArrayList();
				String text = entry.getValue() == null ? "" : entry.getValue().toString();
				String[] parts = text.split(",");
				// Not a range, so the value is read as comma-separated values: "1,2,x" gives 1, 2
				// and NaN. Blank text gives no values, not one empty part.
				for (int j = 0; j < parts.length && text.trim().length() > 0; j++) {
					values.add(parts[j]);
				}
			}
			valueLists.add(values);
			// Without category names, the longest series sets the count. With names, the names set
			// it and longer series are cut.
			count = categories.isEmpty() ? Math.max(count, values.size()) : count;
		}
		// typed values without category names are named by their number
		for (int i = categories.size(); i < count; i++) {
			categories.add(String.valueOf(i + 1));
		}
		double[][] values = new double[names.length][count];
		for (int i = 0; i < names.length; i++) {
			List list = (List) valueLists.get(i);
			for (int j = 0; j < count; j++) {
				// A shorter series is padded with NaN.
				values[i][j] = j < list.size() ? toNumber(list.get(j)) : Double.NaN;
			}
		}
		return new ChartData((String[]) categories.toArray(new String[count]), names, values);
	}

	private static ChartData fromTableData(TableDataDefinition def, Report report, Map parameters) throws Exception {
		String name = def.getTableDataName();
		// Lookup order: the report's data set wins over the workbook's, and that over the server's
		// of the same name.
		TableData tableData = report == null ? null : report.getTableData(name);
		if (tableData == null && report != null && report.getWorkBook() != null) {
			tableData = report.getWorkBook().getTableData(name);
		}
		if (tableData == null) {
			tableData = FRContext.getDatasourceManager().getTableData(name);
		}
		if (tableData == null) {
			FRContext.getLogger().log(Level.WARNING, "The chart's data set \"" + name + "\" is not there.");
			return EMPTY;
		}
		TableData rows = FRContext.getCurrentEnv().previewTableData(tableData,
				parameters == null ? new HashMap() : parameters, -1);
		try {
			int rowCount = rows.getRowCount();
			int categoryColumn = columnIndex(rows, def.getCategoryColumn());
			String[] categories = new String[rowCount];
			for (int r = 0; r < rowCount; r++) {
				// With no category column, rows are named 1, 2, 3 and so on.
				categories[r] = categoryColumn < 0 ? String.valueOf(r + 1) : toText(rows.getValueAt(r, categoryColumn));
			}
			String[] seriesColumns = def.getSeriesColumns();
			double[][] values = new double[seriesColumns.length][rowCount];
			for (int s = 0; s < seriesColumns.length; s++) {
				int column = columnIndex(rows, seriesColumns[s]);
				for (int r = 0; r < rowCount; r++) {
					// A series column that is not found gives all NaN for that series instead of
					// failing.
					values[s][r] = column < 0 ? Double.NaN : toNumber(rows.getValueAt(r, column));
				}
			}
			// Cloned so that later changes to the definition's array do not alter this data.
			return new ChartData(categories, seriesColumns.clone(), values);
		} finally {
			// Only the table previewTableData made is released, never the data set it came from.
			if (rows != tableData) {
				rows.release();
			}
		}
	}

	/** The index of the column of that name (case ignored), or -1. */
	private static int columnIndex(TableData tableData, String name) throws Exception {
		// A null name matches nothing.
		for (int i = 0; name != null && i < tableData.getColumnCount(); i++) {
			if (name.equalsIgnoreCase(tableData.getColumnName(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The values of the cells of a range such as "A2:A3", "=B2:D2", a single cell, or a Formula
	 * of one, row by row; null when the text is not a range.
	 */
	private static List readRange(Report report, Object range) {
		if (range == null) {
			return null;
		}
		String text = range instanceof Formula ? ((Formula) range).getContent() : range.toString();
		text = text.trim();
		// A leading "=" is dropped, so "=B2:D2" and "B2:D2" read alike.
		if (text.startsWith("=")) {
			text = text.substring(1).trim();
		}
		int colon = text.indexOf(':');
		ColumnRow from = ColumnRow.valueOf(colon < 0 ? text : text.substring(0, colon));
		ColumnRow to = colon < 0 ? from : ColumnRow.valueOf(text.substring(colon + 1));
		// If either end fails to parse, the text is no range, and the caller treats it as typed
		// values.
		if (from == null || to == null) {
			return null;
		}
		List values = new ArrayList();
		// The ends may come in either order: "D2:B2" reads as "B2:D2". Cells are read row by row,
		// so "A1:B2" gives A1, B1, A2, B2.
		for (int row = Math.min(from.getRow(), to.getRow()); row <= Math.max(from.getRow(), to.getRow()); row++) {
			for (int column = Math.min(from.getColumn(), to.getColumn()); column <= Math.max(from.getColumn(),
					to.getColumn()); column++) {
				// An empty cell or a missing report gives null, which toNumber turns into NaN.
				CellElement cell = report == null ? null : report.getCellElement(column, row);
				values.add(cell == null ? null : cell.getValue());
			}
		}
		return values;
	}

	/** A series name: the text, or the value of the cell a formula such as "=A1" names. */
	private static String seriesName(Object name, Report report) {
		if (name instanceof Formula || (name != null && name.toString().trim().startsWith("="))) {
			List values = readRange(report, name);
			// Only a single cell names a series. A wider range falls back to the text of the name
			// itself.
			if (values != null && values.size() == 1) {
				return toText(values.get(0));
			}
		}
		return toText(name);
	}

	private static List toStrings(List list) {
		List strings = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			strings.add(toText(list.get(i)));
		}
		return strings;
	}

	private static String toText(Object value) {
		return value == null ? "" : value.toString();
	}

	/** The number of a value: a Number, or text that is one; NaN otherwise. */
	private static double toNumber(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value != null) {
			try {
				// " 12.5 " parses after trimming. "12%" does not, and gives NaN.
				return Double.parseDouble(value.toString().trim());
			} catch (NumberFormatException e) {
				// not a number
			}
		}
		return Double.NaN;
	}
}
