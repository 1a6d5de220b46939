package com.fr.report.io.xml;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The version of the XML file that a thread is reading, so that the readers on that thread can
 * read older forms.
 */
public class SynchronizedVersion {
	/**
	 * Weak keys let a thread's entry go once the thread itself is collected.
	 */
	private static final Map<Thread, SynchronizedVersion> VERSIONS = new WeakHashMap<Thread, SynchronizedVersion>();

	private String xmlVersion;

	private SynchronizedVersion() {
	}

	/**
	 * Synchronized because WeakHashMap is not thread-safe; the first call for a thread creates its
	 * entry.
	 */
	public static synchronized SynchronizedVersion getSynchronizedVersion(Thread thread) {
		SynchronizedVersion version = VERSIONS.get(thread);
		if (version == null) {
			version = new SynchronizedVersion();
			VERSIONS.put(thread, version);
		}
		return version;
	}

	public void setXmlVersionByString(String xmlVersion) {
		this.xmlVersion = xmlVersion;
	}
}
