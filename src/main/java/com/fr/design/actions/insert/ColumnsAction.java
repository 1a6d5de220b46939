package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Inserts columns into the report being edited: as many as the cell selection is wide, before its
 * first column; enabled while cells are selected.
 */
public class ColumnsAction extends AreaEditAction {

	public ColumnsAction() {
		setName(Inter.getLocText("M_Insert-Column"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/insertColumn.png"));
	}

	/**
	 * Inserts as many columns as the selection is wide at its first column: the cells to the right move, a
	 * merged cell that the insertion cuts through grows, the column widths move too (Report.insertColumns).
	 */
	protected void editArea(Report report, Rectangle area) {
		// Example: a selection three columns wide starting at column 4 inserts three columns at 4,
		// and the old column 4 moves to 7.
		report.insertColumns(area.x, area.width);
	}
}
