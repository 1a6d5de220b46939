package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the template is exported, for the template being edited.
 */
public class ReportExportAttrAction extends ReportAction {

	public ReportExportAttrAction() {
		setName(Inter.getLocText("M_Report-Export_Attributes"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/export.png"));
	}

	/**
	 * Opens the dialog that edits how the template is exported. Not done yet: the export work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
