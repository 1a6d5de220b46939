package com.fr.base.dav;

import java.io.File;

/**
 * A file or folder of an env, named by its "/"-separated path in the env; whether it is a folder
 * is known from where the node came from, not from this machine's disk, since the env may be on a
 * server. It is a File so that trees holding env files and local files can treat both alike, but
 * only its name, path and folder flag are meaningful.
 */
public class FileNode extends File {
	private final String envPath;
	private final boolean dir;

	public FileNode(String envPath, boolean dir) {
		// File rejects a null path, so a null env path becomes "". getEnvPath still gives null.
		super(envPath == null ? "" : envPath);
		this.envPath = envPath;
		this.dir = dir;
	}

	/**
	 * The "/"-separated path in the env, as given.
	 */
	public String getEnvPath() {
		return envPath;
	}

	/**
	 * Answered from the flag, never from this machine's disk.
	 */
	public boolean isDirectory() {
		return dir;
	}

	public boolean isFile() {
		return !dir;
	}
}
