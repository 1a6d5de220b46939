package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.data.TableData;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A dictionary from a data set: the key column gives the actual values and the value column (or,
 * when set, the formula) the shown ones. Column indexes count from 0.
 */
public class TableDataDictionary extends Dictionary {
	private TableData tableData;
	/**
	 * By default the key comes from the first column and the shown value from the second.
	 */
	private int keyColumnIndex = 0;
	private int valueColumnIndex = 1;
	private String formula;

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public int getKeyColumnIndex() {
		return keyColumnIndex;
	}

	public void setKeyColumnIndex(int keyColumnIndex) {
		this.keyColumnIndex = keyColumnIndex;
	}

	public int getValueColumnIndex() {
		return valueColumnIndex;
	}

	public void setValueColumnIndex(int valueColumnIndex) {
		this.valueColumnIndex = valueColumnIndex;
	}

	/** The formula of the shown value, or null when the value column gives it. */
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// Integer.parseInt throws NumberFormatException when the key or value attribute is
			// missing or not a number, so writeXML always writes both.
			keyColumnIndex = Integer.parseInt(reader.getAttr("key"));
			valueColumnIndex = Integer.parseInt(reader.getAttr("value"));
			formula = reader.getAttr("formula");
		} else if ("TableData".equals(reader.getTagName())) {
			tableData = ReportXMLUtils.readXMLable(reader, TableData.class);
		}
	}

	/**
	 * The column indexes go out as attributes and the data set as a TableData child, the tag
	 * readXML looks for.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("key", keyColumnIndex).attr("value", valueColumnIndex).attr("formula", formula);
		super.writeXML(writer);
		ReportXMLUtils.writeXMLable(writer, "TableData", null, tableData);
	}
}
