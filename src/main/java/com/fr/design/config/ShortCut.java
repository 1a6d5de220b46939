package com.fr.design.config;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * An entry of the designer's menus and toolbars: an action, a sub-menu or a separator.
 */
public abstract class ShortCut {

	/**
	 * Adds this entry at the end of the menu.
	 */
	public abstract void intoJPopupMenu(JPopupMenu menu);

	/**
	 * Adds this entry at the end of the toolbar.
	 */
	public abstract void intoJToolBar(JToolBar toolBar);
}
