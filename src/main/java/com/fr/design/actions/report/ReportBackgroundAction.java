package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the background of the report, for the template being edited.
 */
public class ReportBackgroundAction extends ReportAction {

	public ReportBackgroundAction() {
		setName(Inter.getLocText("M_Report-Report_Background"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/background.png"));
	}

	/**
	 * Opens the dialog that edits the background of the report. Not done yet: the report background
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
