package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the report is laid out in columns on a page, for the template being edited.
 */
public class ReportColumnsAction extends ReportAction {

	public ReportColumnsAction() {
		setName(Inter.getLocText("M_Report-Report_Columns"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/columns.png"));
	}

	/**
	 * Opens the dialog that edits how the report is laid out in columns on a page. Not done yet:
	 * the page setup work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
