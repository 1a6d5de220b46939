/*
 * Fits a DaoUserService to the provider contract. authenticate hands the login straight to the
 * service, and reading, writing and cloning pass through to it, so each provider owns its own
 * service.
 */
package com.fr.privilege.providers.dao;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.user.services.DaoUserService;

/**
 * Checks logins against the users of a database, read through the data sets of its
 * DaoUserService.
 */
public class DaoAuthenticationProvider extends AuthenticationProvider {
	private DaoUserService userService = new DaoUserService();

	public DaoAuthenticationProvider() {
	}

	/** Never null. */
	public DaoUserService getUserService() {
		return userService;
	}

	public void setUserService(DaoUserService userService) {
		// A null service is replaced by a fresh one, so the getter and authenticate never meet
		// null.
		this.userService = userService == null ? new DaoUserService() : userService;
	}

	public String[] authenticate(String username, String password) throws Exception {
		return userService.authenticate(username, password);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// The start tag resets the service so settings from an earlier read do not survive.
			// The DaoUserService child then fills it in.
			userService = new DaoUserService();
		} else if ("DaoUserService".equals(reader.getTagName())) {
			reader.readXMLObject(userService);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		userService.writeXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		DaoAuthenticationProvider cloned = (DaoAuthenticationProvider) super.clone();
		// Copies the service so the clone's data sets and field names can be edited apart from
		// this one.
		cloned.userService = (DaoUserService) userService.clone();
		return cloned;
	}
}
