package com.fr.design.actions.edit.order;

import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;

/**
 * Moves the selected float element in the order float elements are drawn in: enabled only while
 * a float element is selected in the report being edited.
 */
public abstract class FloatElementOrderAction extends ReportAction {

	public void update() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		GridSelection selection = reportPane == null ? null : reportPane.getGridSelection();
		setEnabled(selection != null && selection.getType() == GridSelection.FLOAT);
	}
}
