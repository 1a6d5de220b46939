package com.fr.design.actions;

import com.fr.design.gui.core.DesignUtils;

/**
 * An action on the report being edited: enabled only while a report frame is selected.
 */
public abstract class ReportAction extends UpdateAction {

	public void update() {
		// With no report frame selected, the action is disabled.
		setEnabled(DesignUtils.getEditingReportFrame() != null);
	}
}
