package com.fr.base;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;

/**
 * An object that reads itself from XML and writes itself back in the same form.
 */
public interface XMLable extends XMLReadable, Cloneable {

	public void writeXML(XMLPrintWriter writer);

	/**
	 * Redeclared public so callers can clone through the interface; Object.clone is protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
