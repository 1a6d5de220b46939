package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.core.SubReport;

/**
 * Puts a sub-report into the selected cell, through the grid's editor for it.
 */
public class SubReportCellAction extends AbstractCellAction {

	public SubReportCellAction() {
		setName(Inter.getLocText("M_Insert-Sub_Report"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/subReport.png"));
	}

	/**
	 * Puts a sub-report into the selected cell.
	 */
	public Class getCellValueClass() {
		// SubReport picks the grid's sub-report editor for the selected cell.
		return SubReport.class;
	}
}
