package com.fr.design.actions;

import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * An action on the selected cells of the report being edited: enabled only while a report frame
 * is selected and its grid selection is an area of cells (not a float element).
 */
public abstract class CellSelectionAction extends ReportAction {

	public void update() {
		// Replaces ReportAction's check. With no report pane getSelectedCellRectangle gives null,
		// so no report frame still disables the action.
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
		// A null selection, or a selection of a float element, counts as no cells.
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
		// The pane is not null here, since a non-null rectangle needs one.
		Report report = DesignUtils.getEditingReportPane().getEditingReport();
		return report == null ? null : report.getCellElement(rect.x, rect.y);
	}

	/**
	 * What a cell dialog shows of a cell and writes back into it.
	 */
	public interface CellEdit {

		public void populate(CellElement cellElement);

		public void update(CellElement cellElement);
	}

	/**
	 * Shows the pane in its dialog for the selected cell (a new empty cell where there is none);
	 * after OK records undo, writes the cell back, puts a new cell in the report and tells the
	 * pane's listeners that the report changed.
	 */
	protected static void editSelectedCell(BasicPane pane, CellEdit edit) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		Rectangle rect = getSelectedCellRectangle();
		// reportPane is not null here, since the rectangle came from it.
		if (rect == null || !reportPane.isEditable()) {
			return;
		}
		Report report = reportPane.getEditingReport();
		CellElement cellElement = report.getCellElement(rect.x, rect.y);
		boolean isNew = cellElement == null;
		if (isNew) {
			// The new cell is added to the report only after OK, so Cancel leaves the report
			// unchanged.
			cellElement = new DefaultCellElement(rect.x, rect.y);
		}
		edit.populate(cellElement);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		// Recorded before the cell is written back, so undo returns to the old cell.
		reportPane.undoRecord();
		edit.update(cellElement);
		// An existing cell was edited in place; only a new one has to be put in the report.
		if (isNew) {
			report.addCellElement(cellElement);
		}
		reportPane.fireReportDataChanged();
	}
}
