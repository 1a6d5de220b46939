package com.fr.report.write;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A submitter that runs an insert or update SQL of its own on a named database connection.
 */
public class FreeSQLSubmiter implements Submiter {
	private String dbName;
	private String sql;

	public String getDBName() {
		return dbName;
	}

	public void setDBName(String dbName) {
		this.dbName = dbName;
	}

	public String getSQL() {
		return sql;
	}

	public void setSQL(String sql) {
		this.sql = sql;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			dbName = reader.getAttr("dbName");
		} else if ("SQL".equals(reader.getTagName())) {
			sql = reader.getElementValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		if (dbName != null) {
			writer.attr("dbName", dbName);
		}
		writer.startTAG("SQL").textNode(sql).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
