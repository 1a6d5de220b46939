package com.fr.design.gui.xlist;

/**
 * Told when an item of a JNameEdList is renamed.
 */
public interface ModNameActionListener {

	/**
	 * Called after the item already holds newName; index is its row.
	 */
	public void nameModed(int index, String oldName, String newName);
}
