package com.fr.design.gui.controlpane;

import com.fr.base.Nameable;

import javax.swing.Icon;

/**
 * A creator whose menu entry has no icon unless menuIcon is overridden.
 */
public abstract class AbstractNameableCreator implements NameableCreator {

	public abstract Nameable createNameable();

	public abstract String menuName();

	/**
	 * A null icon leaves the menu item with text only.
	 */
	public Icon menuIcon() {
		return null;
	}
}
