package com.fr.util;

import java.io.File;

public class Utils {

	private Utils() {
	}

	/**
	 * Creates the folder and its missing parents; true when the folder exists afterwards.
	 */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}
}
