package com.fr.report.write;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.report.write.config.DMLConfig;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A submitter that runs an insert or update SQL of its own on a named database connection; a
 * ${A2} in it stands for the value of that cell.
 */
public class FreeSQLSubmiter implements Submiter {
	// a cell in the SQL: ${A2}
	private static final Pattern CELL = Pattern.compile("\\$\\{([A-Za-z]{1,2}[0-9]+)\\}");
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

	/**
	 * Runs the SQL on the connection, each ${A2} in it given as the value of that cell.
	 */
	public void submit(Map<String, Object> values) throws Exception {
		Matcher matcher = CELL.matcher(sql);
		List<Object> bound = new ArrayList<Object>();
		while (matcher.find()) {
			bound.add(values.get(matcher.group(1)));
		}
		Connection connection = new NameDatabaseConnection(dbName).createConnection();
		try {
			// replaceAll resets the matcher and starts again from the beginning of the SQL, so the
			// earlier find loop does not change what gets replaced.
			DMLConfig.execute(connection, matcher.replaceAll("?"), bound);
		} finally {
			connection.close();
		}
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
		// The SQL goes in a child element, unlike the connection, which is an attribute.
		writer.startTAG("SQL").textNode(sql).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
