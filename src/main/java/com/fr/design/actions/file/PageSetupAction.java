package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.report.PageSetupPane;
import com.fr.dialog.BasicDialog;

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
	 * Opens the page setup dialog of the report being edited; OK sets it, with undo, and marks
	 * the template changed (the grid's page lines follow it).
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// A pane that is missing or not editable gets no dialog, so its page setup can't change.
		if (reportPane == null || !reportPane.isEditable()) {
			return;
		}
		PageSetupPane pane = new PageSetupPane();
		pane.populate(reportPane.getEditingReport().getReportPageAttr());
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 520, 180);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			// The undo record is taken before the page attributes are replaced, so undo brings
			// back the old paper and margins.
			reportPane.undoRecord();
			// The attributes come from the pane only after OK, so Cancel leaves the report as it
			// was.
			reportPane.getEditingReport().setReportPageAttr(pane.update());
			reportPane.fireReportDataChanged();
		}
	}
}
