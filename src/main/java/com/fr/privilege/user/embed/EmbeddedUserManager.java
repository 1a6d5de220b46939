package com.fr.privilege.user.embed;

import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users kept in privilege.xml itself: the organisation tree (a root DefaultOrg to start
 * with), the roles in order and the persons in order.
 */
public class EmbeddedUserManager implements XMLable {
	/**
	 * Starts as an empty DefaultOrg. setOrg and readXML keep it non-null, so writeXML and clone
	 * use it directly.
	 */
	private Org org = new DefaultOrg();
	private List<Role> roles = new ArrayList<Role>();
	private List<Person> persons = new ArrayList<Person>();

	public EmbeddedUserManager() {
	}

	public int getRoleCount() {
		return roles.size();
	}

	public Role getRole(int i) {
		return roles.get(i);
	}

	public void clearRoles() {
		roles.clear();
	}

	public void addRole(Role role) {
		if (role != null) {
			roles.add(role);
		}
	}

	/**
	 * The persons who have the role, by its name, in order.
	 */
	public Person[] getPersonWithRole(Role role) {
		List<Person> result = new ArrayList<Person>();
		// A null role matches nobody. The break adds each person at most once.
		for (int i = 0; role != null && i < persons.size(); i++) {
			Person person = persons.get(i);
			for (int j = 0; j < person.getRoleNameCount(); j++) {
				if (ComparatorUtils.equals(person.getRoleName(j), role.getName())) {
					result.add(person);
					break;
				}
			}
		}
		return result.toArray(new Person[result.size()]);
	}

	/** The root of the organisation tree; never null. */
	public Org getOrg() {
		return org;
	}

	public void setOrg(Org org) {
		this.org = org == null ? new DefaultOrg() : org;
	}

	/**
	 * The persons whose organisation ID is the organisation's, in order.
	 */
	public Person[] getPersonWithOrg(Org org) {
		List<Person> result = new ArrayList<Person>();
		for (int i = 0; org != null && i < persons.size(); i++) {
			// Persons are tied to an organisation only by this ID, not by their place in the tree.
			if (ComparatorUtils.equals(persons.get(i).getOrgID(), org.getID())) {
				result.add(persons.get(i));
			}
		}
		return result.toArray(new Person[result.size()]);
	}

	public void removePerson(Person person) {
		// Person does not override equals, so this removes that very object, not another one with
		// the same name.
		persons.remove(person);
	}

	/**
	 * Adds the person at the end; a person held already is kept once.
	 */
	public void addPerson(Person person) {
		// contains also compares by identity. Two Person objects with the same login name are both
		// kept, and getPerson(String) then finds the first.
		if (person != null && !persons.contains(person)) {
			persons.add(person);
		}
	}

	public int getPersonCount() {
		return persons.size();
	}

	public Person getPerson(int i) {
		return persons.get(i);
	}

	/**
	 * The person of that login name, or null.
	 */
	public Person getPerson(String name) {
		for (int i = 0; i < persons.size(); i++) {
			if (ComparatorUtils.equals(persons.get(i).getName(), name)) {
				return persons.get(i);
			}
		}
		return null;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// The attribute event comes first. Everything is reset here, so the children that
			// follow replace what was held.
			org = new DefaultOrg();
			roles.clear();
			persons.clear();
		} else if ("Org".equals(reader.getTagName())) {
			setOrg(ReportXMLUtils.readXMLable(reader, Org.class));
		} else if ("Role".equals(reader.getTagName())) {
			Role role = new Role();
			reader.readXMLObject(role);
			// Roles and persons are added directly in file order, without the checks of addRole
			// and addPerson.
			roles.add(role);
		} else if ("Person".equals(reader.getTagName())) {
			Person person = new Person();
			reader.readXMLObject(person);
			persons.add(person);
		}
	}

	/**
	 * Writes an &lt;EmbeddedUserManager&gt; element: the organisation tree as an &lt;Org
	 * class="..."&gt; element, then the Role and the Person elements.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("EmbeddedUserManager");
		ReportXMLUtils.writeXMLable(writer, "Org", org.getName(), org);
		for (int i = 0; i < roles.size(); i++) {
			roles.get(i).writeXML(writer);
		}
		for (int i = 0; i < persons.size(); i++) {
			persons.get(i).writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy whose organisations, roles and persons are copies too.
	 */
	public Object clone() throws CloneNotSupportedException {
		EmbeddedUserManager cloned = (EmbeddedUserManager) super.clone();
		// The tree is copied from the root down, since DefaultOrg.clone copies its children.
		cloned.org = (Org) org.clone();
		cloned.roles = new ArrayList<Role>();
		for (int i = 0; i < roles.size(); i++) {
			cloned.roles.add((Role) roles.get(i).clone());
		}
		cloned.persons = new ArrayList<Person>();
		for (int i = 0; i < persons.size(); i++) {
			cloned.persons.add((Person) persons.get(i).clone());
		}
		return cloned;
	}
}
