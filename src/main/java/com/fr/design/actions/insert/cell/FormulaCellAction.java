package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.Formula;

/**
 * Puts a formula into the selected cell, through the grid's editor for it.
 */
public class FormulaCellAction extends AbstractCellAction {

	public FormulaCellAction() {
		setName(Inter.getLocText("M_Insert-Formula"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	/**
	 * Puts a formula into the selected cell.
	 */
	public Class getCellValueClass() {
		// Formula picks the grid's formula editor; FormulaFloatAction passes the same class for
		// float elements.
		return Formula.class;
	}
}
