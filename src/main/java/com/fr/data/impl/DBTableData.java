package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A data set of the rows an SQL query gives on a database. The query may ask for parameters,
 * written ${name} in it; each is given to the database as a value, never pasted into the SQL.
 */
public class DBTableData extends AbstractTableData {
	// a parameter in the SQL, ${name} or '${name}' (the quotes go with it)
	private static final Pattern PARAMETER = Pattern.compile("'\\$\\{([^{}]+)\\}'|\\$\\{([^{}]+)\\}");

	private DatabaseConnection database;
	private String query;
	// the parameters with their default values, as last given out by getParameters
	private Parameter[] parameters = new Parameter[0];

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

	/**
	 * Keeps these parameters (none for null), in an array of its own, with their default values
	 * for the names of the SQL.
	 */
	public void setParameters(Parameter[] parameters) {
		// Cloning the array keeps later changes to the caller's array out. The Parameter objects
		// themselves are shared.
		this.parameters = parameters == null ? new Parameter[0] : (Parameter[]) parameters.clone();
	}

	/**
	 * One parameter for each name written ${name} in the SQL, in the order the names first appear.
	 * A parameter kept of that name stays (with its default value); a new name gets a parameter
	 * without a default value; a kept parameter whose name the SQL no longer has is dropped. The
	 * array returned is the data set's own: a parameter put into it is kept, and the same array is
	 * returned while the names of the SQL stay the same.
	 */
	public Parameter[] getParameters() {
		List<String> names = new ArrayList<String>();
		// Quoted and bare forms give the same name, and repeats count once. "a=${x} and b='${y}'
		// or c=${x}" gives [x, y].
		for (Matcher matcher = PARAMETER.matcher(query == null ? "" : query); matcher.find();) {
			String name = name(matcher);
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		// Same names in the same order keep the existing array, so values put into it persist. Any
		// change in count, order or names rebuilds it.
		boolean same = names.size() == parameters.length;
		for (int i = 0; same && i < parameters.length; i++) {
			// A null slot also forces a rebuild.
			same = parameters[i] != null && names.get(i).equals(parameters[i].getName());
		}
		if (!same) {
			Parameter[] found = new Parameter[names.size()];
			for (int i = 0; i < found.length; i++) {
				found[i] = storedParameter(names.get(i));
				if (found[i] == null) {
					found[i] = new Parameter(names.get(i), null);
				}
			}
			// Kept parameters whose names the SQL no longer has are dropped here.
			parameters = found;
		}
		return parameters;
	}

	private static String name(Matcher matcher) {
		// Group 1 is the quoted form and group 2 the bare one. Exactly one of them is set per
		// match.
		return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
	}

	/**
	 * The kept parameter of that name, or null.
	 */
	private Parameter storedParameter(String name) {
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] != null && name.equals(parameters[i].getName())) {
				return parameters[i];
			}
		}
		return null;
	}

	/**
	 * Runs the SQL with each ${name} (or '${name}') given as the value of that name in the
	 * parameters, or else as the default value kept of that name.
	 */
	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		if (database == null) {
			throw new Exception("The data set has no database connection");
		}
		List<Object> values = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		Matcher matcher = PARAMETER.matcher(query == null ? "" : query);
		// Every occurrence becomes its own "?" with its own value, so a name used twice is bound
		// twice. The quotes are replaced too, so no placeholder sits inside a string literal.
		// "a='${x}' and b=${x}" gives "a=? and b=?" with two values.
		while (matcher.find()) {
			String name = name(matcher);
			Parameter stored = storedParameter(name);
			// containsKey lets a name given with a null value bind null instead of the default. A
			// name in neither place binds null.
			values.add(parameters.containsKey(name) ? parameters.get(name) : stored == null ? null : stored.getValue());
			// "?" holds no $ or backslash, so appendReplacement reads nothing in it as a group
			// reference.
			matcher.appendReplacement(sql, "?");
		}
		matcher.appendTail(sql);
		// The connection is closed in the finally block even when the query fails.
		Connection connection = database.createConnection();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			for (int i = 0; i < values.size(); i++) {
				bind(statement, i + 1, values.get(i));
			}
			// Only a positive limit is passed, because 0 means no limit to JDBC. The loop below
			// still stops at maxRows 0.
			if (maxRows > 0) {
				statement.setMaxRows(maxRows);
			}
			ResultSet resultSet = statement.executeQuery();
			ResultSetMetaData meta = resultSet.getMetaData();
			int count = meta.getColumnCount();
			for (int i = 1; i <= count; i++) {
				// getColumnLabel gives the AS alias where the SQL writes one.
				into.addColumn(meta.getColumnLabel(i));
			}
			// The count is checked before next(), so the cursor is not moved past the last row
			// kept.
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

	/**
	 * Null binds as a VARCHAR null. Any java.util.Date binds as a Timestamp keeping its
	 * milliseconds. Other types go by toString.
	 */
	private static void bind(PreparedStatement statement, int index, Object value) throws Exception {
		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
		} else if (value instanceof Date) {
			statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			statement.setObject(index, value);
		} else {
			statement.setString(index, value.toString());
		}
	}

	public void readXML(XMLableReader reader) {
		// Attributes carry nothing here. The common part is read first.
		if (readCommonXML(reader) || reader.isAttr()) {
			return;
		}
		if ("Connection".equals(reader.getTagName())) {
			database = ReportXMLUtils.readXMLable(reader, DatabaseConnection.class);
		} else if ("Query".equals(reader.getTagName())) {
			query = reader.getElementValue();
		} else if ("Parameters".equals(reader.getTagName())) {
			// The parameters read replace those kept. getParameters later matches them to the
			// query by name.
			parameters = Parameter.readParameters(reader);
		}
	}

	/**
	 * Writes the connection, the query, then the parameters kept (when there are some) in a
	 * &lt;Parameters&gt; element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		ReportXMLUtils.writeXMLable(writer, "Connection", null, database);
		writer.startTAG("Query").textNode(query).end();
		Parameter.writeParameters(writer, "Parameters", parameters);
		writeCommonXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		DBTableData cloned = (DBTableData) super.clone();
		// Each parameter is cloned, so default values changed on the copy stay off this one. The
		// connection is shared.
		cloned.parameters = new Parameter[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			cloned.parameters[i] = parameters[i] == null ? null : (Parameter) parameters[i].clone();
		}
		return cloned;
	}
}
