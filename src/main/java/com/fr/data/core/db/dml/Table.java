package com.fr.data.core.db.dml;

/**
 * A database table by its schema (may be null) and name.
 */
public class Table implements Cloneable {
	private String schema;
	private String name;

	public Table(String schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/** The name as SQL writes it: schema.name, or the name alone. */
	public String toString() {
		// An empty schema counts as none: Table("", "T") prints T, the same as
		// DataUtils.createSelectSQL.
		return schema == null || schema.length() == 0 ? name : schema + "." + name;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
