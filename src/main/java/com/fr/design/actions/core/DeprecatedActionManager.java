package com.fr.design.actions.core;

import com.fr.base.Inter;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.DSColumnCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.SubReportCellAction;
import com.fr.design.config.MenuDef;
import com.fr.design.config.SeparatorDef;

/**
 * Menus built in code that several places share.
 */
public class DeprecatedActionManager {

	/**
	 * Only static members; nothing creates an instance.
	 */
	private DeprecatedActionManager() {
	}

	/**
	 * A new menu of the kinds of value a cell can be given (data column, text, formula, chart,
	 * image, diagonal header, sub-report), as in the toolbar's cell drop-down.
	 */
	public static MenuDef getCellMenu() {
		// Every call builds a new menu with new action objects, so no two callers share them.
		MenuDef menuDef = new MenuDef(Inter.getLocText("M_Insert-Cell"), 'C');
		menuDef.setIconPath("/com/fr/design/images/m_insert/cellPop.png");
		menuDef.addShortCut(new DSColumnCellAction());
		// The separator sets the data column apart from the other kinds of value.
		menuDef.addShortCut(SeparatorDef.DEFAULT);
		menuDef.addShortCut(new GeneralCellAction());
		menuDef.addShortCut(new FormulaCellAction());
		menuDef.addShortCut(new ChartCellAction());
		menuDef.addShortCut(new ImageCellAction());
		menuDef.addShortCut(new BiasCellAction());
		menuDef.addShortCut(new SubReportCellAction());
		return menuDef;
	}
}
