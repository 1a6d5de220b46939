package com.fr.privilege.user.embed;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A user, by login name, with a real name, a password (kept as given), the ID of the
 * organisation the user belongs to and the names of the roles the user has. A user shows as the
 * real name, or the login name when there is none.
 */
public class Person implements XMLable {
	private String name;
	private String realName;
	/**
	 * EmbedAuthenticationProvider compares a login's password with this value exactly as it
	 * stands.
	 */
	private String password;
	private String orgID;
	private List<String> roleNames = new ArrayList<String>();

	public Person() {
	}

	/** The login name. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public int getRoleNameCount() {
		return roleNames.size();
	}

	public String getRoleName(int i) {
		return roleNames.get(i);
	}

	/**
	 * Gives the user the role of that name; a role the user has already is kept once.
	 */
	public void addRoleName(String roleName) {
		// Null names are dropped, and repeats are found with String.equals, so "a" and "A" are two
		// roles.
		if (roleName != null && !roleNames.contains(roleName)) {
			roleNames.add(roleName);
		}
	}

	public void clearAllRoleNames() {
		roleNames.clear();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			realName = reader.getAttr("realName");
			password = reader.getAttr("password");
			orgID = reader.getAttr("orgID");
			// The attribute event comes first. Role names are cleared here, so the RoleName
			// elements that follow replace them.
			roleNames.clear();
		} else if ("RoleName".equals(reader.getTagName())) {
			// Goes through addRoleName, so a RoleName without a name, or a repeated one, is
			// dropped.
			addRoleName(reader.getAttr("name"));
		}
	}

	/**
	 * Writes a &lt;Person name realName password orgID&gt; element holding one
	 * &lt;RoleName name="..."&gt; per role.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Person").attr("name", name).attr("realName", realName).attr("password", password)
				.attr("orgID", orgID);
		for (int i = 0; i < roleNames.size(); i++) {
			writer.startTAG("RoleName").attr("name", roleNames.get(i)).end();
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		Person cloned = (Person) super.clone();
		// A new list. The names are immutable strings, so the copy shares nothing that can change.
		cloned.roleNames = new ArrayList<String>(roleNames);
		return cloned;
	}

	public String toString() {
		// An empty real name counts as none.
		return realName == null || realName.length() == 0 ? name : realName;
	}
}
