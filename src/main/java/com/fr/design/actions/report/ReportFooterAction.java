package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the page footer of the report, for the template being edited.
 */
public class ReportFooterAction extends ReportAction {

	public ReportFooterAction() {
		setName(Inter.getLocText("M_Report-Report_Footer"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/footer.png"));
	}

	/**
	 * Opens the dialog that edits the page footer of the report being edited; OK sets it, with
	 * undo, and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		// Shares ReportHeaderAction.edit; false makes the pane edit the footer part of the same
		// ReportHF.
		ReportHeaderAction.edit(getName(), false);
	}
}
