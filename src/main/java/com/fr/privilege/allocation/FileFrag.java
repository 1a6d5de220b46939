package com.fr.privilege.allocation;

import com.fr.base.XMLable;
import com.fr.base.dav.FileNode;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A file or folder that a role is granted, by its path in the env and whether it is a folder. Two
 * fragments are equal when both agree.
 */
public class FileFrag implements XMLable {
	private String path;
	private boolean dir;

	FileFrag() {
	}

	public FileFrag(String path, boolean dir) {
		this.path = path;
		this.dir = dir;
	}

	public boolean isDir() {
		return dir;
	}

	/**
	 * The env's file or folder at this fragment's path.
	 */
	public FileNode toFileNode() {
		return new FileNode(path, dir);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			path = reader.getAttr("path");
			dir = Boolean.valueOf(reader.getAttr("dir")).booleanValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FileFrag").attr("path", path).attr("dir", dir).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean equals(Object o) {
		return o instanceof FileFrag && ComparatorUtils.equals(path, ((FileFrag) o).path) && dir == ((FileFrag) o).dir;
	}

	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
