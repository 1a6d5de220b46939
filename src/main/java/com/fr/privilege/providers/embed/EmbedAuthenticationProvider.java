/*
 * Looks a login up among the persons of its EmbeddUserService and returns that person's role names
 * when the stored password equals the given one. Reading, writing and cloning all pass through to
 * the service, which the provider owns alone.
 */
package com.fr.privilege.providers.embed;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.services.EmbeddUserService;

/**
 * Checks logins against the users kept in privilege.xml: the person of the login name whose
 * password is the same (compared as stored).
 */
public class EmbedAuthenticationProvider extends AuthenticationProvider {
	private EmbeddUserService userService = new EmbeddUserService();

	public EmbedAuthenticationProvider() {
	}

	/** Never null. */
	public EmbeddUserService getUserService() {
		return userService;
	}

	public void setUserService(EmbeddUserService userService) {
		this.userService = userService == null ? new EmbeddUserService() : userService;
	}

	public String[] authenticate(String username, String password) throws Exception {
		// A null login name skips the lookup. getPerson returns the first person whose name
		// matches.
		Person person = username == null ? null : userService.getEmbeddedUserManager().getPerson(username);
		// A null password is always refused, even when the stored one is null too, because the
		// equals check is never reached.
		if (person == null || password == null || !ComparatorUtils.equals(person.getPassword(), password)) {
			return null;
		}
		// A person with no roles yields an empty array, not null, so the login still counts as
		// accepted. For example, ann with password p1 and roles sales and hr gives {"sales", "hr"}
		// for ("ann", "p1") and null for ("ann", "P1").
		String[] roles = new String[person.getRoleNameCount()];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = person.getRoleName(i);
		}
		return roles;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Resets the service at the start tag. The EmbeddUserService child then fills it in.
			userService = new EmbeddUserService();
		} else if ("EmbeddUserService".equals(reader.getTagName())) {
			reader.readXMLObject(userService);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		userService.writeXML(writer);
	}

	public Object clone() throws CloneNotSupportedException {
		EmbedAuthenticationProvider cloned = (EmbedAuthenticationProvider) super.clone();
		// Copies the service so editing the clone's users leaves this provider's users as they
		// are.
		cloned.userService = (EmbeddUserService) userService.clone();
		return cloned;
	}
}
