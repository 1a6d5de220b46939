package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts a formula as a float element of the report being edited.
 */
public class FormulaFloatAction extends ReportAction {

	public FormulaFloatAction() {
		setName(Inter.getLocText("M_Insert-Formula"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	/**
	 * Adds a float element holding a formula at the selection. Not done yet: the float element work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
