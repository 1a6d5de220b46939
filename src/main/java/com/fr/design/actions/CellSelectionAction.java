package com.fr.design.actions;

import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * An action on the selected cells of the report being edited: enabled only while a report frame
 * is selected and its grid selection is an area of cells (not a float element).
 */
public abstract class CellSelectionAction extends ReportAction {

	public void update() {
		setEnabled(getSelectedCellRectangle() != null);
	}

	/**
	 * The selected area of the editing report pane (x the first column, y the first row, width and
	 * height the numbers of columns and rows), or null when no report is edited or the selection
	 * is a float element.
	 */
	protected static Rectangle getSelectedCellRectangle() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null) {
			return null;
		}
		GridSelection selection = reportPane.getGridSelection();
		if (selection == null || selection.getType() != GridSelection.CELL) {
			return null;
		}
		return selection.getEditRectangle();
	}

	/**
	 * The cell at the first column and row of the selected area, or null when that place holds no
	 * cell or no cells are selected.
	 */
	protected static CellElement getSelectedCellElement() {
		Rectangle rect = getSelectedCellRectangle();
		if (rect == null) {
			return null;
		}
		Report report = DesignUtils.getEditingReportPane().getEditingReport();
		return report == null ? null : report.getCellElement(rect.x, rect.y);
	}
}
