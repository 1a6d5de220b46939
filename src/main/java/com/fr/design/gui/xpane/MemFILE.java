package com.fr.design.gui.xpane;

import com.fr.report.ReportTemplate;

/**
 * A new report that has not been saved yet: it has a name only, does not exist, and is never
 * written; saving it goes through the file chooser.
 */
public class MemFILE implements FILE {
	private final String name;

	public MemFILE(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The name: a new report has no path. */
	public String getPath() {
		// Equals the name: a new report has no path.
		return name;
	}

	public boolean exists() {
		return false;
	}

	public boolean isDirectory() {
		return false;
	}

	public FILE getParent() {
		// A new report is in no folder.
		return null;
	}

	public FILE[] listFiles() {
		return new FILE[0];
	}

	/** Nothing to create: a new report lives in memory only. */
	public void mkfile() throws Exception {
	}

	public ReportTemplate readTemplate() throws Exception {
		// null: there is nothing on disk to read.
		return null;
	}

	/** False: a new report is not written until it gets a file. */
	public boolean exportTemplate(ReportTemplate template) throws Exception {
		return false;
	}

	public String toString() {
		return name;
	}
}
