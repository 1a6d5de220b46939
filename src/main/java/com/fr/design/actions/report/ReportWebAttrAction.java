package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the template is shown on the web, for the template being edited.
 */
public class ReportWebAttrAction extends ReportAction {

	public ReportWebAttrAction() {
		setName(Inter.getLocText("M_Report-Web_Attributes"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/web.png"));
	}

	/**
	 * Opens the dialog that edits how the template is shown on the web. Not done yet: the web
	 * attribute work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
