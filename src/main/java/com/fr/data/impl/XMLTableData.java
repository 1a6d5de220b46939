package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.data.core.define.DataSource;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data set of an XML document (a file or a URL): each element at the XPath (its tag names from
 * the root down) is a row, and each column's value is the text of the row's child element of the
 * column's name (or the row's attribute of that name).
 */
public class XMLTableData extends AbstractTableData {
	private DataSource dataSource;
	private String charSet;
	private String[] xpath;
	private XMLColumnNameType[] columns;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** The document's encoding; UTF-8 when none is set. */
	public String getCharSet() {
		return charSet == null ? "UTF-8" : charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String[] getXPath() {
		return xpath;
	}

	public void setXPath(String[] xpath) {
		this.xpath = xpath;
	}

	public XMLColumnNameType[] getColumns() {
		return columns;
	}

	public void setColumns(XMLColumnNameType[] columns) {
		this.columns = columns;
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		// Fails before any column is added when there is no source or no XPath.
		if (dataSource == null || xpath == null || xpath.length == 0) {
			throw new Exception("The XML data set has no source or no XPath");
		}
		for (int i = 0; columns != null && i < columns.length; i++) {
			into.addColumn(columns[i].getName());
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		// With any DOCTYPE refused, the document can declare no DTD or entities, so parsing reads
		// no external DTD or entity. A document that has a DOCTYPE fails to parse.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		InputStream in = dataSource.getSourceStream();
		Element root;
		try {
			// The text is decoded with getCharSet() before parsing, so an encoding declared inside
			// the document is not used for decoding.
			root = factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new InputStreamReader(in, getCharSet())))
					.getDocumentElement();
		} finally {
			in.close();
		}
		List<Element> level = new ArrayList<Element>();
		// The root must carry the first tag name, else nothing matches and no rows are added. Each
		// later name selects the matching direct children of every element found so far, in
		// document order. Example: the XPath [data, row] selects each row child of a root named
		// data.
		if (root.getTagName().equals(xpath[0])) {
			level.add(root);
		}
		for (int k = 1; k < xpath.length; k++) {
			List<Element> next = new ArrayList<Element>();
			for (int i = 0; i < level.size(); i++) {
				next.addAll(children(level.get(i), xpath[k]));
			}
			level = next;
		}
		// A negative maxRows means no limit.
		for (int r = 0; r < level.size() && (maxRows < 0 || r < maxRows); r++) {
			Object[] row = new Object[into.getColumnCount()];
			for (int c = 0; c < row.length; c++) {
				String name = columns[c].getName();
				List<Element> cells = children(level.get(r), name);
				// A child element's text wins over an attribute of the same name. With neither,
				// null is passed to toValue.
				String text = cells.isEmpty() ? (level.get(r).hasAttribute(name) ? level.get(r).getAttribute(name) : null)
						: cells.get(0).getTextContent();
				row[c] = columns[c].toValue(text);
			}
			into.addRow(row);
		}
	}

	/**
	 * Only direct child elements are searched, not deeper ones, and tag names must match exactly.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE && ((Element) nodes.item(i)).getTagName().equals(tag)) {
				found.add((Element) nodes.item(i));
			}
		}
		return found;
	}

	public void readXML(XMLableReader reader) {
		if (readCommonXML(reader)) {
			return;
		}
		if (reader.isAttr()) {
			charSet = reader.getAttr("charSet");
			String path = reader.getAttr("xpath");
			// The XPath is kept as tag names split at "/", and writeXML joins them back. A leading
			// "/" gives an empty first name, which matches no root.
			xpath = path == null ? null : path.split("/");
		} else if ("DataSource".equals(reader.getTagName())) {
			dataSource = ReportXMLUtils.readXMLable(reader, DataSource.class);
		} else if ("Columns".equals(reader.getTagName())) {
			final List<XMLColumnNameType> read = new ArrayList<XMLColumnNameType>();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					if (child.isChildNode()) {
						read.add(ReportXMLUtils.readXMLable(child, XMLColumnNameType.class));
					}
				}
			});
			// Each child element of Columns becomes one column, in document order; an empty
			// Columns element gives no columns.
			columns = read.toArray(new XMLColumnNameType[read.size()]);
		}
	}

	/**
	 * Writes the XPath as its tag names joined by "/".
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("charSet", charSet).attr("xpath", xpath == null ? null : String.join("/", xpath));
		ReportXMLUtils.writeXMLable(writer, "DataSource", null, dataSource);
		if (columns != null) {
			writer.startTAG("Columns");
			for (int i = 0; i < columns.length; i++) {
				ReportXMLUtils.writeXMLable(writer, "Column", null, columns[i]);
			}
			writer.end();
		}
		writeCommonXML(writer);
	}
}
