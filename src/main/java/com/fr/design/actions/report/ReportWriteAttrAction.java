package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the filled-in report is written back to the database, for the template being edited.
 */
public class ReportWriteAttrAction extends ReportAction {

	public ReportWriteAttrAction() {
		setName(Inter.getLocText("M_Report-Write_Attributes"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/write.png"));
	}

	/**
	 * Opens the dialog that edits how the filled-in report is written back to the database. Not
	 * done yet: the fill-in work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
