package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A folder of the start page: its name over its child nodes, shown open when the show flag is
 * set.
 */
public class FolderDef extends NodeDef {
	private boolean show;

	/**
	 * Whether the start page shows the folder's children open.
	 */
	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// Anything but "true" in any case, including a missing attribute, reads as false.
			show = Boolean.valueOf(reader.getAttr("show")).booleanValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Written after the name, among the attributes of the element its holder opened.
		writer.attr("show", show);
	}
}
