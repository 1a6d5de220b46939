package com.fr.design.file.core;

import java.io.File;

/**
 * Lets folders and the files with one of the given endings (without the dot, in any case) pass,
 * in a file chooser and in File.listFiles.
 */
public class ChooseFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {
	/**
	 * The endings are a lowercased copy, so later changes to the caller's array have no effect.
	 */
	private final String[] extensions;
	private final String description;

	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			this.extensions[i] = extensions[i].toLowerCase();
		}
		this.description = description;
	}

	public boolean accept(File f) {
		// A null file is refused.
		if (f == null) {
			return false;
		}
		// Folders always pass, so a chooser can still move through them.
		if (f.isDirectory()) {
			return true;
		}
		return matches(f.getName());
	}

	/**
	 * Whether the name has one of the endings.
	 */
	public boolean matches(String fileName) {
		String name = fileName.toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// The dot is required. With "cpt", "a.cpt" and "A.CPT" pass but "acpt" does not.
			if (name.endsWith("." + extensions[i])) {
				return true;
			}
		}
		return false;
	}

	/** The first ending, without the dot, or null when there is none. */
	public String getFirstExtension() {
		return extensions.length == 0 ? null : extensions[0];
	}

	/** The description followed by the endings, such as "Template (*.cpt)". */
	public String getDescription() {
		StringBuffer sb = new StringBuffer(description == null ? "" : description);
		sb.append(" (");
		for (int i = 0; i < extensions.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append("*.").append(extensions[i]);
		}
		sb.append(')');
		return sb.toString();
	}
}
