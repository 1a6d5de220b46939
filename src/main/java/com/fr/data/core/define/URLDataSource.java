/*
 * Reads data from an address kept as a string: each call to getSourceStream opens a new stream on
 * that URL, and the address is saved and restored as the url attribute.
 */
package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

/**
 * The bytes at a URL.
 */
public class URLDataSource implements DataSource {
	private String url;

	public URLDataSource() {
	}

	public URLDataSource(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * A null or malformed url fails here, when the URL is built, because the constructors only
	 * store the string.
	 */
	public InputStream getSourceStream() throws Exception {
		return new URL(url).openStream();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			url = reader.getAttr("url");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("url", url);
	}

	/**
	 * Equality and the hash use only the url, so two sources that both have a null url are equal.
	 */
	public boolean equals(Object o) {
		return o instanceof URLDataSource && Objects.equals(url, ((URLDataSource) o).url);
	}

	public int hashCode() {
		return Objects.hashCode(url);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
