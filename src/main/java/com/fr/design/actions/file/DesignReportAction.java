package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.event.ActionEvent;

/**
 * Shows the design view of the template being edited.
 */
public class DesignReportAction extends ReportAction {

	public DesignReportAction() {
		setName(Inter.getLocText("M_File-Design_Report"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/design.png"));
	}

	/**
	 * Switches the selected report frame to its design card.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignUtils.getEditingReportFrame();
		// With no report frame selected there is no design card to show, so nothing happens.
		if (reportFrame != null) {
			reportFrame.designReport();
		}
	}
}
