/*
 * Accepts only entries that are directories, so plain files are hidden.
 */
package com.fr.util;

import java.io.File;
import java.io.FileFilter;

public class OnlyShowDirectoryFileFilter implements FileFilter {
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
