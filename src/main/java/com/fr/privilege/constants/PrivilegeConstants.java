package com.fr.privilege.constants;

/**
 * The names of the parameters that carry a user's login and authority on the report server.
 */
public interface PrivilegeConstants {

	/** The user's name; the session attribute of the logged-in user. */
	public static final String FR_USERNAME = "fr_username";
	/** The user's password, sent to log in. */
	public static final String FR_PASSWORD = "fr_password";
	/** The user's roles, separated by commas; the session attribute of the logged-in user. */
	public static final String FR_AUTHORITY = "fr_authority";

	/**
	 * All of them: they are taken out of the parameters a request sends, so only the session's
	 * login can give a report its user and authority.
	 */
	public static final String[] FR_AUTHENTICATION_ALL = {FR_USERNAME, FR_PASSWORD, FR_AUTHORITY};
}
