package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.sql.Connection;

/**
 * A database connection given by its name among the server's data connections.
 */
public class NameDatabaseConnection extends DatabaseConnection {
	private String name;

	public NameDatabaseConnection() {
	}

	public NameDatabaseConnection(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A connection to the database of the data connection of this name.
	 */
	public Connection createConnection() throws Exception {
		DataConnection connection = name == null ? null : FRContext.getDatasourceManager().getConnection(name);
		// A name that gives another name-based connection is refused rather than followed, so a
		// chain or loop of names never recurses.
		if (!(connection instanceof DatabaseConnection) || connection instanceof NameDatabaseConnection) {
			throw new Exception("No database connection named \"" + name + "\"");
		}
		return ((DatabaseConnection) connection).createConnection();
	}

	/**
	 * Unlike the other connections, no base-class part is read or written here; only the name is
	 * kept.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("connection");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("connection", name);
	}
}
