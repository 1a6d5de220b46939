package com.fr.privilege.allocation;

import com.fr.base.XMLable;
import com.fr.base.dav.FileNode;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder that a role is granted, by its path in the env and whether it is a folder. Two
 * fragments are equal when both agree.
 */
public class FileFrag implements XMLable {
	private String path;
	private boolean dir;

	/**
	 * Used when reading XML; readXML then sets path and dir.
	 */
	FileFrag() {
	}

	public FileFrag(String path, boolean dir) {
		this.path = path;
		this.dir = dir;
	}

	/** The path in the env, as the reportlets tree gives it, e.g. "/sales/a.cpt". */
	public String getPath() {
		return path;
	}

	/**
	 * Whether the reportlet at that path is this file or, for a folder, lies under it; paths are
	 * compared without leading "/" and with "\\" taken as "/".
	 */
	public boolean contains(String reportletPath) {
		String own = normalize(path);
		String other = normalize(reportletPath);
		if (own == null || other == null) {
			return false;
		}
		// E.g. a folder "/sales" contains "sales\\2020\\b.cpt" but not "salesX/a.cpt", since the
		// match needs the following "/"; a folder at "" or "/" contains every reportlet.
		return own.equals(other) || (dir && (own.length() == 0 || other.startsWith(own + "/")));
	}

	/** The path's names joined by "/", "." and ".." resolved; null for null or a path above the root. */
	private static String normalize(String path) {
		if (path == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		// E.g. "/a/./b/../c.cpt" gives "a/c.cpt"; "/../a" gives null, so contains is false.
		String[] parts = path.replace('\\', '/').split("/");
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i])) {
				if (names.isEmpty()) {
					return null;
				}
				names.remove(names.size() - 1);
			} else if (parts[i].length() > 0 && !".".equals(parts[i])) {
				names.add(parts[i]);
			}
		}
		return String.join("/", names);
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
			// Anything but "true" in any case, a missing attribute included, reads as a file.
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
		// Path only, which agrees with equals; a file and a folder at one path share a hash.
		return path == null ? 0 : path.hashCode();
	}
}
