/*
 * Hands out one shared factory whose create methods each return a new, empty DefaultOrg, Role or
 * Person on every call.
 */
package com.fr.privilege.constants;

import com.fr.privilege.user.embed.DefaultOrg;
import com.fr.privilege.user.embed.Org;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.embed.Role;

/**
 * Makes the new organisations, roles and users of the embedded users.
 */
public class PrivilegeFactory {
	private static final PrivilegeFactory INSTANCE = new PrivilegeFactory();

	private PrivilegeFactory() {
	}

	public static PrivilegeFactory newInstance() {
		// Each call returns the same shared instance, not a new factory.
		return INSTANCE;
	}

	public Org createOrganization() {
		return new DefaultOrg();
	}

	public Role createRole() {
		return new Role();
	}

	public Person createUser() {
		return new Person();
	}
}
