package com.fr.design.gui.xpane;

import com.fr.base.FRContext;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.report.ReportTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * A template or a folder in the current env's reportlets, named by its path there ("/" between the
 * names): read, written and listed through the env, so that a report server's templates open and
 * save as a local folder's do. Two EnvFILEs are equal when their paths are.
 */
public class EnvFILE implements FILE {
	private final String path;
	private final boolean directory;

	/**
	 * The template at the path in the env's reportlets, such as "sales.cpt" or "sub/sales.cpt".
	 */
	public EnvFILE(String path) {
		this(path, false);
	}

	private EnvFILE(String path, boolean directory) {
		// Leading slashes are dropped, so "/a.cpt" and "a.cpt" are one file and equal. "" is the
		// reportlets folder itself.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		this.path = path;
		this.directory = directory;
	}

	public String getName() {
		// For example, "sub/sales.cpt" gives "sales.cpt". Without a slash, lastIndexOf is -1 and
		// the whole path is the name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The path in the env's reportlets. */
	public String getPath() {
		return path;
	}

	/**
	 * Whether the env's folder lists it; false when the env can not be asked.
	 */
	public boolean exists() {
		if (path.length() == 0) {
			// The reportlets folder is counted as existing without asking the env.
			return true;
		}
		FILE[] files = getParent().listFiles();
		for (int i = 0; i < files.length; i++) {
			// A file and a folder of the same name do not stand for each other.
			if (files[i].getName().equals(getName()) && files[i].isDirectory() == directory) {
				return true;
			}
		}
		return false;
	}

	public boolean isDirectory() {
		return directory;
	}

	/** The folder, or null for the reportlets folder itself. */
	public FILE getParent() {
		// For example, "sub/a.cpt" gives "sub". For "a.cpt", lastIndexOf is -1, Math.max makes it
		// 0, and the result is "", the reportlets folder.
		return path.length() == 0 ? null : new EnvFILE(path.substring(0, Math.max(path.lastIndexOf('/'), 0)), true);
	}

	/**
	 * The folders and files the env lists in this folder; none when it lists nothing or can not
	 * be asked (the failure is logged).
	 */
	public FILE[] listFiles() {
		List<FILE> files = new ArrayList<FILE>();
		try {
			// The reportlets folder is listed by REPORTLETS alone; a subfolder is listed as
			// REPORTLETS + "/" + path.
			FileNode[] nodes = FRContext.getCurrentEnv().listFile(LocalEnv.REPORTLETS + (path.length() == 0 ? "" : "/" + path));
			for (int i = 0; i < nodes.length; i++) {
				// In the reportlets folder this gives "/name", whose leading slash the constructor
				// drops.
				files.add(new EnvFILE(path + "/" + nodes[i].getName(), nodes[i].isDirectory()));
			}
		} catch (Exception e) {
			FRContext.getLogger().warning(e.getMessage());
		}
		return files.toArray(new FILE[files.size()]);
	}

	/** Nothing to create: the env makes the file and its folders when the template is written. */
	public void mkfile() throws Exception {
	}

	public ReportTemplate readTemplate() throws Exception {
		return FRContext.getCurrentEnv().readTemplate(path);
	}

	public boolean exportTemplate(ReportTemplate template) throws Exception {
		FRContext.getCurrentEnv().writeTemplate(template, path);
		return true;
	}

	public boolean equals(Object o) {
		return o instanceof EnvFILE && ((EnvFILE) o).path.equals(path) && ((EnvFILE) o).directory == directory;
	}

	public int hashCode() {
		// Path only: a file and a folder with one path hash alike but are not equal.
		return path.hashCode();
	}

	/** The path in the env's reportlets. */
	public String toString() {
		return path;
	}
}
