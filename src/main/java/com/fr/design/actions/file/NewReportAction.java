/*
 * Hands the designer frame an empty WorkSheet each time the action fires, so every run opens a
 * separate new template.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;

/**
 * Opens a new single-sheet report in the designer; always enabled.
 */
public class NewReportAction extends UpdateAction {

	public NewReportAction() {
		setName(Inter.getLocText("M_File-New_WorkSheet"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/newWorkSheet.png"));
	}

	public void actionPerformed(ActionEvent e) {
		// A new WorkSheet per call keeps the templates from sharing one sheet object.
		DesignerContext.getDesignerFrame().newReport(new WorkSheet());
	}
}
