package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.chart.ChartCollection;

/**
 * Puts a chart into the selected cell, through the grid's editor for it.
 */
public class ChartCellAction extends AbstractCellAction {

	public ChartCellAction() {
		setName(Inter.getLocText("M_Insert-Chart"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	/**
	 * Puts a chart into the selected cell.
	 */
	public Class getCellValueClass() {
		// The grid opens its editor for this class, so changing it opens a different editor on the
		// selected cell.
		return ChartCollection.class;
	}
}
