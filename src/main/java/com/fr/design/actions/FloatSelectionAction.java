package com.fr.design.actions;

import com.fr.cell.ReportPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

/**
 * An action on the selected float element of the report being edited: enabled only while a float
 * element is selected there.
 */
public abstract class FloatSelectionAction extends ReportAction {

	public void update() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		setEnabled(reportPane != null && reportPane.getSelectedFloatElement() != null);
	}

	/**
	 * Acts on the selected float element when there is one and the report can be edited.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		FloatElement selected = reportPane == null ? null : reportPane.getSelectedFloatElement();
		// Checked again here, since the enabled state may be stale. With no float element, or a
		// report that can not be edited, nothing happens.
		if (selected != null && reportPane.isEditable()) {
			actionPerformed(reportPane, reportPane.getEditingReport(), selected);
		}
	}

	protected abstract void actionPerformed(ReportPane reportPane, Report report, FloatElement selected);
}
