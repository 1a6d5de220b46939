package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.FloatSelectionAction;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Places the selected float element on the cell grid: its bounds snap to the boundaries of the
 * cells it covers most. Enabled only while a float element is selected.
 */
public class GridPlaceAction extends FloatSelectionAction {

	public GridPlaceAction() {
		setName(Inter.getLocText("M_Report-Place_On_Grid"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/gridPlace.png"));
	}

	/**
	 * Gives the selected float element the bounds of the cells it covers most (on each axis the
	 * columns or rows of which it covers more than half, else the one it covers most; see
	 * FloatElement.getCoveredCells); nothing is recorded when it already lies so.
	 */
	protected void actionPerformed(ReportPane reportPane, Report report, FloatElement selected) {
		// getCoveredCells gives cells, not pixels; toPixels turns them into the pixel bounds that
		// setBounds takes.
		Rectangle placed = FloatElement.toPixels(report, selected.getCoveredCells(report));
		// Returning before undoRecord keeps a placement that changes nothing out of the undo
		// history.
		if (placed.equals(selected.getBounds())) {
			return;
		}
		// Recorded before setBounds, so undo brings back the element's former bounds.
		reportPane.undoRecord();
		selected.setBounds(placed);
		reportPane.getGrid().selectFloatElement(selected);
		reportPane.fireReportDataChanged();
	}
}
