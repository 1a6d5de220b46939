package com.fr.privilege.manager;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.authority.AuthorityAllocation;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.ui.DefaultLoginoutUI;
import com.fr.privilege.user.embed.Person;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The report server's privilege settings, kept in privilege.xml in the env's resources: whether
 * privileges are checked at all, the providers that logins are checked against in order, the
 * roles with what each is granted, by role name in the order they were added, and how users are
 * asked to log in.
 */
public class PrivilegeManager extends XMLFileManager {
	private boolean enable = false;
	private List<AuthenticationProvider> providers = new ArrayList<AuthenticationProvider>();
	/**
	 * Keyed by role name. LinkedHashMap keeps the order in which roles were first added, and roles
	 * are listed and written in that order.
	 */
	private Map<String, AuthorityAllocation> authorityAllocations = new LinkedHashMap<String, AuthorityAllocation>();
	private DefaultLoginoutUI loginoutUI = new DefaultLoginoutUI();

	public String fileName() {
		return "privilege.xml";
	}

	/**
	 * Whether the server checks privileges.
	 */
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getAuthenticationProviderCount() {
		return providers.size();
	}

	public AuthenticationProvider getAuthenticationProvider(int i) {
		return providers.get(i);
	}

	public void clearAuthenticationProvider() {
		providers.clear();
	}

	/**
	 * Adds the provider after the others; logins are checked against the providers in order.
	 */
	public void addAuthenticationProvider(AuthenticationProvider provider) {
		if (provider != null) {
			providers.add(provider);
		}
	}

