package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.io.File;
import java.util.Objects;

/**
 * A folder of this machine whose files (text, Excel, XML) data sets read; their paths are
 * relative to it.
 */
public class DirectoryConnection implements DataConnection {
	private String location;

	public DirectoryConnection() {
	}

	public DirectoryConnection(String location) {
		this.location = location;
	}

	/** The folder's path. */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The file at the path relative to the folder.
	 */
	public File getFile(String relativePath) throws Exception {
		String folder = getLocation();
		if (folder == null) {
			// new File(null, path) would resolve against the working directory, so an unknown
			// folder throws instead.
			throw new Exception("The folder of the data connection is not known");
		}
		// A null path gives the folder itself.
		return new File(folder, relativePath == null ? "" : relativePath);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			location = reader.getAttr("location");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("location", location);
	}

	public boolean equals(Object o) {
		// The classes must match exactly and the locations must be equal, two nulls counting as
		// equal. hashCode agrees.
		return o != null && o.getClass() == getClass() && Objects.equals(getLocation(), ((DirectoryConnection) o).getLocation());
	}

	public int hashCode() {
		return Objects.hashCode(getLocation());
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
