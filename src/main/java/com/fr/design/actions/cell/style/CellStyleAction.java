package com.fr.design.actions.cell.style;

import com.fr.base.Style;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * An action on the style of the selected cells: enabled only while cells are selected in the
 * report being edited. applyStyleChange is the one place where a change of style reaches every
 * cell of the selected area.
 */
public abstract class CellStyleAction extends CellSelectionAction {

	/**
	 * One change of style, made on each cell of the selected area in turn.
	 */
	public interface StyleChange {

		/**
		 * The new style of a cell of the area.
		 *
		 * @param style the cell's style now (the default style when it has none)
		 * @param cellElement the cell; its column, row and spans tell where it lies in the area
		 * @param area the selected area (x the first column, y the first row, width and height the
		 *        numbers of columns and rows)
		 */
		public Style changeStyle(Style style, CellElement cellElement, Rectangle area);
	}

	/**
	 * A change that also reaches the cells just outside the selected area (the borders, whose
	 * lines the cells on both sides of an edge share).
	 */
	public interface NeighbourStyleChange extends StyleChange {

		/**
		 * The new style of a cell that touches the selected area from outside; no new cell is
		 * made for an empty place there.
		 */
		public Style changeNeighbourStyle(Style style, CellElement cellElement, Rectangle area);
	}

	/**
	 * The style of the selected cell, or the default style when that place holds no cell or no
	 * cells are selected.
	 */
	protected static Style getSelectedStyle() {
		return styleOf(getSelectedCellElement());
	}

	/**
	 * Gives every cell of the pane's selected area the style the change makes of its own: records
	 * undo first, takes a merged cell once, puts a new cell at each empty place, and tells the
	 * pane's listeners that the report changed. A NeighbourStyleChange then reaches the cells
	 * around the area too.
	 *
	 * @return false when the pane has no area of cells selected, and nothing was done
	 */
	public static boolean applyStyleChange(ReportPane reportPane, StyleChange change) {
		// Null when the selection is not of cells or has zero width or height.
		Rectangle area = getCellArea(reportPane);
		Report report = reportPane.getEditingReport();
		if (area == null || report == null) {
			return false;
		}
		// Undo is recorded before any cell changes, so one undo restores the whole area, including
		// new cells and neighbours.
		reportPane.undoRecord();
		// the cells done so far, so that a merged cell that covers several places changes once
		Map<CellElement, Boolean> done = new IdentityHashMap<CellElement, Boolean>();
		for (int row = area.y; row < area.y + area.height; row++) {
			for (int column = area.x; column < area.x + area.width; column++) {
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					// An empty place gets a new cell to hold the style. A 3x2 area holding 2 cells
					// gains 4.
					cellElement = new DefaultCellElement(column, row);
					report.addCellElement(cellElement);
				}
				// put returns the earlier value, so non-null means this cell was already changed.
				if (done.put(cellElement, Boolean.TRUE) != null) {
					continue;
				}
				cellElement.setStyle(change.changeStyle(styleOf(cellElement), cellElement, area));
			}
		}
		if (change instanceof NeighbourStyleChange) {
			NeighbourStyleChange neighbourChange = (NeighbourStyleChange) change;
			// the ring of places around the area
			for (int row = Math.max(0, area.y - 1); row <= area.y + area.height; row++) {
				for (int column = Math.max(0, area.x - 1); column <= area.x + area.width; column++) {
					if (area.contains(column, row)) {
						continue;
					}
					CellElement cellElement = report.getCellElement(column, row);
					// Only existing cells are changed. done also skips a merged cell that lies
					// partly inside the area, and a neighbour seen at several places is changed
					// once.
					if (cellElement != null && done.put(cellElement, Boolean.TRUE) == null) {
						cellElement.setStyle(neighbourChange.changeNeighbourStyle(styleOf(cellElement), cellElement,
								area));
					}
				}
			}
		}
		// Fired once, after every cell has changed.
		reportPane.fireReportDataChanged();
		return true;
	}

	/**
	 * Makes the change on the selected area of the report being edited; the data change it fires
	 * lets the toolbar show the new state. A cell edit in progress is ended first, keeping what
	 * was typed.
	 */
	protected static void applyToSelection(StyleChange change) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane != null) {
			reportPane.getGrid().stopEditing();
			applyStyleChange(reportPane, change);
		}
	}

	/**
	 * A toggle button for this action on the toolbar: it is selected while the action's
	 * SELECTED_KEY value is true, which update sets.
	 */
	protected Component createToggleButton() {
		JToggleButton button = new JToggleButton(this);
		// With an icon, the button shows only the icon.
		button.setHideActionText(getSmallIcon() != null);
		// Not focusable, so pressing it does not take the keyboard focus.
		button.setFocusable(false);
		return button;
	}

	/**
	 * Sets the SELECTED_KEY value that the toggle button follows.
	 */
	protected void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
	}

	private static Rectangle getCellArea(ReportPane reportPane) {
		GridSelection selection = reportPane.getGridSelection();
		if (selection == null || selection.getType() != GridSelection.CELL) {
			return null;
		}
		Rectangle area = selection.getEditRectangle();
		// A zero width or height counts as no area.
		return area.width > 0 && area.height > 0 ? area : null;
	}

	private static Style styleOf(CellElement cellElement) {
		Style style = cellElement == null ? null : cellElement.getStyle();
		// The change never gets a null style: no cell, or a cell without a style, gives
		// Style.getInstance().
		return style == null ? Style.getInstance() : style;
	}
}
