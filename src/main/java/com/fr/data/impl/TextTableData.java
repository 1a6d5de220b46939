/*
 * Reads a UTF-8 text file, which the directory connection's getFile finds from filePath, into an
 * EmbeddedTableData. Each non-empty line is split by the delimiter into one row, and the first
 * such line also fixes the columns. readXML and writeXML keep the settings as attributes, the
 * connection as a child "Connection" element, and the data set's common settings through
 * readCommonXML and writeCommonXML.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A data set of the lines of a text file (UTF-8) in a folder of a directory connection, each line
 * a row whose values the delimiter separates. The first line may give the column names; else the
 * columns are named #1, #2 and so on.
 */
public class TextTableData extends AbstractTableData {
	private DirectoryConnection directoryConnection;
	private String filePath;
	private String delimiter = "\t";
	private boolean ignoreOneMoreDelimiter = false;
	private boolean needColumnName = true;

	public DirectoryConnection getDirectoryConnection() {
		return directoryConnection;
	}

	public void setDirectoryConnection(DirectoryConnection directoryConnection) {
		this.directoryConnection = directoryConnection;
	}

	/** The file's path relative to the connection's folder. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/** Whether delimiters in a row count as one. */
	public boolean isIgnoreOneMoreDelimiter() {
		return ignoreOneMoreDelimiter;
	}

	public void setIgnoreOneMoreDelimiter(boolean ignoreOneMoreDelimiter) {
		this.ignoreOneMoreDelimiter = ignoreOneMoreDelimiter;
	}

	/** Whether the first line gives the column names. */
	public boolean needColumnName() {
		return needColumnName;
	}

	public void setNeedColumnName(boolean needColumnName) {
		this.needColumnName = needColumnName;
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		if (directoryConnection == null) {
			throw new Exception("The data set has no directory connection");
		}
		// Pattern.quote makes the delimiter literal, so "|" matches a bar and not an alternation.
		// With ignoreOneMoreDelimiter the "+" turns a run of delimiters into one separator, so
		// "a\t\tb" gives ["a","b"] instead of ["a","","b"].
		Pattern separator = Pattern.compile(Pattern.quote(delimiter) + (ignoreOneMoreDelimiter ? "+" : ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(
				directoryConnection.getFile(filePath)), StandardCharsets.UTF_8));
		try {
			String line;
			boolean first = true;
			while ((line = in.readLine()) != null) {
				// Empty lines are skipped everywhere, so one before the header does not become the
				// header.
				if (line.length() == 0) {
					continue;
				}
				// A limit of -1 keeps trailing empty values, so "a,b," gives ["a","b",""] and a
				// row whose last cells are empty still has all its values.
				String[] values = separator.split(line, -1);
				// The first non-empty line fixes the columns, one per value. With needColumnName
				// its values become the names and the line is not a row. Otherwise the columns are
				// "#1", "#2" and so on, and the line falls through to become the first row.
				if (first) {
					for (int i = 0; i < values.length; i++) {
						into.addColumn(needColumnName ? values[i] : "#" + (i + 1));
					}
					first = false;
					if (needColumnName) {
						continue;
					}
				}
				// A negative maxRows means no limit. The check comes before addRow, so at most
				// maxRows rows are added, and with 0 only the columns are added.
				if (maxRows >= 0 && into.getRowCount() >= maxRows) {
					break;
				}
				into.addRow(values);
			}
		} finally {
			// Closing in finally releases the file even when addColumn or addRow throws.
			in.close();
		}
	}

	public void readXML(XMLableReader reader) {
		// Nodes that readCommonXML has handled are not read again here.
		if (readCommonXML(reader)) {
			return;
		}
		if (reader.isAttr()) {
			filePath = reader.getAttr("filePath");
			delimiter = reader.getAttr("delimiter");
			ignoreOneMoreDelimiter = Boolean.valueOf(reader.getAttr("ignoreOneMoreDelimiter")).booleanValue();
			needColumnName = Boolean.valueOf(reader.getAttr("needColumnName")).booleanValue();
		} else if ("Connection".equals(reader.getTagName())) {
			directoryConnection = ReportXMLUtils.readXMLable(reader, DirectoryConnection.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("filePath", filePath).attr("delimiter", delimiter)
				.attr("ignoreOneMoreDelimiter", ignoreOneMoreDelimiter).attr("needColumnName", needColumnName);
		ReportXMLUtils.writeXMLable(writer, "Connection", null, directoryConnection);
		writeCommonXML(writer);
	}
}
