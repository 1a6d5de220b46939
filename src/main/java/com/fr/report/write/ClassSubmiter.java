package com.fr.report.write;

import com.fr.base.core.FRCoreContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Map;

/**
 * A submitter of the user's own: the name of a class that implements Submiter.
 */
public class ClassSubmiter implements Submiter {
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Hands the values to a new instance of the named class.
	 */
	public void submit(Map<String, Object> values) throws Exception {
		Object submiter = FRCoreContext.classForName(className).getDeclaredConstructor().newInstance();
		// The type is checked only after construction, so the constructor runs even for a class
		// that is not a Submiter.
		if (!(submiter instanceof Submiter)) {
			throw new Exception(className + " is not a " + Submiter.class.getName());
		}
		((Submiter) submiter).submit(values);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			className = reader.getAttr("className");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		if (className != null) {
			writer.attr("className", className);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
