/*
 * Opens a file, named by a path relative to a directory connection's folder, as the bytes of a
 * data set. The path is written as an attribute and the connection as a Connection child. Two
 * sources are equal when both path and connection are equal, while the hash uses the path alone,
 * which keeps equal sources with equal hashes.
 */
package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.DirectoryConnection;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Objects;

/**
 * A file in the folder of a directory connection, by its relative path.
 */
public class FileDataSource implements DataSource {
	private DirectoryConnection directoryConnection;
	private String filePath;

	public FileDataSource() {
	}

	public FileDataSource(DirectoryConnection directoryConnection, String filePath) {
		this.directoryConnection = directoryConnection;
		this.filePath = filePath;
	}

	public DirectoryConnection getDirectoryConnection() {
		return directoryConnection;
	}

	public String getFilePath() {
		return filePath;
	}

	public InputStream getSourceStream() throws Exception {
		// Checked first, so that a source read without a Connection child fails with a message.
		if (directoryConnection == null) {
			throw new Exception("The file has no directory connection");
		}
		// Each call opens a new stream that the caller must close; the connection turns the
		// relative path into the file.
		return new FileInputStream(directoryConnection.getFile(filePath));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			filePath = reader.getAttr("filePath");
		} else if ("Connection".equals(reader.getTagName())) {
			directoryConnection = ReportXMLUtils.readXMLable(reader, DirectoryConnection.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("filePath", filePath);
		ReportXMLUtils.writeXMLable(writer, "Connection", null, directoryConnection);
	}

	public boolean equals(Object o) {
		return o instanceof FileDataSource && Objects.equals(filePath, ((FileDataSource) o).filePath)
				&& Objects.equals(directoryConnection, ((FileDataSource) o).directoryConnection);
	}

	public int hashCode() {
		return Objects.hashCode(filePath);
	}

	public Object clone() throws CloneNotSupportedException {
		// The copy shares the same connection object as the original.
		return super.clone();
	}
}
