package com.fr.design.actions;

import com.fr.cell.ReportPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.Report;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * An edit of the selected area of the report being edited: it ends the typing in progress, asks
 * what it needs to know, records undo, edits the report and tells of the change.
 */
public abstract class AreaEditAction extends CellSelectionAction {

	public void actionPerformed(ActionEvent e) {
		Rectangle area = getSelectedCellRectangle();
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		Report report = reportPane == null ? null : reportPane.getEditingReport();
		if (area == null || report == null || !reportPane.isEditable()) {
			return;
		}
		// Ends the typing first, so the typed value is in the report before the undo record and
		// the edit.
		reportPane.getGrid().stopEditing();
		boolean go = prepareEdit(area);
		// Focus goes back to the pane even when the edit is given up.
		reportPane.requestFocus();
		if (!go) {
			return;
		}
		// Recorded before the edit, so undo returns to the report as it was.
		reportPane.undoRecord();
		editArea(report, area);
		reportPane.fireReportDataChanged();
	}

	/**
	 * Asks the user what the edit needs; false gives it up. Nothing to ask by default.
	 */
	protected boolean prepareEdit(Rectangle area) {
		return true;
	}

	protected abstract void editArea(Report report, Rectangle area);
}
