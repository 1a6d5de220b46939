package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.report.ExportAttrPane;
import com.fr.dialog.BasicDialog;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportTemplate;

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
	 * Edits the name exported files are offered under; OK puts it into the template's
	 * ReportExportAttr (made when it has none) and marks the template changed.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		// Export settings belong to the template in the frame, so nothing happens when no frame is
		// open.
		if (frame == null) {
			return;
		}
		ReportTemplate template = frame.getTemplate();
		ExportAttrPane pane = new ExportAttrPane();
		// May be null when the template has none yet; the attr is created only after OK.
		pane.populate(template.getReportExportAttr());
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 420, 140);
		dialog.setVisible(true);
		// Returning here means Cancel never adds a ReportExportAttr to a template that had none.
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		if (template.getReportExportAttr() == null) {
			template.setReportExportAttr(new ReportExportAttr());
		}
		pane.update(template.getReportExportAttr());
		// No undo step is recorded for this change; only the changed mark is set.
		frame.getEditedReportPane().fireReportDataChanged();
	}
}
