package com.fr.design.parameter;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.JWorkSheet;
import com.fr.design.mainframe.DesignJWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.ReportParameterAttr;
import com.fr.report.WorkSheet;
import com.fr.report.web.ui.SubmitButton;
import com.fr.report.web.ui.Widget;
import com.fr.report.web.ui.impl.write.RowButton;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The parameter tab of a report frame: a worksheet that edits the template's parameter form.
 * The pane keeps one worksheet for its whole life, since the frame adds its listeners to it once;
 * populate copies the form of a ReportParameterAttr into that worksheet's own sheet, and update
 * writes a copy of it back.
 */
public class ParameterDesignPane extends JPanel {
	/**
	 * Column widths and row heights are copied for at least this many columns and rows, and for
	 * all that hold cells; the sheet gives no list of the sizes it has set.
	 */
	private static final int COPIED_COLUMNS = 256;
	private static final int COPIED_ROWS = 1024;

	private DesignJWorkSheet workSheetPane;

	public ParameterDesignPane() {
		this.setLayout(new BorderLayout());
		// This worksheet is never replaced; populate copies into its sheet instead.
		workSheetPane = new DesignJWorkSheet(new WorkSheet());
		this.add(workSheetPane, BorderLayout.CENTER);
	}

	/**
	 * The worksheet of the parameter form; the same one for the pane's whole life.
	 */
	public JWorkSheet getJWorkSheet() {
		return workSheetPane;
	}

	private WorkSheet getFormSheet() {
		return (WorkSheet) workSheetPane.getTemplate();
	}

	/**
	 * Shows the parameter form of the attr, or an empty form when the attr is null or has none.
	 * The cells are copied, so the attr is not changed until update.
	 */
	public void populate(ReportParameterAttr attr) {
		WorkSheet source = attr == null ? null : attr.getParameterUI();
		// The form is copied into the existing sheet rather than replacing it, so listeners on the
		// worksheet stay attached.
		copySheet(source == null ? new WorkSheet() : source, getFormSheet());
		workSheetPane.revalidate();
		workSheetPane.repaint();
	}

	/**
	 * Writes a copy of the form into the attr (a new ReportParameterAttr when it is null) and
	 * returns it. A form without cells is written as no form (null).
	 */
	public ReportParameterAttr update(ReportParameterAttr attr) {
		if (attr == null) {
			attr = new ReportParameterAttr();
		}
		WorkSheet formSheet = getFormSheet();
		// Without cells, the form counts as none, even when column widths or row heights were
		// changed.
		if (!formSheet.cellIterator().hasNext()) {
			attr.setParameterUI(null);
			return attr;
		}
		WorkSheet copy;
		try {
			// If the clone fails, the cells and sizes are copied into a new sheet instead.
			copy = (WorkSheet) formSheet.clone();
		} catch (CloneNotSupportedException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			copy = new WorkSheet();
			copySheet(formSheet, copy);
		}
		attr.setParameterUI(copy);
		return attr;
	}

	/**
	 * Whether the form shown may be left: not when it holds parameter widgets (widgets of cells
	 * that are neither a SubmitButton nor a RowButton) but no SubmitButton, since its parameters
	 * could not be submitted; then a warning says so, unless headless. A form without widgets, or
	 * with a submit button, may be left.
	 */
	public boolean checkSubmitButton() {
		boolean hasParameterWidget = false;
		Iterator<CellElement> cells = getFormSheet().cellIterator();
		while (cells.hasNext()) {
			Widget widget = cells.next().getWidget();
			// One submit button is enough, whatever other widgets there are.
			if (widget instanceof SubmitButton) {
				return true;
			} else if (widget != null && !(widget instanceof RowButton)) {
				// Row buttons do not count as parameter widgets.
				hasParameterWidget = true;
			}
		}
		// When headless, no dialog is shown, but the form still may not be left.
		if (hasParameterWidget && !GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(this, Inter.getLocText("Parameter-No_Submit_Button"),
					Inter.getLocText("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		return !hasParameterWidget;
	}

	/**
	 * Replaces the cells of the target by copies of the source's, and gives the target the
	 * source's column widths and row heights.
	 */
	private static void copySheet(WorkSheet source, WorkSheet target) {
		// The target's own extent is taken before its cells go, so that its old sizes are reset too.
		int columns = Math.max(COPIED_COLUMNS, Math.max(source.getColumnCount(), target.getColumnCount()));
		// For example, a source with 10 rows and a target with 2000 give 2000, so rows the target
		// used before are reset too.
		int rows = Math.max(COPIED_ROWS, Math.max(source.getRowCount(), target.getRowCount()));
		// The cells are removed only after the extents above are taken.
		target.removeAllCellElements();
		Iterator<CellElement> cells = source.cellIterator();
		while (cells.hasNext()) {
			CellElement cell = cells.next();
			try {
				target.addCellElement((CellElement) cell.clone());
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		for (int i = 0; i < columns; i++) {
			if (target.getColumnWidth(i) != source.getColumnWidth(i)) {
				target.setColumnWidth(i, source.getColumnWidth(i));
			}
		}
		for (int i = 0; i < rows; i++) {
			if (target.getRowHeight(i) != source.getRowHeight(i)) {
				target.setRowHeight(i, source.getRowHeight(i));
			}
		}
	}
}
