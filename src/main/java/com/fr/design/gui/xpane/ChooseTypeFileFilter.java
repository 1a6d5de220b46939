package com.fr.design.gui.xpane;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts directories and the files with one extension, whatever its case; for example "xls"
 * accepts "a.xls" and "B.XLS" but not "a.xlsx".
 */
public class ChooseTypeFileFilter implements FileFilter {
	private String suffix;
	private String description;

	public ChooseTypeFileFilter(String extension, String description) {
		// Lowercased once with Locale.ENGLISH, so matching does not depend on the default locale's
		// case rules.
		this.suffix = "." + extension.toLowerCase(Locale.ENGLISH);
		this.description = description;
	}

	public boolean accept(File file) {
		// Directories pass so the user can browse into them. The dot keeps "axls" from matching
		// "xls".
		return file.isDirectory() || file.getName().toLowerCase(Locale.ENGLISH).endsWith(suffix);
	}

	public String getDescription() {
		return description;
	}
}
