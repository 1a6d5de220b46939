/*
 * Adds a url attribute to the named link, read and written after the name through the superclass
 * steps.
 */
package com.fr.report.web;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A link to a web address.
 */
public class WebHyperlink extends Hyperlink {
	private String url;

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		// Only the attribute step sets the url; child elements leave it as it is.
		if (reader.isAttr()) {
			url = reader.getAttr("url");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("url", url);
	}
}
