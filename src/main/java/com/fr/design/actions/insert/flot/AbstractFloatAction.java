package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Inserts a float element into the report being edited, at the top left corner of the selected
 * cell, with a default size.
 */
abstract class AbstractFloatAction extends ReportAction {
	/**
	 * Size in pixels of every new float element; only its position follows the selected cell.
	 */
	static final int DEFAULT_WIDTH = 120;
	static final int DEFAULT_HEIGHT = 60;

	/**
	 * A new float element holding the value, not yet in the report: named "FloatN" with the first
	 * N that no element of the report has, at the selected cell's top left corner.
	 */
	static FloatElement createFloatElement(ReportPane reportPane, Object value) {
		Report report = reportPane.getEditingReport();
		// Counting from 1 finds the lowest free name: with Float1 and Float3 present, the new
		// element is Float2.
		int n = 1;
		while (report.getFloatElement("Float" + n) != null) {
			n++;
		}
		// The selected cell's grid rectangle is turned into pixels, and its x and y become the
		// element's corner.
		Rectangle cell = FloatElement.toPixels(report, reportPane.getGridSelection().getFirstCellRectangle());
		return new FloatElement("Float" + n, new Rectangle(cell.x, cell.y, DEFAULT_WIDTH, DEFAULT_HEIGHT), value);
	}

	/**
	 * Adds a new float element holding the value to the editing report, on top, and selects it;
	 * null when no report can be edited.
	 */
	static FloatElement insertFloatElement(Object value) {
		ReportPane reportPane = editableReportPane();
		if (reportPane == null) {
			return null;
		}
		FloatElement floatElement = createFloatElement(reportPane, value);
		// The undo point is taken before the add, so undo removes the new element again.
		reportPane.undoRecord();
		reportPane.getEditingReport().addFloatElement(floatElement);
		reportPane.getGrid().selectFloatElement(floatElement);
		reportPane.fireReportDataChanged();
		return floatElement;
	}

	/**
	 * Opens the float editor registered for the class on a new float element; the element goes
	 * into the report, on top and selected, only when the edit ends with a value (cancelled, it
	 * is dropped again).
	 */
	static void editNewFloatElement(Class valueClass) {
		ReportPane reportPane = editableReportPane();
		if (reportPane != null) {
			// The element starts with a null value and is not yet in the report, so a cancelled
			// edit leaves nothing to undo.
			reportPane.getGrid().startFloatEditing(createFloatElement(reportPane, null), valueClass);
		}
	}

	/** The editing report pane when it can be edited now, else null. */
	static ReportPane editableReportPane() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		if (reportPane == null || reportPane.getEditingReport() == null || !reportPane.isEditable()) {
			return null;
		}
		// Any cell edit in progress is ended before the caller changes the report under it.
		reportPane.getGrid().stopEditing();
		return reportPane;
	}
}
