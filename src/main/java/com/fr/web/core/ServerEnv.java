package com.fr.web.core;

import com.fr.base.dav.LocalEnv;

import javax.servlet.ServletContext;

/**
 * The env of the report server: the web app's WEB-INF folder, worked on as a LocalEnv (templates
 * in WEB-INF/reportlets, settings in WEB-INF/resources). The system property ENV_PROPERTY may
 * name another such folder, such as the designer's env, to serve instead.
 */
public class ServerEnv extends LocalEnv {
	public static final String ENV_PROPERTY = "fr.env";

	/**
	 * The env on the WEB-INF folder of the web app.
	 *
	 * @throws IllegalStateException when the web app has no folder on disk (it is not deployed
	 *             unpacked)
	 */
	public ServerEnv(ServletContext servletContext) {
		super(webINFPath(servletContext));
	}

	private static String webINFPath(ServletContext servletContext) {
		// The system property, when set, wins over the web app's own WEB-INF folder. Either way a
		// null path is refused here with the context path named, and is never handed to LocalEnv.
		String path = System.getProperty(ENV_PROPERTY) != null ? System.getProperty(ENV_PROPERTY) : WebUtils.getWebINFPath(servletContext);
		if (path == null) {
			throw new IllegalStateException("The web app " + servletContext.getContextPath()
					+ " has no folder on disk: deploy it unpacked");
		}
		return path;
	}
}
