package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Merges the selected cells of the report being edited into one: enabled while the cell
 * selection covers more than one cell.
 */
public class MergeCellAction extends CellSelectionAction {

	public MergeCellAction() {
		setName(Inter.getLocText("M_Edit-Merge_Cell"));
		setMnemonic('M');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/merge.png"));
	}

	public void update() {
		Rectangle rect = getSelectedCellRectangle();
		// A single cell has nothing to merge: a 1x1 selection disables the action, a 2x1 enables
		// it.
		setEnabled(rect != null && rect.width * rect.height > 1);
	}

	/**
	 * Merges the selected cells into one cell spanning them (Report.mergeCells): the top left
	 * cell keeps its value and style, the other values are dropped, so when more than one cell of
	 * the area holds a value the user is asked first. Merged cells in the area are swallowed.
	 */
	public void actionPerformed(ActionEvent e) {
		Rectangle area = getSelectedCellRectangle();
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		Report report = reportPane == null ? null : reportPane.getEditingReport();
		// Checked again here, since the selection or editability may have changed since update
		// ran.
		if (area == null || report == null || !reportPane.isEditable() || area.width * area.height <= 1) {
			return;
		}
		// Ends in-cell editing before the report's cells are counted and merged.
		reportPane.getGrid().stopEditing();
		if (countValues(report, area) > 1) {
			int answer = JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
					Inter.getLocText("M_Edit-Merge_Keeps_Top_Left_Value"), Inter.getLocText("M_Edit-Merge_Cell"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			reportPane.requestFocus();
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
		}
		// Recorded before the merge, so undo returns to the cells as they were.
		reportPane.undoRecord();
		Rectangle merged = report.mergeCells(area);
		// The selection follows the rectangle that mergeCells returns, not the area that was asked
		// for.
		reportPane.setGridSelection(new GridSelection(GridSelection.CELL, merged));
		reportPane.fireReportDataChanged();
	}

	/**
	 * How many cells touching the area hold a value (an empty text counts as none).
	 */
	private static int countValues(Report report, Rectangle area) {
		int count = 0;
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			Object value = cell.getValue();
			if (value != null && !"".equals(value)
					&& area.intersects(new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan()))) {
				count++;
			}
		}
		return count;
	}
}
