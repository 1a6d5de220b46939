/*
 * Holds the settings of a dictionary built from an SQL query: the connection, the query text, and
 * which result columns give the keys and the shown values. The column indexes are saved as the key
 * and value attributes, the connection as a nested Connection element, and the query as the text
 * of an SQL element. The parent's readXML and writeXML also run on each element.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A dictionary from an SQL query on a database: the key column of its rows gives the actual values
 * and the value column the shown ones. Column indexes count from 0.
 */
public class DynamicSQLDict extends Dictionary {
	private DatabaseConnection database;
	private String sql;
	/**
	 * With the defaults, a query such as SELECT id, name takes id (index 0) as the key and name
	 * (index 1) as the shown value.
	 */
	private int keyColumnIndex = 0;
	private int valueColumnIndex = 1;

	public DatabaseConnection getDatabase() {
		return database;
	}

	public void setDatabase(DatabaseConnection database) {
		this.database = database;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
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

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// Both attributes must be present and numeric, because Integer.parseInt throws a
			// NumberFormatException for a null or non-numeric value.
			keyColumnIndex = Integer.parseInt(reader.getAttr("key"));
			valueColumnIndex = Integer.parseInt(reader.getAttr("value"));
		} else if ("Connection".equals(reader.getTagName())) {
			database = ReportXMLUtils.readXMLable(reader, DatabaseConnection.class);
		} else if ("SQL".equals(reader.getTagName())) {
			sql = reader.getElementValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The indexes go out as attributes before any child element, and the query is written last
		// as element text.
		writer.attr("key", keyColumnIndex).attr("value", valueColumnIndex);
		super.writeXML(writer);
		ReportXMLUtils.writeXMLable(writer, "Connection", null, database);
		writer.startTAG("SQL").textNode(sql).end();
	}
}
