package com.fr.design.actions.cell.style;

import com.fr.base.Style;
import com.fr.design.actions.CellSelectionAction;
import com.fr.report.CellElement;

/**
 * An action on the style of the selected cells: enabled only while cells are selected in the
 * report being edited.
 */
public abstract class CellStyleAction extends CellSelectionAction {

	/**
	 * The style of the selected cell, or the default style when that place holds no cell or no
	 * cells are selected.
	 */
	protected static Style getSelectedStyle() {
		CellElement cellElement = getSelectedCellElement();
		Style style = cellElement == null ? null : cellElement.getStyle();
		return style == null ? Style.getInstance() : style;
	}
}
