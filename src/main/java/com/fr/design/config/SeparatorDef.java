package com.fr.design.config;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * A separator line in a menu or a toolbar.
 */
public class SeparatorDef extends ShortCut {
	/**
	 * A separator holds no state, so this one shared instance serves for every separator.
	 */
	public static final SeparatorDef DEFAULT = new SeparatorDef();

	private SeparatorDef() {
	}

	public void intoJPopupMenu(JPopupMenu menu) {
		menu.addSeparator();
	}

	public void intoJToolBar(JToolBar toolBar) {
		toolBar.addSeparator();
	}
}
