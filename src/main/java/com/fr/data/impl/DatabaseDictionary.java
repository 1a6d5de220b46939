/*
 * Holds the settings of a dictionary drawn from a database table: the connection, the table name,
 * and the names of the key and value columns. The three names travel as the table, key and value
 * attributes, and the connection as a nested Connection element. Each element is also passed to
 * the parent's readXML and writeXML, so the parent's own settings are saved alongside.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A dictionary from a table of a database: the key column gives the actual values and the value
 * column the shown ones.
 */
public class DatabaseDictionary extends Dictionary {
	private DatabaseConnection database;
	private String tableName;
	private String keyColumnName;
	private String valueColumnName;

	public DatabaseConnection getDatabase() {
		return database;
	}

	public void setDatabase(DatabaseConnection database) {
		this.database = database;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getKeyColumnName() {
		return keyColumnName;
	}

	public void setKeyColumnName(String keyColumnName) {
		this.keyColumnName = keyColumnName;
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName(String valueColumnName) {
		this.valueColumnName = valueColumnName;
	}

	public void readXML(XMLableReader reader) {
		// The parent sees every element first, and then this class takes the attributes in that
		// same pass.
		super.readXML(reader);
		if (reader.isAttr()) {
			tableName = reader.getAttr("table");
			keyColumnName = reader.getAttr("key");
			valueColumnName = reader.getAttr("value");
		} else if ("Connection".equals(reader.getTagName())) {
			database = ReportXMLUtils.readXMLable(reader, DatabaseConnection.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The attributes are written first, while the element is still open; the parent's output
		// and then the Connection element follow.
		writer.attr("table", tableName).attr("key", keyColumnName).attr("value", valueColumnName);
		super.writeXML(writer);
		ReportXMLUtils.writeXMLable(writer, "Connection", null, database);
	}
}
