package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Saves the template being edited to a new file.
 */
public class SaveAsReportAction extends ReportAction {

	public SaveAsReportAction() {
		setName(Inter.getLocText("M_File-Save_As"));
		setMnemonic('A');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/saveAs.png"));
	}

	/**
	 * Saves the selected template to a file chosen now.
	 */
	public void actionPerformed(ActionEvent e) {
		DesignerContext.getDesignerFrame().saveAsReport();
	}
}
