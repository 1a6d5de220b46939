package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Inserts rows into the report being edited: as many as the cell selection is high, before its
 * first row; enabled while cells are selected.
 */
public class RowsAction extends AreaEditAction {

	public RowsAction() {
		setName(Inter.getLocText("M_Insert-Row"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/insertRow.png"));
	}

	/**
	 * Inserts as many rows as the selection is high at its first row: the cells below move, a
	 * merged cell that the insertion cuts through grows, the row heights move too (Report.insertRows).
	 */
	protected void editArea(Report report, Rectangle area) {
		// Example: a selection two rows high starting at row 10 inserts two rows at 10, and the
		// old row 10 moves to 12.
		report.insertRows(area.y, area.height);
	}
}
