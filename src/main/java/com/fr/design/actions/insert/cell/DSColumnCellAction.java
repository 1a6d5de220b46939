package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.core.DSColumn;

/**
 * Puts a data column into the selected cell, through the grid's editor for it.
 */
public class DSColumnCellAction extends AbstractCellAction {

	/**
	 * Insert menu entry for data columns; DSColumnBasicAction shows the same name, mnemonic and
	 * icon.
	 */
	public DSColumnCellAction() {
		setName(Inter.getLocText("M_Insert-Data_Column"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bindColumn.png"));
	}

	/**
	 * Puts a data column into the selected cell.
	 */
	public Class getCellValueClass() {
		// DSColumn picks the grid's data column editor, the same one DSColumnBasicAction opens.
		return DSColumn.class;
	}
}
