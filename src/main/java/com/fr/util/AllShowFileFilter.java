/*
 * Accepts every file or directory, so listings are never filtered.
 */
package com.fr.util;

import java.io.File;
import java.io.FileFilter;

public class AllShowFileFilter implements FileFilter {
	public boolean accept(File file) {
		return true;
	}
}
