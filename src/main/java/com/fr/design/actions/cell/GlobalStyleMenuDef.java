package com.fr.design.actions.cell;

import com.fr.base.Inter;
import com.fr.design.config.MenuDef;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The sub-menu of the server's named cell styles, each giving its style to the selected cells.
 * The list of named styles comes with the server style work; until then the menu shows a single
 * disabled "None" item.
 */
public class GlobalStyleMenuDef extends MenuDef {

	public GlobalStyleMenuDef() {
		super(Inter.getLocText("M_Cell-Global_Style"), 'G');
		setIconPath("/com/fr/design/images/m_cell/globalStyle.png");
	}

	/**
	 * Lists the named styles of the current env; there are none yet.
	 */
	protected void fillPopupMenu(JPopupMenu popup) {
		JMenuItem noneItem = new JMenuItem(Inter.getLocText("None"));
		noneItem.setEnabled(false);
		popup.add(noneItem);
	}
}
