package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import java.util.Map;

/**
 * A data set given by its name among the server's data sets: its rows are those of the data set
 * of that name.
 */
public class NameTableData extends AbstractTableData {
	private String name;

	public NameTableData() {
	}

	public NameTableData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads the named data set with the same parameters and row limit, then copies its rows into
	 * this one.
	 */
	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		TableData named = name == null ? null : FRContext.getDatasourceManager().getTableData(name);
		// Refuses a name that gives another NameTableData, so names never chain or loop. Anything
		// that is not an AbstractTableData is refused too.
		if (!(named instanceof AbstractTableData) || named instanceof NameTableData) {
			throw new Exception("No server data set named \"" + name + "\"");
		}
		((AbstractTableData) named).readData(parameters, maxRows).read(into, parameters, maxRows);
	}

	public void readXML(XMLableReader reader) {
		if (!readCommonXML(reader) && reader.isAttr()) {
			name = reader.getAttr("tableData");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("tableData", name);
		writeCommonXML(writer);
	}
}
