/*
 * Keeps a table in memory as a list of column names and a list of row arrays. It serves both as a
 * data set typed into the template and as the target that other data sets fill through addColumn
 * and addRow. Columns have to be added before rows, because addRow sizes each row to the column
 * count at that moment. read copies this table into another one, writeXML saves it as ColumnNames
 * and Rows elements, and readXML rebuilds it from them in that order.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A data set that holds its columns and rows itself, as they were typed in (and the table that
 * the other data sets read their rows into).
 */
public class EmbeddedTableData extends AbstractTableData {
	private List<String> columnNames = new ArrayList<String>();
	private List<Object[]> rows = new ArrayList<Object[]>();

	public void addColumn(String name) {
		columnNames.add(name);
	}

	/**
	 * Adds a row of values, one a column: missing values are null and values past the last
	 * column are dropped.
	 */
	public void addRow(Object[] row) {
		// With 3 columns, a row of 2 values becomes [a, b, null] and a row of 4 loses its fourth
		// value. The copy also keeps later changes to the caller's array out of the table, and a
		// null row makes System.arraycopy throw.
		Object[] values = new Object[columnNames.size()];
		System.arraycopy(row, 0, values, 0, Math.min(row.length, values.length));
		rows.add(values);
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public String getColumnName(int column) {
		return columnNames.get(column);
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int row, int column) {
		// A row or column outside the table throws an index-out-of-bounds exception; nothing is
		// range-checked here.
		return rows.get(row)[column];
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) {
		for (int i = 0; i < columnNames.size(); i++) {
			into.addColumn(columnNames.get(i));
		}
		// A negative maxRows copies every row; each row is copied again by into.addRow, which
		// sizes it to into's column count.
		for (int i = 0; i < rows.size() && (maxRows < 0 || i < maxRows); i++) {
			into.addRow(rows.get(i));
		}
	}

	public void readXML(XMLableReader reader) {
		// Common data-set elements and attribute passes are handled or skipped here; the table
		// itself lives only in child elements.
		if (readCommonXML(reader) || reader.isAttr()) {
			return;
		}
		if ("ColumnNames".equals(reader.getTagName())) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					if (child.isChildNode()) {
						// Each child of ColumnNames adds one column named by its name attribute,
						// whatever the child's tag.
						columnNames.add(child.getAttr("name"));
					}
				}
			});
		} else if ("Rows".equals(reader.getTagName())) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader rowReader) {
					if (rowReader.isChildNode()) {
						final List<Object> values = new ArrayList<Object>();
						rowReader.readXMLObject(new XMLReadable() {
							public void readXML(XMLableReader cellReader) {
								if (cellReader.isChildNode()) {
									// A V element without a child node stays null, which matches
									// the empty V that is written for a null value.
									final Object[] value = new Object[1];
									cellReader.readXMLObject(new XMLReadable() {
										public void readXML(XMLableReader valueReader) {
											if (valueReader.isChildNode()) {
												value[0] = ReportXMLUtils.readValue(valueReader);
											}
										}
									});
									values.add(value[0]);
								}
							}
						});
						// The row is sized to the columns known so far, so ColumnNames has to be
						// read before Rows; if Rows came first, every row would become empty.
						addRow(values.toArray());
					}
				}
			});
		}
	}

	/**
	 * Writes the column names, then the rows, each value in a &lt;V&gt; element (empty for null).
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ColumnNames");
		for (int i = 0; i < columnNames.size(); i++) {
			writer.startTAG("C").attr("name", columnNames.get(i)).end();
		}
		writer.end().startTAG("Rows");
		for (int i = 0; i < rows.size(); i++) {
			writer.startTAG("R");
			// The length of each row array equals the column count at the time the row was added,
			// so every row writes that many V elements.
			for (int j = 0; j < rows.get(i).length; j++) {
				writer.startTAG("V");
				ReportXMLUtils.writeValue(writer, rows.get(i)[j]);
				writer.end();
			}
			writer.end();
		}
		writer.end();
		writeCommonXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		EmbeddedTableData cloned = (EmbeddedTableData) super.clone();
		cloned.columnNames = new ArrayList<String>(columnNames);
		cloned.rows = new ArrayList<Object[]>();
		for (int i = 0; i < rows.size(); i++) {
			// Each row array is copied, so changing a value in the copy does not reach this table,
			// but the value objects themselves are shared.
			cloned.rows.add(rows.get(i).clone());
		}
		return cloned;
	}
}