	/**
	 * The user of that login name with the role names of the first provider that accepts the user
	 * name and password, or null when none does. A provider that fails (e.g. its database or LDAP
	 * server can not be reached) is logged and counts as refusing, so the next one is tried.
	 */
	public Person authenticate(String username, String password) throws Exception {
		for (int i = 0; i < providers.size(); i++) {
			String[] roles;
			try {
				// An exception here means the provider failed, not that it refused. Only a null
				// result refuses.
				roles = providers.get(i).authenticate(username, password);
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, "Can not check the user against the "
						+ providers.get(i).getClass().getName() + ": " + e.getMessage(), e);
				continue;
			}
			// An empty array still accepts the login, and the user gets in with no roles.
			if (roles != null) {
				Person person = new Person();
				person.setName(username);
				for (int j = 0; j < roles.length; j++) {
					// addRoleName drops null and repeated names, so {"a", "a", null} gives the
					// single role "a".
					person.addRoleName(roles[j]);
				}
				return person;
			}
		}
		return null;
	}

	/** How users are asked to log in; never null. */
	public DefaultLoginoutUI getLoginoutUI() {
		return loginoutUI;
	}

	public void setLoginoutUI(DefaultLoginoutUI loginoutUI) {
		this.loginoutUI = loginoutUI == null ? new DefaultLoginoutUI() : loginoutUI;
	}

	/**
	 * The roles that have grants, in order; system roles only when includeSystemRoles is true.
	 */
	public Authority[] listAllAuthorities(boolean includeSystemRoles) {
		List<Authority> result = new ArrayList<Authority>();
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			Authority authority = it.next().getAuthority();
			// An allocation without a role can not be added, but this check still keeps a null out
			// of the array.
			if (authority != null && (includeSystemRoles || !authority.isSystem())) {
				result.add(authority);
			}
		}
		return result.toArray(new Authority[result.size()]);
	}

	/**
	 * The grants of the role of that name, or null when it has none.
	 */
	public AuthorityAllocation getAuthorityAllocation(String roleName) {
		return authorityAllocations.get(roleName);
	}

	/**
	 * Keeps the grants under the name of their role, in place of any the role had; grants without
	 * a named role are ignored.
	 */
	public void addAuthorityAllocation(AuthorityAllocation authorityAllocation) {
		if (authorityAllocation == null || authorityAllocation.getAuthority() == null
				|| authorityAllocation.getAuthority().getName() == null) {
			return;
		}
		// The key is the name at this moment, so renaming the Authority afterwards does not move
		// it. Replacing a role's grants keeps the role's place in the order.
		authorityAllocations.put(authorityAllocation.getAuthority().getName(), authorityAllocation);
	}

	/**
	 * Whether one of the roles is granted the reportlet at that path for viewing, or for filling
	 * in when forWrite is true: the file itself or a folder it lies in.
	 */
	public boolean isReportletGranted(String[] roleNames, String reportletPath, boolean forWrite) {
		// A null roleNames grants nothing.
		for (int i = 0; roleNames != null && i < roleNames.length; i++) {
			AuthorityAllocation authorityAllocation = authorityAllocations.get(roleNames[i]);
			Allocation allocation = authorityAllocation == null ? null : authorityAllocation.getAllocation();
			// A role without grants counts 0, so the inner loop never reaches a null allocation.
			int count = allocation == null ? 0 : forWrite ? allocation.getFormCount() : allocation.getViewCount();
			for (int j = 0; j < count; j++) {
				if ((forWrite ? allocation.getForm(j) : allocation.getView(j)).contains(reportletPath)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether one of the roles may design the reportlet file or folder at that path: a Design
	 * grant of it or of a folder it lies in. A folder (dir true) is also granted when a granted
	 * file or folder lies under it, so that the way to the grant can be listed.
	 */
	public boolean isDesignGranted(String[] roleNames, String reportletPath, boolean dir) {
		// Built once for all roles and used only when dir is true.
		FileFrag folder = new FileFrag(reportletPath, true);
		for (int i = 0; roleNames != null && i < roleNames.length; i++) {
			AuthorityAllocation authorityAllocation = authorityAllocations.get(roleNames[i]);
			Allocation allocation = authorityAllocation == null ? null : authorityAllocation.getAllocation();
			for (int j = 0; allocation != null && j < allocation.getDesignCount(); j++) {
				if (allocation.getDesign(j).contains(reportletPath) || (dir && folder.contains(allocation.getDesign(j).getPath()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes away the grants of the role of that name.
	 */
	public void clearAuthorityAllocation(String roleName) {
		authorityAllocations.remove(roleName);
	}

	/**
	 * The roles' grants as read-only Map.Entry objects: the key is the role name, the value its
	 * AuthorityAllocation.
	 */
	public Iterator<Map.Entry<String, AuthorityAllocation>> authorityAllocationIterator() {
		// Read-only: remove() on the iterator and setValue on an entry throw
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(authorityAllocations).entrySet().iterator();
	}

	public void readXML(XMLableReader reader) {
		// The attributes come first in the element. Everything is cleared here, so the children
		// that follow replace what was held rather than merging with it.
		if (reader.isAttr()) {
			enable = Boolean.valueOf(reader.getAttr("enable")).booleanValue();
			authorityAllocations.clear();
			providers.clear();
			loginoutUI = new DefaultLoginoutUI();
		} else if ("AuthorityAllocation".equals(reader.getTagName())) {
			AuthorityAllocation authorityAllocation = new AuthorityAllocation();
			reader.readXMLObject(authorityAllocation);
			addAuthorityAllocation(authorityAllocation);
		} else if ("AuthenticationProvider".equals(reader.getTagName())) {
			// A provider element that yields null is dropped by addAuthenticationProvider.
			addAuthenticationProvider(ReportXMLUtils.readXMLable(reader, AuthenticationProvider.class));
		} else if ("LoginoutUI".equals(reader.getTagName())) {
			// Reads into the fresh object made at the attribute event. Without a LoginoutUI
			// element the default form stays.
			reader.readXMLObject(loginoutUI);
		}
	}

	/**
	 * Writes a &lt;PrivilegeManager enable="..."&gt; element holding the providers in order as
	 * &lt;AuthenticationProvider class="..."&gt; elements, one AuthorityAllocation element per
	 * role and the LoginoutUI element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("PrivilegeManager").attr("enable", enable);
		for (int i = 0; i < providers.size(); i++) {
			// The class attribute is what lets readXML make the same provider type again.
			ReportXMLUtils.writeXMLable(writer, "AuthenticationProvider", null, providers.get(i));
		}
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			it.next().writeXML(writer);
		}
		loginoutUI.writeXML(writer);
		writer.end();
	}

	/**
	 * A copy whose providers, roles, grants and login settings are copies too, so that editing it
	 * leaves this one as it is.
	 */
	public Object clone() throws CloneNotSupportedException {
		PrivilegeManager cloned = (PrivilegeManager) super.clone();
		cloned.providers = new ArrayList<AuthenticationProvider>();
		for (int i = 0; i < providers.size(); i++) {
			cloned.providers.add((AuthenticationProvider) providers.get(i).clone());
		}
		cloned.loginoutUI = (DefaultLoginoutUI) loginoutUI.clone();
		cloned.authorityAllocations = new LinkedHashMap<String, AuthorityAllocation>();
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			// Added through addAuthorityAllocation, so the copies are keyed by their own role
			// names and keep the same order.
			cloned.addAuthorityAllocation((AuthorityAllocation) it.next().clone());
		}
		return cloned;
	}
}
