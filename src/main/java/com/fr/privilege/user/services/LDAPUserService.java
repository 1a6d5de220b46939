package com.fr.privilege.user.services;

import com.fr.base.StringUtils;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.authority.Authority;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * The users of an LDAP server, reached through JNDI with the context factory (by default
 * com.sun.jndi.ldap.LdapCtxFactory), the URL, the authentication (by default "simple") and the
 * referral setting.
 * <p>
 * A user's DN (the principal a user binds as) is "uid=NAME," + the search base, or, when a
 * principal suffix is set, NAME + the suffix (e.g. "@example.com" for Active Directory, or
 * ",ou=people,dc=example,dc=com"). The roles are the groups under the search base: the cn of each
 * entry whose member or uniqueMember is the user's DN; they are searched as the system user (or
 * as the user when no system user is set).
 */
public class LDAPUserService implements XMLable {
	private static final String DEFAULT_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	private static final String DEFAULT_AUTHENTICATION = "simple";

	private String url;
	private String searchBase;
	private String principalSuffix;
	private String systemUsername;
	private String systemPassword;
	private String authentication;
	private String contextFactory;
	private String referral;

	public LDAPUserService() {
	}

	/**
	 * The cn of every group under the search base, searched as the system user.
	 */
	public Authority[] listAuthoritiesDirectly() throws Exception {
		// With no system user set, connect sets no principal or credentials.
		DirContext context = connect(systemUsername, systemPassword);
		try {
			String[] names = searchGroups(context, "(|(objectClass=groupOfNames)(objectClass=groupOfUniqueNames)(objectClass=group)(objectClass=posixGroup))");
			Authority[] result = new Authority[names.length];
			for (int i = 0; i < names.length; i++) {
				result[i] = new Authority(names[i]);
			}
			return result;
		} finally {
			// Closed even when the search throws, so the connection is never left open.
			context.close();
		}
	}

	/**
	 * The cn of the user's groups when the user can bind with the password, else null. An empty
	 * password is refused, since LDAP takes it as an anonymous bind; so is every user while no URL
	 * is set.
	 */
	public String[] authenticate(String username, String password) throws Exception {
		// A blank URL or name, or an empty password, returns null without contacting the server.
		if (StringUtils.isBlank(url) || StringUtils.isBlank(username) || password == null || password.length() == 0) {
			return null;
		}
		String dn = toPrincipal(username);
		DirContext userContext;
		try {
			// The bind checks the password. A wrong password throws AuthenticationException and
			// gives null; other naming errors (server down, bad URL) reach the caller.
			userContext = connect(dn, password);
		} catch (javax.naming.AuthenticationException e) {
			return null;
		}
		DirContext context = userContext;
		try {
			// With a system user, the groups are searched over a second connection bound as that
			// user; without one, over the user's own connection.
			if (!StringUtils.isBlank(systemUsername)) {
				context = connect(systemUsername, systemPassword);
			}
			// The DN is escaped before it goes into the filter, so a name like "a*" matches only
			// itself, not every member whose DN starts with "a".
			String escaped = escapeFilter(dn);
			return searchGroups(context, "(|(member=" + escaped + ")(uniqueMember=" + escaped + "))");
		} finally {
			// The second connection is closed only when one was opened. The user's connection is
			// always closed, even when the search throws.
			if (context != userContext) {
				context.close();
			}
			userContext.close();
		}
	}

	/** The DN or principal the user binds as; see the class comment. */
	private String toPrincipal(String username) {
		if (!StringUtils.isBlank(principalSuffix)) {
			return username + principalSuffix;
		}
		return "uid=" + username + (StringUtils.isBlank(searchBase) ? "" : "," + searchBase);
	}

	private DirContext connect(String principal, String credentials) throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, StringUtils.isBlank(contextFactory) ? DEFAULT_CONTEXT_FACTORY : contextFactory);
		env.put(Context.PROVIDER_URL, url == null ? "" : url);
		env.put(Context.SECURITY_AUTHENTICATION, StringUtils.isBlank(authentication) ? DEFAULT_AUTHENTICATION : authentication);
		// Without a principal, no credentials are set either.
		if (!StringUtils.isBlank(principal)) {
			env.put(Context.SECURITY_PRINCIPAL, principal);
			// A null password is sent as an empty one.
			env.put(Context.SECURITY_CREDENTIALS, credentials == null ? "" : credentials);
		}
		if (!StringUtils.isBlank(referral)) {
			env.put(Context.REFERRAL, referral);
		}
		return new InitialDirContext(env);
	}

	private String[] searchGroups(DirContext context, String filter) throws NamingException {
		SearchControls controls = new SearchControls();
		// Subtree scope finds groups at any depth under the search base. Only cn is fetched.
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(new String[]{"cn"});
		List<String> names = new ArrayList<String>();
		// A null search base searches from the entry the URL names.
		NamingEnumeration<SearchResult> results = context.search(searchBase == null ? "" : searchBase, filter, controls);
		try {
			while (results.hasMore()) {
				Attribute cn = results.next().getAttributes().get("cn");
				// Entries without a cn are skipped. A cn found twice, e.g. in two subtrees, is
				// listed once.
				if (cn != null && cn.get() != null && !names.contains(cn.get().toString())) {
					names.add(cn.get().toString());
				}
			}
		} finally {
			results.close();
		}
		return names.toArray(new String[names.size()]);
	}

	/** Escapes the characters that mean something in an LDAP search filter (RFC 4515). */
	private static String escapeFilter(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each such character becomes a backslash and two hex digits: "a(b)*" becomes
			// "a\28b\29\2a".
			if (c == '\\' || c == '*' || c == '(' || c == ')' || c == '\0') {
				sb.append('\\').append(String.format("%02x", Integer.valueOf(c)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}

	public String getPrincipalSuffix() {
		return principalSuffix;
	}

	public void setPrincipalSuffix(String principalSuffix) {
		this.principalSuffix = principalSuffix;
	}

	public String getSystemUsername() {
		return systemUsername;
	}

	public void setSystemUsername(String systemUsername) {
		this.systemUsername = systemUsername;
	}

	public String getSystemPassword() {
		return systemPassword;
	}

	public void setSystemPassword(String systemPassword) {
		this.systemPassword = systemPassword;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getContextFactory() {
		return contextFactory;
	}

	public void setContextFactory(String contextFactory) {
		this.contextFactory = contextFactory;
	}

	public String getReferral() {
		return referral;
	}

	public void setReferral(String referral) {
		this.referral = referral;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			url = reader.getAttr("url");
			searchBase = reader.getAttr("searchBase");
			principalSuffix = reader.getAttr("principalSuffix");
			systemUsername = reader.getAttr("systemUsername");
			systemPassword = reader.getAttr("systemPassword");
			authentication = reader.getAttr("authentication");
			contextFactory = reader.getAttr("contextFactory");
			referral = reader.getAttr("referral");
		}
	}

	/**
	 * Writes an &lt;LDAPUserService&gt; element with the eight settings as attributes.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("LDAPUserService").attr("url", url).attr("searchBase", searchBase)
				.attr("principalSuffix", principalSuffix).attr("systemUsername", systemUsername)
				.attr("systemPassword", systemPassword).attr("authentication", authentication)
				.attr("contextFactory", contextFactory).attr("referral", referral).end();
	}

	/**
	 * All fields are strings, so the shallow copy shares nothing that can change.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
