package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chart data from the columns of a data set: the column whose rows name the categories and one
 * column per series, named by the column.
 */
public class TableDataDefinition extends FilterDefinition {
	private static final String SERIES_COLUMN_TAG = "SeriesColumn";

	private String tableDataName;
	private String categoryColumn;
	private String[] seriesColumns = new String[0];

	/**
	 * The name of the data set: one of the template's own, or else one of the server's.
	 */
	public String getTableDataName() {
		return tableDataName;
	}

	public void setTableDataName(String tableDataName) {
		this.tableDataName = tableDataName;
	}

	public String getCategoryColumn() {
		return categoryColumn;
	}

	public void setCategoryColumn(String categoryColumn) {
		this.categoryColumn = categoryColumn;
	}

	/**
	 * The names of the value columns, one series each; never null.
	 */
	public String[] getSeriesColumns() {
		return seriesColumns;
	}

	public void setSeriesColumns(String[] seriesColumns) {
		// Null stands for no series, so getSeriesColumns never returns null.
		this.seriesColumns = seriesColumns == null ? new String[0] : seriesColumns;
	}

	/**
	 * The data set and category column go as attributes. Each series column goes as a SeriesColumn
	 * element, in order.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("tableData", tableDataName).attr("categoryColumn", categoryColumn);
		for (int i = 0; i < seriesColumns.length; i++) {
			writer.startTAG(SERIES_COLUMN_TAG).textNode(seriesColumns[i]).end();
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			tableDataName = reader.getAttr("tableData");
			categoryColumn = reader.getAttr("categoryColumn");
			// The attribute pass starts the columns afresh, so the SeriesColumn elements after it
			// append to an empty array and not to columns kept from before.
			seriesColumns = new String[0];
		} else if (SERIES_COLUMN_TAG.equals(reader.getTagName())) {
			// Each SeriesColumn element grows the array by one, keeping document order. An empty
			// element becomes "".
			List columns = new ArrayList(Arrays.asList(seriesColumns));
			String text = reader.getElementValue();
			columns.add(text == null ? "" : text);
			seriesColumns = (String[]) columns.toArray(new String[columns.size()]);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		TableDataDefinition cloned = (TableDataDefinition) super.clone();
		// A new array, so the copy's columns change without changing this one's.
		cloned.seriesColumns = (String[]) seriesColumns.clone();
		return cloned;
	}
}
