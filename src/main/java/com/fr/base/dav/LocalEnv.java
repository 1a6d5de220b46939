package com.fr.base.dav;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * An env on a folder of this machine.
 */
public class LocalEnv implements Env {
	public static final String REPORTLETS = "reportlets";
	public static final String RESOURCES = "resources";

	private String path;

	public LocalEnv(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public InputStream readResource(String name) throws Exception {
		File file = new File(new File(path, RESOURCES), name);
		return file.isFile() ? new FileInputStream(file) : null;
	}
}
