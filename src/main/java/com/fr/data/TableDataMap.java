package com.fr.data;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named data sets in the order they were put, as a template or the server keeps them. In XML a
 * &lt;TableDataMap&gt; of &lt;TableData name="..." class="..."&gt; elements.
 */
public class TableDataMap implements Cloneable {
	public static final String XML_TAG = "TableDataMap";

	private LinkedHashMap<String, TableData> tableDatas = new LinkedHashMap<String, TableData>();

	public Iterator<String> nameIterator() {
		// A copy of the names, so putting or clearing while iterating does not break the iterator.
		return new ArrayList<String>(tableDatas.keySet()).iterator();
	}

	public TableData get(String name) {
		return tableDatas.get(name);
	}

	/**
	 * Putting a held name replaces the data set but keeps its place in the order.
	 */
	public void put(String name, TableData tableData) {
		tableDatas.put(name, tableData);
	}

	public void clear() {
		tableDatas.clear();
	}

	/**
	 * Reads the data sets of the &lt;TableDataMap&gt; element the reader stands on, after those
	 * held.
	 */
	public void readXML(XMLableReader reader) {
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader child) {
				if (child.isChildNode()) {
					TableData tableData = ReportXMLUtils.readXMLable(child, TableData.class);
					// A null result is skipped, so the map never holds a null data set.
					if (tableData != null) {
						// A repeated name replaces the earlier data set and keeps the first one's
						// place.
						tableDatas.put(child.getAttr("name"), tableData);
					}
				}
			}
		});
	}

	/**
	 * Writes the map; nothing when it is empty.
	 */
	public void writeXML(XMLPrintWriter writer) {
		// An empty map writes no element at all, so a later read finds none and leaves the map as
		// it was.
		if (tableDatas.isEmpty()) {
			return;
		}
		writer.startTAG(XML_TAG);
		for (Map.Entry<String, TableData> entry : tableDatas.entrySet()) {
			ReportXMLUtils.writeXMLable(writer, "TableData", entry.getKey(), entry.getValue());
		}
		writer.end();
	}

	/**
	 * A map of the same data sets.
	 */
	public Object clone() throws CloneNotSupportedException {
		TableDataMap cloned = (TableDataMap) super.clone();
		// The copy has its own map, so puts on it stay its own, but the data sets are shared with
		// this one.
		cloned.tableDatas = new LinkedHashMap<String, TableData>(tableDatas);
		return cloned;
	}
}
