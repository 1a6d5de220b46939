package com.fr.design.config;

import com.fr.base.BaseUtils;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.actions.UpdateAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu: a name, a mnemonic, an icon and its entries. In a menu it is a sub-menu, in a toolbar a
 * button that drops the entries down.
 */
public class MenuDef extends ShortCut {
	protected String name;
	/**
	 * A mnemonic of 0 means none.
	 */
	protected char mnemonic;
	/**
	 * Null means no icon; a toolbar button then shows the name as text instead.
	 */
	protected String iconPath;
	protected List<ShortCut> shortCutList = new ArrayList<ShortCut>();

	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(char mnemonic) {
		this.mnemonic = mnemonic;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void addShortCut(ShortCut shortCut) {
		shortCutList.add(shortCut);
	}

	public int getShortCutCount() {
		return shortCutList.size();
	}

	public ShortCut getShortCut(int index) {
		return shortCutList.get(index);
	}

	public void clearShortCuts() {
		shortCutList.clear();
	}

	/**
	 * The menu with the entries; it is filled again each time it opens, so that entries that
	 * change and the enabled states are up to date.
	 */
	public JMenu createJMenu() {
		final JMenu menu = new JMenu(name);
		// A zero mnemonic is left unset.
		if (mnemonic != 0) {
			menu.setMnemonic(mnemonic);
		}
		if (iconPath != null) {
			menu.setIcon(BaseUtils.readIcon(iconPath));
		}
		// Filled once now, so the menu already has items before it is first opened.
		fillPopupMenu(menu.getPopupMenu());
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Enabled states are updated first, so the refilled items show the current states.
				updateShortCuts();
				// Clears the old items; without this, every opening would add the entries again.
				menu.removeAll();
				fillPopupMenu(menu.getPopupMenu());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * A new popup with the entries, their enabled state worked out now.
	 */
	public JPopupMenu createJPopupMenu() {
		updateShortCuts();
		JPopupMenu popup = new JPopupMenu();
		fillPopupMenu(popup);
		return popup;
	}

	/**
	 * Works out the enabled state of every action in the menu and its sub-menus; their items
	 * follow it, and a menu is filled again when it opens.
	 */
	public void updateMenu() {
		updateShortCuts();
	}

	private void updateShortCuts() {
		for (int i = 0; i < shortCutList.size(); i++) {
			ShortCut shortCut = shortCutList.get(i);
			// Sub-menus are updated recursively; separators and other entries have nothing to
			// update.
			if (shortCut instanceof UpdateAction) {
				((UpdateAction) shortCut).update();
			} else if (shortCut instanceof MenuDef) {
				((MenuDef) shortCut).updateShortCuts();
			}
		}
	}

	/**
	 * Adds the entries to the popup; a menu whose entries change overrides this.
	 */
	protected void fillPopupMenu(JPopupMenu popup) {
		for (int i = 0; i < shortCutList.size(); i++) {
			shortCutList.get(i).intoJPopupMenu(popup);
		}
	}

	public void intoJPopupMenu(JPopupMenu menu) {
		// A new JMenu is made each time, so the same MenuDef can sit in several menus.
		menu.add(createJMenu());
	}

	public void intoJToolBar(JToolBar toolBar) {
		// With no icon path, the button shows the name as text.
		final JButton button = new JButton(iconPath == null ? null : BaseUtils.readIcon(iconPath));
		if (iconPath == null) {
			button.setText(name);
		}
		button.setToolTipText(name);
		button.setFocusable(false);
		// Listens for the mouse press rather than an action, so the popup drops as soon as the
		// button is pressed.
		button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A disabled button still gets mouse events, so the check is needed here.
				if (button.isEnabled()) {
					// The popup opens just below the button, at x 0 and y equal to the button's
					// height.
					GUICoreUtils.showPopupMenu(createJPopupMenu(), button, 0, button.getHeight());
				}
			}
		});
		toolBar.add(button);
	}
}
