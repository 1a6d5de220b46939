package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Objects;

/**
 * A directory connection given by its name among the server's data connections: its location is
 * that of the connection of that name.
 */
public class NameTextDatasource extends DirectoryConnection {
	private String name;

	public NameTextDatasource() {
	}

	public NameTextDatasource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The location of the directory connection of this name, or null when there is none.
	 */
	public String getLocation() {
		// Null when the name is unset or unknown, and also when it names another
		// NameTextDatasource, so names never chain or loop.
		DataConnection connection = name == null ? null : FRContext.getDatasourceManager().getConnection(name);
		return connection instanceof DirectoryConnection && !(connection instanceof NameTextDatasource)
				? ((DirectoryConnection) connection).getLocation() : null;
	}

	/**
	 * Two of these are equal exactly when their names are, both null included; hashCode follows
	 * the same rule.
	 */
	public boolean equals(Object o) {
		return o instanceof NameTextDatasource && Objects.equals(name, ((NameTextDatasource) o).name);
	}

	public int hashCode() {
		return Objects.hashCode(name);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("connection");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("connection", name);
	}
}
