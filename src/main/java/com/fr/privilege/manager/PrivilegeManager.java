package com.fr.privilege.manager;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.authority.AuthorityAllocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report server's privilege settings, kept in privilege.xml in the env's resources: whether
 * privileges are checked at all, and the roles with what each is granted, by role name in the
 * order they were added.
 */
public class PrivilegeManager extends XMLFileManager {
	private boolean enable = false;
	private Map<String, AuthorityAllocation> authorityAllocations = new LinkedHashMap<String, AuthorityAllocation>();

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

	/**
	 * The roles that have grants, in order; system roles only when includeSystemRoles is true.
	 */
	public Authority[] listAllAuthorities(boolean includeSystemRoles) {
		List<Authority> result = new ArrayList<Authority>();
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			Authority authority = it.next().getAuthority();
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
		authorityAllocations.put(authorityAllocation.getAuthority().getName(), authorityAllocation);
	}

	/**
	 * The roles' grants as read-only Map.Entry objects: the key is the role name, the value its
	 * AuthorityAllocation.
	 */
	public Iterator<Map.Entry<String, AuthorityAllocation>> authorityAllocationIterator() {
		return Collections.unmodifiableMap(authorityAllocations).entrySet().iterator();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			enable = Boolean.valueOf(reader.getAttr("enable")).booleanValue();
			authorityAllocations.clear();
		} else if ("AuthorityAllocation".equals(reader.getTagName())) {
			AuthorityAllocation authorityAllocation = new AuthorityAllocation();
			reader.readXMLObject(authorityAllocation);
			addAuthorityAllocation(authorityAllocation);
		}
	}

	/**
	 * Writes a &lt;PrivilegeManager enable="..."&gt; element holding one AuthorityAllocation
	 * element per role.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("PrivilegeManager").attr("enable", enable);
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			it.next().writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy whose roles and grants are copies too, so that editing it leaves this one as it is.
	 */
	public Object clone() throws CloneNotSupportedException {
		PrivilegeManager cloned = (PrivilegeManager) super.clone();
		cloned.authorityAllocations = new LinkedHashMap<String, AuthorityAllocation>();
		for (Iterator<AuthorityAllocation> it = authorityAllocations.values().iterator(); it.hasNext();) {
			cloned.addAuthorityAllocation((AuthorityAllocation) it.next().clone());
		}
		return cloned;
	}
}
