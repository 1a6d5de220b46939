package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits the paper and margins of the report being edited.
 */
public class PageSetupAction extends ReportAction {

	public PageSetupAction() {
		setName(Inter.getLocText("M_File-Page_Setup"));
		setMnemonic('U');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pageSetup.png"));
	}

	/**
	 * Opens the page setup dialog of the editing report. Not done yet: the page setup work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
