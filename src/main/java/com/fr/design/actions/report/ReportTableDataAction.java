package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the table data defined in the template, for the template being edited.
 */
public class ReportTableDataAction extends ReportAction {

	public ReportTableDataAction() {
		setName(Inter.getLocText("M_Report-Report_Table_Data"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/tableData.png"));
	}

	/**
	 * Opens the dialog that edits the table data defined in the template. Not done yet: the table
	 * data work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
