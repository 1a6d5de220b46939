package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Closes the template being edited, asking first whether to save its changes.
 */
public class CloseReportAction extends ReportAction {

	public CloseReportAction() {
		setName(Inter.getLocText("M_File-Close"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/close.png"));
	}

	public void actionPerformed(ActionEvent e) {
		// The frame decides which template closes and asks about saving; this action checks
		// nothing itself.
		DesignerContext.getDesignerFrame().closeOneReport();
	}
}
