package com.fr.privilege.ui;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * How the report server asks a user to log in: the default form (type 0), a login template
 * computed like a reportlet at the path (type 1), or a redirect to the URL in the path (type 2).
 */
public class DefaultLoginoutUI implements XMLable {
	public static final int DEFAULT_FORM = 0;
	public static final int TEMPLATE = 1;
	public static final int URL = 2;

	private int loginUIType = DEFAULT_FORM;
	private String path;

	public DefaultLoginoutUI() {
	}

	/**
	 * type is not checked against the three constants.
	 */
	public DefaultLoginoutUI(int type, String path) {
		this.loginUIType = type;
		this.path = path;
	}

	public int getLoginUIType() {
		return loginUIType;
	}

	public void setLoginUIType(int loginUIType) {
		this.loginUIType = loginUIType;
	}

	/** The login template's path (type 1) or the login URL (type 2). */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			try {
				// A missing or non-numeric type falls back to the default form, since
				// Integer.parseInt throws NumberFormatException for both. Any other number is kept
				// as read, unchecked.
				loginUIType = Integer.parseInt(reader.getAttr("type"));
			} catch (NumberFormatException e) {
				loginUIType = DEFAULT_FORM;
			}
			path = reader.getAttr("path");
		}
	}

	/**
	 * Writes a &lt;LoginoutUI type="..." path="..."&gt; element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("LoginoutUI").attr("type", loginUIType).attr("path", path).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
