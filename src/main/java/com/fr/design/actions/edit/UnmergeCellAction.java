package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Splits the merged cells in the selection of the report being edited back into single cells:
 * enabled while the cell selection holds a merged cell (one that spans more than one column or
 * row).
 */
public class UnmergeCellAction extends CellSelectionAction {

	public UnmergeCellAction() {
		setName(Inter.getLocText("M_Edit-Unmerge_Cell"));
		setMnemonic('N');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/unmerge.png"));
	}

	public void update() {
		Rectangle rect = getSelectedCellRectangle();
		setEnabled(rect != null && holdsMergedCell(DesignUtils.getEditingReportPane().getEditingReport(), rect));
	}

	/**
	 * Whether a merged cell of the report lies, in whole or in part, inside the area.
	 */
	private static boolean holdsMergedCell(Report report, Rectangle rect) {
		if (report == null) {
			return false;
		}
		Iterator<CellElement> cells = report.cellIterator();
		while (cells.hasNext()) {
			CellElement cell = cells.next();
			// A span above 1 in either direction marks a merged cell. A cell spanning columns 0 to
			// 2 counts for a selection that starts at column 2.
			if ((cell.getColumnSpan() > 1 || cell.getRowSpan() > 1)
					&& rect.intersects(new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits every merged cell touching the selection back into single cells; the value stays in
	 * the top left one (Report.unmergeCells).
	 */
	public void actionPerformed(ActionEvent e) {
		Rectangle area = getSelectedCellRectangle();
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		Report report = reportPane == null ? null : reportPane.getEditingReport();
		// Checked again when run: with no merged cell in the area, nothing is split and no undo
		// step is recorded.
		if (area == null || report == null || !reportPane.isEditable() || !holdsMergedCell(report, area)) {
			return;
		}
		reportPane.getGrid().stopEditing();
		// Recorded before the split, so undo brings the merged cells back. The selection is left
		// as it was.
		reportPane.undoRecord();
		report.unmergeCells(area);
		reportPane.fireReportDataChanged();
	}
}
