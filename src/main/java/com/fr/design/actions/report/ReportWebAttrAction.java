package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.web.CommonPane;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportTemplate;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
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
	 * Edits the web title of the template; OK puts it into the template's ReportWebAttr (made
	 * when it has none) and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		// Web settings belong to the template in the frame, so nothing happens when no frame is
		// open.
		if (frame == null) {
			return;
		}
		ReportTemplate template = frame.getTemplate();
		ReportWebAttr attr = template.getReportWebAttr();
		CommonPane commonPane = new CommonPane();
		// A fresh ReportWebAttr is only shown when the template has none; it is stored only after
		// OK.
		commonPane.populate(attr == null ? new ReportWebAttr() : attr);
		BasicPane pane = new BasicPane();
		pane.setLayout(new BorderLayout());
		pane.add(commonPane, BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 420, 180);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		// Made and set only on OK, so Cancel never adds a ReportWebAttr.
		if (attr == null) {
			attr = new ReportWebAttr();
			template.setReportWebAttr(attr);
		}
		commonPane.update(attr);
		// No undo step is recorded for this change; only the changed mark is set.
		frame.getEditedReportPane().fireReportDataChanged();
	}
}
