/*
 * Keeps a cell's hyperlinks in a list. Reading fills it one child element at a time, and writing
 * puts the links back in that order inside a <HyperlinkGroup> element; cloning copies each link.
 */
package com.fr.report.web;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hyperlinks of a cell, in their order.
 */
public class HyperlinkGroup implements XMLable {
	private List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();

	public HyperlinkGroup() {
	}

	public HyperlinkGroup(Hyperlink[] hyperlinks) {
		// A new ArrayList, so links added later are not written through to the given array.
		this.hyperlinks = new ArrayList<Hyperlink>(Arrays.asList(hyperlinks));
	}

	public int size() {
		return hyperlinks.size();
	}

	public Hyperlink getHyperlink(int index) {
		return hyperlinks.get(index);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			// Any child element is taken as a hyperlink, and a null result from readXMLable adds
			// nothing.
			Hyperlink hyperlink = ReportXMLUtils.readXMLable(reader, Hyperlink.class);
			if (hyperlink != null) {
				hyperlinks.add(hyperlink);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("HyperlinkGroup");
		for (int i = 0; i < hyperlinks.size(); i++) {
			// Each link goes through ReportXMLUtils.writeXMLable with the tag Hyperlink, the same
			// helper family that readXML reads it back with.
			ReportXMLUtils.writeXMLable(writer, "Hyperlink", null, hyperlinks.get(i));
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		HyperlinkGroup cloned = (HyperlinkGroup) super.clone();
		// A fresh list of cloned links, so the copy and the original share no Hyperlink objects.
		cloned.hyperlinks = new ArrayList<Hyperlink>();
		for (int i = 0; i < hyperlinks.size(); i++) {
			cloned.hyperlinks.add((Hyperlink) hyperlinks.get(i).clone());
		}
		return cloned;
	}
}
