package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the page header of the report, for the template being edited.
 */
public class ReportHeaderAction extends ReportAction {

	public ReportHeaderAction() {
		setName(Inter.getLocText("M_Report-Report_Header"));
		setMnemonic('H');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/header.png"));
	}

	/**
	 * Opens the dialog that edits the page header of the report. Not done yet: the page setup work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
