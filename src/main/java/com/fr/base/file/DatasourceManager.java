/*
 * Keeps named data connections in insertion order and server data sets in a TableDataMap. readXML
 * is called node by node: a ConnectionMap child is read entry by entry, and the TableDataMap
 * element is handed to the map itself. writeXML writes a DatasourceManager root holding the
 * ConnectionMap in map order, then the data sets. Putting a name that is already held replaces its
 * value.
 */
package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.data.TableDataMap;
import com.fr.data.impl.DataConnection;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report server's named data connections and server data sets, kept in datasource.xml in the
 * env's resources.
 */
public class DatasourceManager extends XMLFileManager {
	public static final String FILE_NAME = "datasource.xml";

	/**
	 * A LinkedHashMap keeps a replaced name at its first place, so re-putting a connection does
	 * not move it.
	 */
	private LinkedHashMap<String, DataConnection> connections = new LinkedHashMap<String, DataConnection>();
	private TableDataMap tableDataMap = new TableDataMap();

	public String fileName() {
		return FILE_NAME;
	}

	public Iterator<String> getConnectionNameIterator() {
		// Iterates a copy of the names, so putting or clearing connections while going through
		// them does not disturb the iteration, and removing through it leaves the map alone.
		return new ArrayList<String>(connections.keySet()).iterator();
	}

	public DataConnection getConnection(String name) {
		return connections.get(name);
	}

	public void putConnection(String name, DataConnection connection) {
		connections.put(name, connection);
	}

	public void clearAllConnection() {
		connections.clear();
	}

	public Iterator<String> getTableDataNameIterator() {
		return tableDataMap.nameIterator();
	}

	public TableData getTableData(String name) {
		return tableDataMap.get(name);
	}

	public void putTableData(String name, TableData tableData) {
		tableDataMap.put(name, tableData);
	}

	public void clearAllTableData() {
		tableDataMap.clear();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "ConnectionMap".equals(reader.getTagName())) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					if (child.isChildNode()) {
						// A child that gives no connection is skipped.
						DataConnection connection = ReportXMLUtils.readXMLable(child, DataConnection.class);
						if (connection != null) {
							// Keyed by the name attribute; of two entries with the same name the
							// later one's connection is kept, at the first one's place.
							connections.put(child.getAttr("name"), connection);
						}
					}
				}
			});
		} else if (reader.isChildNode() && TableDataMap.XML_TAG.equals(reader.getTagName())) {
			tableDataMap.readXML(reader);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("DatasourceManager").startTAG("ConnectionMap");
		for (Map.Entry<String, DataConnection> entry : connections.entrySet()) {
			// Written in map order, so reading the file back gives the same order.
			ReportXMLUtils.writeXMLable(writer, "Connection", entry.getKey(), entry.getValue());
		}
		writer.end();
		tableDataMap.writeXML(writer);
		writer.end();
	}
}
