package com.fr.design.actions.cell;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.file.ConfigManager;
import com.fr.cell.ReportPane;
import com.fr.design.actions.cell.style.CellStyleAction;
import com.fr.design.config.MenuDef;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.CellElement;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The sub-menu of the server's named cell styles, each giving its style to the selected cells;
 * a single disabled "None" item when the server has none.
 */
public class GlobalStyleMenuDef extends MenuDef {

	public GlobalStyleMenuDef() {
		super(Inter.getLocText("M_Cell-Global_Style"), 'G');
		setIconPath("/com/fr/design/images/m_cell/globalStyle.png");
	}

	/**
	 * One item per named style of the current env, in order.
	 */
	protected void fillPopupMenu(JPopupMenu popup) {
		ConfigManager manager = FRContext.getConfigManager();
		for (Iterator<String> it = manager.getStyleNameIterator(); it.hasNext();) {
			// Final so the listener can use it. The style is looked up by name on click, not when
			// the menu is built, so a name with no style by then does nothing.
			final String name = it.next();
			JMenuItem item = new JMenuItem(name);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyStyle(name);
				}
			});
			popup.add(item);
		}
		// The disabled None item keeps the sub-menu from opening blank when there are no styles.
		if (!manager.hasStyle()) {
			JMenuItem noneItem = new JMenuItem(Inter.getLocText("None"));
			noneItem.setEnabled(false);
			popup.add(noneItem);
		}
	}

	/**
	 * Gives every cell of the selected area of the report being edited the named style of the
	 * current env as a whole, with undo; nothing happens when there is no such style or no cells
	 * are selected.
	 */
	public static void applyStyle(String name) {
		final Style style = FRContext.getConfigManager().getStyle(name);
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// This returns before stopEditing, so an unknown name changes nothing and records no undo.
		if (style == null || reportPane == null) {
			return;
		}
		reportPane.getGrid().stopEditing();
		CellStyleAction.applyStyleChange(reportPane, new CellStyleAction.StyleChange() {
			public Style changeStyle(Style oldStyle, CellElement cellElement, Rectangle area) {
				// Every cell gets this same Style object, so its former style, borders included,
				// is dropped.
				return style;
			}
		});
	}
}
