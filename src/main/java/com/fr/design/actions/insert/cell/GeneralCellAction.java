package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Puts text into the selected cell, through the grid's editor for it.
 */
public class GeneralCellAction extends AbstractCellAction {

	public GeneralCellAction() {
		setName(Inter.getLocText("M_Insert-Text"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/text.png"));
	}

	/**
	 * Puts text into the selected cell.
	 */
	public Class getCellValueClass() {
		// Plain text is held as a String, so this picks the grid's text editor.
		return String.class;
	}
}
