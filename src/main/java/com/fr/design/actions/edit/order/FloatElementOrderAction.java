package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.actions.FloatSelectionAction;
import com.fr.report.FloatElement;
import com.fr.report.Report;

/**
 * Moves the selected float element in the order float elements are drawn in: enabled only while
 * a float element is selected in the report being edited.
 */
public abstract class FloatElementOrderAction extends FloatSelectionAction {

	/**
	 * Where the element at the index goes in the stacking order of count elements (0 is at the
	 * back); the report keeps the result within the list.
	 */
	protected abstract int targetIndex(int index, int count);

	/**
	 * Moves the selected float element to its target index (Report.moveFloatElement); nothing is
	 * recorded when it is already there.
	 */
	protected void actionPerformed(ReportPane reportPane, Report report, FloatElement selected) {
		int index = report.indexOfFloatElement(selected);
		// Kept within 0 to count - 1 here: with 3 elements, a target of 3 becomes 2 and -1 becomes
		// 0.
		int target = Math.max(0, Math.min(targetIndex(index, report.getFloatElementCount()),
				report.getFloatElementCount() - 1));
		// When nothing moves, there is no undo step and no change event.
		if (target == index) {
			return;
		}
		// Recorded before the move, so undo restores the old order.
		reportPane.undoRecord();
		report.moveFloatElement(selected, target);
		reportPane.fireReportDataChanged();
	}
}
