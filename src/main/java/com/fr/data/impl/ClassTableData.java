/*
 * Fills a data set from another TableData that is named by its class. read loads the class and
 * makes a new instance through its public no-argument constructor. It copies each column name and
 * then the rows into the target table, and releases the source afterwards. The class name is the
 * className attribute, which is read only when the common data-set XML has not already handled the
 * element.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import java.util.Map;

/**
 * A data set whose rows a class gives: the class is a TableData with a public no-argument
 * constructor, made anew each time the rows are read.
 */
public class ClassTableData extends AbstractTableData {
	private String className;

	public ClassTableData() {
	}

	public ClassTableData(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		Object made = Class.forName(className).getConstructor().newInstance();
		// The instance is checked before the cast, so a class of another kind fails with a message
		// that names it rather than with a ClassCastException.
		if (!(made instanceof TableData)) {
			throw new Exception(className + " is not a TableData");
		}
		TableData source = (TableData) made;
		try {
			for (int i = 0; i < source.getColumnCount(); i++) {
				into.addColumn(source.getColumnName(i));
			}
			// A negative maxRows means no limit, and zero copies no rows; the source's row count
			// is asked again on every pass.
			for (int r = 0; r < source.getRowCount() && (maxRows < 0 || r < maxRows); r++) {
				Object[] row = new Object[into.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = source.getValueAt(r, i);
				}
				into.addRow(row);
			}
		} finally {
			// Release runs even when copying a column or row throws.
			source.release();
		}
	}

	public void readXML(XMLableReader reader) {
		if (!readCommonXML(reader) && reader.isAttr()) {
			className = reader.getAttr("className");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("className", className);
		writeCommonXML(writer);
	}
}
