package com.fr.design.gui.controlpane;

import com.fr.base.Nameable;

import javax.swing.Icon;

/**
 * One entry of a JControlPane's add menu: its text, its icon and the item it adds.
 */
public interface NameableCreator {

	public Nameable createNameable();

	/**
	 * The menu text; JControlPane also uses it as the prefix of new items' names, e.g. "Table"
	 * gives "Table1".
	 */
	public String menuName();

	public Icon menuIcon();
}
