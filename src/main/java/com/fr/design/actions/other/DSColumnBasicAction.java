package com.fr.design.actions.other;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.insert.cell.AbstractCellAction;
import com.fr.report.cellElement.core.DSColumn;

/**
 * Edits the basic settings of the data column in the selected cell, through the grid's editor for
 * data columns; the cell editor bar shows it as a button beside the data column's other settings.
 */
public class DSColumnBasicAction extends AbstractCellAction {

	/**
	 * Same name, mnemonic and icon as DSColumnCellAction, so the button looks like the Insert menu
	 * entry.
	 */
	public DSColumnBasicAction() {
		setName(Inter.getLocText("M_Insert-Data_Column"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bindColumn.png"));
	}

	public Class getCellValueClass() {
		// DSColumn picks the same data column editor that DSColumnCellAction opens.
		return DSColumn.class;
	}
}
