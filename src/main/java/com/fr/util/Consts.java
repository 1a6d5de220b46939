/*
 * Holds the application name and version numbers, and derives from them the dotted version string
 * and a per-user environment folder.
 */
package com.fr.util;

import java.io.File;

public class Consts {

	public static String APP_NAME = "FineReport";
	public static final String Main_Version = "6";    //大版本号
	public static final String Minor_Version = "5";   //小版本号

	public static final String FR_HOME = "FR_HOME";
	public static final String ENV_HOME = "ENV_HOME";
	
	/**
	 * 获取环境目录
	 */
	public static String getEnvHome() {
		String userHome = System.getProperty("user.home");
		if (userHome == null) {
			// Falls back to a "userHome" property when the standard "user.home" property is
			// absent.
			userHome = System.getProperty("userHome");
		}
		// With the default values the folder is the user home plus ".FineReport65"; APP_NAME is
		// not final, so reassigning it moves the folder.
		File envDir = new File(userHome + File.separator + "." + APP_NAME + Main_Version + Minor_Version);
		if (!envDir.exists()) {//创建目录
			Utils.mkdirs(envDir);
		}
		return envDir.getAbsolutePath();
	}

	public static String getVersion() {
		return Main_Version + "." + Minor_Version;
	}
}
