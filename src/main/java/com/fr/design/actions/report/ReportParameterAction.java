package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the parameters of the template, for the template being edited.
 */
public class ReportParameterAction extends ReportAction {

	public ReportParameterAction() {
		setName(Inter.getLocText("M_Report-Report_Parameter"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/parameter.png"));
	}

	/**
	 * Opens the dialog that edits the parameters of the template. Not done yet: the parameter work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
