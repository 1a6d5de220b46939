package com.fr.report.write;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.core.db.dml.Table;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.write.config.ColumnConfig;
import com.fr.report.write.config.DMLConfig;
import com.fr.report.write.config.IntelliDMLConfig;

import java.sql.Connection;
import java.util.Map;

/**
 * A submitter built from settings: a table of a named database connection and its columns,
 * each bound to a cell or a value; a row found by its key columns is updated, another inserted.
 */
public class BuiltInSQLSubmiter implements Submiter {
	private String dbName;
	/**
	 * Starts as the smart config, so a new submitter updates by key before it inserts.
	 */
	private DMLConfig dmlConfig = new IntelliDMLConfig();

	public String getDBName() {
		return dbName;
	}

	public void setDBName(String dbName) {
		this.dbName = dbName;
	}

	public DMLConfig getDMLConfig() {
		return dmlConfig;
	}

	public void setDMLConfig(DMLConfig dmlConfig) {
		this.dmlConfig = dmlConfig;
	}

	/**
	 * Writes the row through a connection of the named database.
	 */
	public void submit(Map<String, Object> values) throws Exception {
		// A new connection for each submit, closed even when the write fails.
		Connection connection = new NameDatabaseConnection(dbName).createConnection();
		try {
			dmlConfig.write(connection, values);
		} finally {
			connection.close();
		}
	}

	/** The SQL written, with a ? for each value and the values under each statement. */
	public String toString() {
		return dmlConfig.toString();
	}

	/**
	 * Expects the attribute event before the Column elements: it replaces the config, so any
	 * columns read earlier are dropped and columns are never doubled.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			dbName = reader.getAttr("dbName");
			String table = reader.getAttr("table");
			dmlConfig = new IntelliDMLConfig();
			// The schema counts only when there is a table; with no table attribute the config has
			// no table and writes nothing.
			dmlConfig.setTable(table == null ? null : new Table(reader.getAttr("schema"), table));
		} else if ("Column".equals(reader.getTagName())) {
			final String name = reader.getAttr("name");
			// Only the exact text "true" sets key or skip; a missing attribute or any other text
			// gives false.
			final boolean key = "true".equals(reader.getAttr("key"));
			final boolean skip = "true".equals(reader.getAttr("skip"));
			// A one-slot array lets the inner reader hand the value out; it stays null when the
			// element has no value child.
			final Object[] value = new Object[1];
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					if (child.isChildNode() && ReportXMLUtils.VALUE_TAG.equals(child.getTagName())) {
						value[0] = ReportXMLUtils.readValue(child);
					}
				}
			});
			dmlConfig.addColumnConfig(new ColumnConfig(name, key, value[0], skip));
		}
	}

	/**
	 * Writes the connection and the table as attributes and each column as a &lt;Column&gt;
	 * element holding its value.
	 */
	public void writeXML(XMLPrintWriter writer) {
		if (dbName != null) {
			writer.attr("dbName", dbName);
		}
		// Schema and table are both optional; a null schema is left out rather than written as
		// empty.
		Table table = dmlConfig.getTable();
		if (table != null) {
			if (table.getSchema() != null) {
				writer.attr("schema", table.getSchema());
			}
			writer.attr("table", table.getName());
		}
		for (int i = 0; i < dmlConfig.getColumnConfigCount(); i++) {
			ColumnConfig column = dmlConfig.getColumnConfig(i);
			writer.startTAG("Column").attr("name", column.getColumnName()).attr("key", column.isKey())
					.attr("skip", column.isSkipUnmodified());
			ReportXMLUtils.writeValue(writer, column.getValue());
			writer.end();
		}
	}

	/**
	 * The config is copied too, so adding columns to a clone leaves this submitter unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		BuiltInSQLSubmiter cloned = (BuiltInSQLSubmiter) super.clone();
		// This copy has its own column list; the ColumnConfig objects in it are shared.
		cloned.dmlConfig = (DMLConfig) dmlConfig.clone();
		return cloned;
	}
}
