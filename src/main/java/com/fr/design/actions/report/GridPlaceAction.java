package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Places the selected float element on the cell grid: its bounds snap to the boundaries of the
 * cells it covers most. Enabled only while a float element is selected.
 */
public class GridPlaceAction extends ReportAction {

	public GridPlaceAction() {
		setName(Inter.getLocText("M_Report-Place_On_Grid"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/gridPlace.png"));
	}

	public void update() {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		setEnabled(reportPane != null && reportPane.getSelectedFloatElement() != null);
	}

	/**
	 * Gives the selected float element the bounds of the cells it covers most (on each axis the
	 * columns or rows of which it covers more than half, else the one it covers most; see
	 * FloatElement.getCoveredCells); nothing is recorded when it already lies so.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		FloatElement selected = reportPane == null ? null : reportPane.getSelectedFloatElement();
		if (selected == null || !reportPane.isEditable()) {
			return;
		}
		Report report = reportPane.getEditingReport();
		Rectangle placed = FloatElement.toPixels(report, selected.getCoveredCells(report));
		if (placed.equals(selected.getBounds())) {
			return;
		}
		reportPane.undoRecord();
		selected.setBounds(placed);
		reportPane.getGrid().selectFloatElement(selected);
		reportPane.fireReportDataChanged();
	}
}
