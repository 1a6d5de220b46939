package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Map;

/**
 * A data set of the rows an SQL query gives on a database.
 */
public class DBTableData extends AbstractTableData {
	private DatabaseConnection database;
	private String query;

	public DBTableData() {
	}

	public DBTableData(DatabaseConnection database, String query) {
		this.database = database;
		this.query = query;
	}

	public DatabaseConnection getDatabase() {
		return database;
	}

	public String getQuery() {
		return query;
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		if (database == null) {
			throw new Exception("The data set has no database connection");
		}
		Connection connection = database.createConnection();
		try {
			Statement statement = connection.createStatement();
			if (maxRows > 0) {
				statement.setMaxRows(maxRows);
			}
			ResultSet resultSet = statement.executeQuery(query);
			ResultSetMetaData meta = resultSet.getMetaData();
			int count = meta.getColumnCount();
			for (int i = 1; i <= count; i++) {
				into.addColumn(meta.getColumnLabel(i));
			}
			while ((maxRows < 0 || into.getRowCount() < maxRows) && resultSet.next()) {
				Object[] row = new Object[count];
				for (int i = 0; i < count; i++) {
					row[i] = resultSet.getObject(i + 1);
				}
				into.addRow(row);
			}
			statement.close();
		} finally {
			connection.close();
		}
	}

	public void readXML(XMLableReader reader) {
		if (readCommonXML(reader) || reader.isAttr()) {
			return;
		}
		if ("Connection".equals(reader.getTagName())) {
			database = ReportXMLUtils.readXMLable(reader, DatabaseConnection.class);
		} else if ("Query".equals(reader.getTagName())) {
			query = reader.getElementValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		ReportXMLUtils.writeXMLable(writer, "Connection", null, database);
		writer.startTAG("Query").textNode(query).end();
		writeCommonXML(writer);
	}
}
