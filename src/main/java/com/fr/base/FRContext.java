package com.fr.base;

import com.fr.base.dav.Env;
import com.fr.base.file.CacheManager;
import com.fr.base.file.ConfigManager;
import com.fr.base.file.DatasourceManager;
import com.fr.base.file.FaceManager;
import com.fr.base.file.FunctionManager;
import com.fr.base.file.ScheduleManager;
import com.fr.base.file.WidgetManager;
import com.fr.privilege.manager.PrivilegeManager;

import java.io.InputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The current env, the logger, and the settings managers of the current env. Each manager is read
 * from its file in the env's resources the first time it is asked for, and starts empty when the
 * file is absent.
 */
public class FRContext {
	private static final Logger LOGGER = Logger.getLogger("com.fr");
	private static Env currentEnv;
	private static ConfigManager configManager;
	private static PrivilegeManager privilegeManager;
	private static DatasourceManager datasourceManager;
	private static ScheduleManager scheduleManager;
	private static CacheManager cacheManager;
	private static WidgetManager widgetManager;
	private static FaceManager faceManager;
	private static FunctionManager functionManager;

	private FRContext() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	public static Env getCurrentEnv() {
		return currentEnv;
	}

	/**
	 * Switches the env; its managers are read again when next asked for.
	 */
	public static void setCurrentEnv(Env env) {
		// Every cached manager is dropped so none read from the previous env outlives the switch;
		// a new manager field must be cleared here too.
		currentEnv = env;
		configManager = null;
		datasourceManager = null;
		privilegeManager = null;
		scheduleManager = null;
		cacheManager = null;
		widgetManager = null;
		faceManager = null;
		functionManager = null;
	}

	/**
	 * The locale that request texts are decoded for: the JVM's default locale.
	 */
	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * The defaults of new cells: the style a cell has until one is given, with its font.
	 */
	public static Style getDefaultValues() {
		return Style.getInstance();
	}

	public static ConfigManager getConfigManager() {
		if (configManager == null) {
			// The new manager is handed in so its own fileName picks the resource to read.
			configManager = (ConfigManager) readEnvManager(new ConfigManager());
		}
		return configManager;
	}

	/**
	 * The current env's data connections and server data sets.
	 */
	public static DatasourceManager getDatasourceManager() {
		if (datasourceManager == null) {
			datasourceManager = (DatasourceManager) readEnvManager(new DatasourceManager());
		}
		return datasourceManager;
	}

	public static PrivilegeManager getPrivilegeManager() {
		if (privilegeManager == null) {
			privilegeManager = (PrivilegeManager) readEnvManager(new PrivilegeManager());
		}
		return privilegeManager;
	}

	/**
	 * Puts the privilege settings in place of the current env's, e.g. after they were edited.
	 */
	public static void setPrivilegeManager(PrivilegeManager manager) {
		// Kept only until the next setCurrentEnv, which drops it along with the other managers.
		privilegeManager = manager;
	}

	/**
	 * The current env's scheduled tasks.
	 */
	public static ScheduleManager getScheduleManager() {
		if (scheduleManager == null) {
			scheduleManager = (ScheduleManager) readEnvManager(new ScheduleManager());
		}
		return scheduleManager;
	}

	/**
	 * The current env's cache settings.
	 */
	public static CacheManager getCacheManager() {
		if (cacheManager == null) {
			cacheManager = (CacheManager) readEnvManager(new CacheManager());
		}
		return cacheManager;
	}

	/**
	 * The current env's named widgets.
	 */
	public static WidgetManager getWidgetManager() {
		if (widgetManager == null) {
			widgetManager = (WidgetManager) readEnvManager(new WidgetManager());
		}
		return widgetManager;
	}

	/**
	 * The current env's start page tree.
	 */
	public static FaceManager getFaceManager() {
		if (faceManager == null) {
			faceManager = (FaceManager) readEnvManager(new FaceManager());
		}
		return faceManager;
	}

	/**
	 * The current env's functions of the user's own.
	 */
	public static FunctionManager getFunctionManager() {
		if (functionManager == null) {
			functionManager = (FunctionManager) readEnvManager(new FunctionManager());
		}
		return functionManager;
	}

	private static XMLFileManager readEnvManager(XMLFileManager manager) {
		// With no env the manager stays empty, and the getter still caches it; it is read only
		// after setCurrentEnv clears it.
		if (currentEnv == null) {
			return manager;
		}
		try {
			InputStream in = currentEnv.readResource(manager.fileName());
			// A null stream means the env has no such file; the manager stays empty.
			if (in != null) {
				try {
					manager.readXMLFile(in);
				} finally {
					// Closed whether reading succeeds or throws.
					in.close();
				}
			}
		} catch (Exception e) {
			// Any failure is logged, not thrown; the partly filled manager is returned and cached,
			// so it is not read again until the env changes.
			LOGGER.log(Level.WARNING, "Can not read " + manager.fileName() + ": " + e.getMessage(), e);
		}
		return manager;
	}
}
