package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.sql.Connection;

/**
 * A database that data sets query. The charset names, when both are set, say that the database
 * hands text in the original charset that is to be read as the new one.
 */
public abstract class DatabaseConnection implements DataConnection {
	private String originalCharsetName;
	private String newCharsetName;

	/**
	 * A new open connection to the database; the caller closes it.
	 */
	public abstract Connection createConnection() throws Exception;

	/**
	 * Throws with the reason when no connection can be made.
	 */
	public void testConnection() throws Exception {
		// Opens one connection and closes it at once. Nothing is queried.
		createConnection().close();
	}

	public String getOriginalCharsetName() {
		return originalCharsetName;
	}

	public void setOriginalCharsetName(String charsetName) {
		this.originalCharsetName = charsetName;
	}

	public String getNewCharsetName() {
		return newCharsetName;
	}

	public void setNewCharsetName(String charsetName) {
		this.newCharsetName = charsetName;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			originalCharsetName = reader.getAttr("originalCharset");
			newCharsetName = reader.getAttr("newCharset");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Both names are written even when null, under the same attribute names that readXML
		// reads.
		writer.attr("originalCharset", originalCharsetName).attr("newCharset", newCharsetName);
	}

	public Object clone() throws CloneNotSupportedException {
		// Only a shallow copy, which shares the two Strings, is made.
		return super.clone();
	}
}
