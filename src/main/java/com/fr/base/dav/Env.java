package com.fr.base.dav;

import java.io.InputStream;

/**
 * Where the reports and the server settings live: a folder laid out like a web app's WEB-INF
 * (reportlets/ holds the templates, resources/ the settings files).
 */
public interface Env {

	/**
	 * The env's folder, or its address for a remote env.
	 */
	public String getPath();

	/**
	 * The settings file of that name from the env's resources, or null when there is none.
	 */
	public InputStream readResource(String name) throws Exception;
}
