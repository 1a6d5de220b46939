package com.fr.privilege.user.embed;

import java.util.ArrayList;
import java.util.List;

/**
 * A user, by login name, with the names of the roles the user has.
 */
public class Person {
	private String name;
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
		if (roleName != null && !roleNames.contains(roleName)) {
			roleNames.add(roleName);
		}
	}
}
