package com.fr.privilege.providers;

import com.fr.base.XMLable;

/**
 * A source of users that the privilege settings check a login against: it knows a user's
 * password and roles. It is kept in privilege.xml with ReportXMLUtils.writeXMLable, so it writes
 * only its attributes and children.
 */
public abstract class AuthenticationProvider implements XMLable {

	/**
	 * The settings of the provider's users (of a type of each provider's own).
	 */
	public abstract Object getUserService();

	/**
	 * The role names of the user when the user name and password are right (and the user is not
	 * locked or expired), null when refused.
	 *
	 * @throws Exception when the users can not be read (a database or server not reached)
	 */
	public abstract String[] authenticate(String username, String password) throws Exception;

	/**
	 * A shallow copy. Each provider here replaces its user service with a clone, so copies do not
	 * share settings.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
