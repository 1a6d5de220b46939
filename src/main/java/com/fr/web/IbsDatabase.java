/*
 * Supplies database connections from an injected DataSource instead of configured JDBC settings.
 * createConnection wraps each connection from the DataSource in a MemoryConnection. testConnection
 * only opens and closes one connection. The charset and XML hooks do nothing, so the name and
 * DataSource are not persisted and must be set in code; setDs must run before either connection
 * method.
 */
package com.fr.web;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.pool.MemoryConnection;

import java.sql.Connection;

import javax.sql.DataSource;

public class IbsDatabase extends JDBCDatabaseConnection  {
	private String name;

	public String getName() {
		return name;
	}
	
	

	private DataSource ds;

	@Override
	public Connection createConnection() throws Exception {
		// Calling this before setDs throws NullPointerException.
		return new MemoryConnection(ds.getConnection());
	}

	@Override
	public void testConnection() throws Exception {
		Connection conn = ds.getConnection();
		conn.close();
	}

	public void setDs(DataSource ds) {
		this.ds = ds;
	}

	@Override
	public String getNewCharsetName() {
		return null;
	}

	@Override
	public String getOriginalCharsetName() {
		return null;
	}

	@Override
	public void setNewCharsetName(String charsetName) {
		
	}

	@Override
	public void setOriginalCharsetName(String charsetName) {
		
	}

	@Override
	public void readXML(XMLableReader reader) {
		
	}

	@Override
	public void writeXML(XMLPrintWriter pw) {
		
	}



	public void setName(String name) {
		this.name = name;
	}

}
