package com.fr.design.mainframe;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.format.CellExpandAttrPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The cell attributes view of the designer: the name of the selected cell ("A1") and how it
 * expands. It follows the selection and the data of the pane it was populated with; a change of
 * the expand attributes is written into the cell at once, with undo.
 */
public class CellCardAttrPane extends JPanel {
	private JLabel cellNameLabel = new JLabel();
	private CellExpandAttrPane expandPane = new CellExpandAttrPane();
	private ReportPane reportPane;

	/**
	 * Both listeners are fields so that populate can remove the same instances it added.
	 */
	private GridSelectionChangeListener selectionListener = new GridSelectionChangeListener() {
		public void gridSelectionChanged(GridSelectionChangeEvent e) {
			refresh();
		}
	};

	private ReportDataChangeListener dataListener = new ReportDataChangeListener() {
		public void reportDataChanged(ReportDataChangeEvent e) {
			refresh();
		}
	};

	public CellCardAttrPane() {
		setLayout(new BorderLayout());
		JPanel fields = new JPanel(new BorderLayout(8, 0));
		fields.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel names = new JPanel(new GridLayout(0, 1, 0, 4));
		names.add(new JLabel(Inter.getLocText("CellCard-Cell") + ":"));
		fields.add(names, BorderLayout.WEST);
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 4));
		values.add(cellNameLabel);
		fields.add(values, BorderLayout.CENTER);
		add(fields, BorderLayout.NORTH);
		add(expandPane, BorderLayout.CENTER);
		expandPane.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				writeExpandAttr();
			}
		});
	}

	/**
	 * Gives the selected cell (a new one at an empty place) the expand attributes shown.
	 */
	private void writeExpandAttr() {
		Rectangle rect = selectedCell();
		// A read-only pane is left unchanged by edits in the expand pane.
		if (rect == null || !reportPane.isEditable()) {
			return;
		}
		Report report = reportPane.getEditingReport();
		// The top-left cell of the selected area; only that cell is written when several are
		// selected.
		CellElement cellElement = report.getCellElement(rect.x, rect.y);
		// Recorded before any change, including the new cell, so undo also takes back a cell made
		// here.
		reportPane.undoRecord();
		if (cellElement == null) {
			cellElement = new DefaultCellElement(rect.x, rect.y);
			report.addCellElement(cellElement);
		}
		cellElement.setCellExpandAttr(expandPane.update());
		// This also reaches dataListener, which refreshes the pane from the cell just written.
		reportPane.fireReportDataChanged();
	}

	/**
	 * The selected area when it is an area of cells of a report, else null.
	 */
	private Rectangle selectedCell() {
		GridSelection selection = reportPane == null ? null : reportPane.getGridSelection();
		// Any other selection type, no pane or no editing report gives null, which disables the
		// expand pane.
		if (selection == null || selection.getType() != GridSelection.CELL || reportPane.getEditingReport() == null) {
			return null;
		}
		return selection.getEditRectangle();
	}

	/**
	 * Shows the selected cell of the pane and follows its changes from now on; null shows nothing.
	 */
	public void populate(ReportPane rp) {
		// Populating with the same pane only refreshes, so listeners are never added twice.
		if (reportPane != rp) {
			if (reportPane != null) {
				reportPane.removeGridSelectionChangeListener(selectionListener);
				reportPane.removeReportDataChangeListener(dataListener);
			}
			reportPane = rp;
			if (reportPane != null) {
				reportPane.addGridSelectionChangeListener(selectionListener);
				reportPane.addReportDataChangeListener(dataListener);
			}
		}
		refresh();
	}

	private void refresh() {
		Rectangle rect = selectedCell();
		// Column 0, row 0 is shown as "A1".
		cellNameLabel.setText(rect == null ? "" : ColumnRow.valueOf(rect.x, rect.y).toString());
		CellElement cellElement = rect == null ? null : reportPane.getEditingReport().getCellElement(rect.x, rect.y);
		// With no cell area selected, the expand pane is disabled and shows null attributes.
		GUICoreUtils.setEnabled(expandPane, rect != null);
		expandPane.populate(cellElement == null ? null : cellElement.getCellExpandAttr());
	}
}
