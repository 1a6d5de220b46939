/*
 * Holds the cache settings read from and written to cache.xml. readXML is called node by node:
 * attributes of the root set the directory and memory size, and each DBConfig or CptConfig child
 * fills a new CacheConfiguration. writeXML writes the same shape back, leaving out a config that
 * is null, so it stays null when read again.
 */
package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.cache.config.CacheConfiguration;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.io.File;

/**
 * The report server's cache settings, kept in cache.xml in the env's resources: the folder the
 * cache may write to, the memory it may take (in bytes), and the settings of the data set cache
 * and of the template cache (null until set).
 */
public class CacheManager extends XMLFileManager {
	public static final String FILE_NAME = "cache.xml";

	/**
	 * Used until cache.xml gives a directory: a cache folder under the system temp folder.
	 */
	private File cacheDirectory = new File(System.getProperty("java.io.tmpdir"), "cache");
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes.
	 */
	private long maxMemSize = 10 * 1024 * 1024;
	private CacheConfiguration dbConfig;
	private CacheConfiguration cptConfig;

	public String fileName() {
		return FILE_NAME;
	}

	public File getCacheDirectory() {
		return cacheDirectory;
	}

	public void setCacheDirectory(File cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}

	public long getMaxMemSize() {
		return maxMemSize;
	}

	public void setMaxMemSize(long maxMemSize) {
		this.maxMemSize = maxMemSize;
	}

	public CacheConfiguration getDbConfig() {
		return dbConfig;
	}

	public void setDbConfig(CacheConfiguration dbConfig) {
		this.dbConfig = dbConfig;
	}

	public CacheConfiguration getCptConfig() {
		return cptConfig;
	}

	public void setCptConfig(CacheConfiguration cptConfig) {
		this.cptConfig = cptConfig;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			cacheDirectory = new File(reader.getAttr("directory"));
			// The value must be a whole number of bytes such as 10485760; other text makes
			// Long.parseLong throw NumberFormatException.
			maxMemSize = Long.parseLong(reader.getAttr("maxMemSize"));
		} else if (reader.isChildNode() && ("DBConfig".equals(reader.getTagName()) || "CptConfig".equals(reader.getTagName()))) {
			CacheConfiguration config = new CacheConfiguration();
			reader.readXMLObject(config);
			// The field is chosen by the tag name, so a second DBConfig replaces the first.
			if ("DBConfig".equals(reader.getTagName())) {
				dbConfig = config;
			} else {
				cptConfig = config;
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("CacheManager").attr("directory", cacheDirectory.getPath()).attr("maxMemSize", maxMemSize);
		writeConfig(writer, "DBConfig", dbConfig);
		writeConfig(writer, "CptConfig", cptConfig);
		writer.end();
	}

	/**
	 * Nothing is written for a null config, so no empty element is read back as a config.
	 */
	private static void writeConfig(XMLPrintWriter writer, String tag, CacheConfiguration config) {
		if (config != null) {
			writer.startTAG(tag);
			config.writeXML(writer);
			writer.end();
		}
	}
}
