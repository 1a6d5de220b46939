package com.fr.design.gui.xpane;

import com.fr.report.ReportTemplate;

/**
 * A template file: on disk, in the env's reportlets, or a new report not saved yet. Its toString
 * is its full path.
 */
public interface FILE {

	/**
	 * The last name of the path, such as "a.cpt" for "sub/a.cpt".
	 */
	public String getName();

	/** The full path. */
	public String getPath();

	public boolean exists();

	public boolean isDirectory();

	/** The folder the file is in. */
	public FILE getParent();

	/** The files and folders in this folder. */
	public FILE[] listFiles();

	/** Creates the file, empty, with its folders. */
	public void mkfile() throws Exception;

	/**
	 * The template read from the file.
	 */
	public ReportTemplate readTemplate() throws Exception;

	/** Writes the template into the file; true when it was written. */
	public boolean exportTemplate(ReportTemplate template) throws Exception;
}
