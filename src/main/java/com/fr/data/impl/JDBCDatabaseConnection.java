/*
 * Holds the driver class name, URL, user and password of a JDBC database and opens connections
 * with them. The four values are set either by the four-argument constructor or by readXML, and
 * writeXML stores them again as attributes after the superclass's own settings.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * A database reached through a JDBC driver class and URL, with a user and a password.
 */
public class JDBCDatabaseConnection extends DatabaseConnection {
	private String driver;
	private String url;
	private String user;
	private String password;

	public JDBCDatabaseConnection() {
	}

	public JDBCDatabaseConnection(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public String getDriver() {
		return driver;
	}

	public String getURL() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Class.forName loads the driver class so that it can register itself with DriverManager
	 * before the lookup by URL. Each call opens a new connection, which the caller must close.
	 */
	public Connection createConnection() throws Exception {
		Class.forName(driver);
		return DriverManager.getConnection(url, user, password);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			driver = reader.getAttr("driver");
			url = reader.getAttr("url");
			user = reader.getAttr("user");
			password = reader.getAttr("password");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("driver", driver).attr("url", url).attr("user", user).attr("password", password);
	}
}
