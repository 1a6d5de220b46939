package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The report server's settings, kept in config.xml in the env's resources.
 */
public class ConfigManager extends XMLFileManager {
	private List<String> styleNames = new ArrayList<String>();

	public String fileName() {
		return "config.xml";
	}

	/**
	 * Whether the server keeps named styles.
	 */
	public boolean hasStyle() {
		return !styleNames.isEmpty();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "StyleList".equals(reader.getTagName())) {
			styleNames.clear();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader styleReader) {
					if (styleReader.isChildNode() && styleReader.getAttr("name") != null) {
						styleNames.add(styleReader.getAttr("name"));
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Config").startTAG("StyleList");
		for (int i = 0; i < styleNames.size(); i++) {
			writer.startTAG("Style").attr("name", styleNames.get(i)).end();
		}
		writer.end().end();
	}
}
