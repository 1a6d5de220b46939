package com.fr.base.xml;

/**
 * An object that reads itself from XML: readXML is called once with the reader on the element's
 * attributes (isAttr) and once for every child element (isChildNode).
 */
public interface XMLReadable {

	/**
	 * The same object receives both kinds of call, so it has to check isAttr or isChildNode before
	 * reading.
	 */
	public void readXML(XMLableReader reader);
}
