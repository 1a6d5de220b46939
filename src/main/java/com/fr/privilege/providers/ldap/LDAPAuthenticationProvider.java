/*
 * Fits an LDAPUserService to the provider contract. authenticate hands the login straight to the
 * service, and reading, writing and cloning pass through to it, so each provider owns its own
 * service.
 */
package com.fr.privilege.providers.ldap;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.user.services.LDAPUserService;

/**
 * Checks logins against the users of an LDAP server by binding as the user; see LDAPUserService
 * for the user's DN and roles.
 */
public class LDAPAuthenticationProvider extends AuthenticationProvider {
	private LDAPUserService userService = new LDAPUserService();

	public LDAPAuthenticationProvider() {
	}

	/** Never null. */
	public LDAPUserService getUserService() {
		return userService;
	}

	public void setUserService(LDAPUserService userService) {
		// A null service is replaced by a fresh one, so the getter and authenticate never meet
		// null.
		this.userService = userService == null ? new LDAPUserService() : userService;
	}

	public String[] authenticate(String username, String password) throws Exception {
		// Exceptions from the service pass up unchanged. PrivilegeManager.authenticate logs them
		// and moves on to the next provider.
		return userService.authenticate(username, password);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// The start tag resets the service so settings from an earlier read do not survive.
			// The LDAPUserService child then fills it in.
			userService = new LDAPUserService();
		} else if ("LDAPUserService".equals(reader.getTagName())) {
			reader.readXMLObject(userService);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		userService.writeXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		LDAPAuthenticationProvider cloned = (LDAPAuthenticationProvider) super.clone();
		// Copies the service so the clone's server settings can be edited apart from this one.
		cloned.userService = (LDAPUserService) userService.clone();
		return cloned;
	}
}
