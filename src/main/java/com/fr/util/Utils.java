package com.fr.util;

import java.io.File;
import java.util.Properties;

public class Utils {

	private Utils() {
	}

	/**
	 * Creates the folder and its missing parents; true when the folder exists afterwards.
	 */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * The environment variables of this process.
	 */
	public static Properties getSystemEnvs() {
		Properties envs = new Properties();
		envs.putAll(System.getenv());
		return envs;
	}
}
