package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.Formula;

import java.awt.event.ActionEvent;

/**
 * Inserts a formula as a float element of the report being edited.
 */
public class FormulaFloatAction extends AbstractFloatAction {

	public FormulaFloatAction() {
		setName(Inter.getLocText("M_Insert-Formula"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	/**
	 * Opens the formula editor on a new float element at the selected cell; the element is
	 * added when the formula is accepted.
	 */
	public void actionPerformed(ActionEvent e) {
		// Formula picks the float editor, matching the class FormulaCellAction uses for cells.
		editNewFloatElement(Formula.class);
	}
}
