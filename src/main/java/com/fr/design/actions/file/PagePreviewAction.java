package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.event.ActionEvent;

/**
 * Shows the computed pages of the template being edited.
 */
public class PagePreviewAction extends ReportAction {

	public PagePreviewAction() {
		setName(Inter.getLocText("M_File-Page_Preview"));
		setMnemonic('V');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png"));
	}

	/**
	 * Switches the selected report frame to its preview card.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignUtils.getEditingReportFrame();
		// With no report frame being edited, the action does nothing rather than fail.
		if (reportFrame != null) {
			reportFrame.printPreview();
		}
	}
}
