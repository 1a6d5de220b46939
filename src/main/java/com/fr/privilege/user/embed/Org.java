package com.fr.privilege.user.embed;

import com.fr.base.XMLable;

/**
 * An organisation of the embedded users: a named node with an ID and a description, holding the
 * organisations under it in order. Persons belong to one by its ID.
 */
public interface Org extends XMLable {

	public String getName();

	public void setName(String name);

	/**
	 * Persons belong to an organisation by this ID, so changing it leaves them outside it.
	 */
	public String getID();

	public void setID(String id);

	public String getDescription();

	public void setDescription(String description);

	public int getChildCount();

	public Org getChild(int i);

	public void clearChildren();

	public void addChild(Org child);
}
