package com.fr.design.mainframe;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The cell attributes view of the designer: the name of the selected cell ("A1"). It follows the
 * selection and the data of the pane it was populated with. The expand attributes of the cell
 * come with a later issue.
 */
public class CellCardAttrPane extends JPanel {
	private JLabel cellNameLabel = new JLabel();
	private ReportPane reportPane;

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
	}

	/**
	 * Shows the selected cell of the pane and follows its changes from now on; null shows nothing.
	 */
	public void populate(ReportPane rp) {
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
		cellNameLabel.setText("");
		if (reportPane == null) {
			return;
		}
		GridSelection selection = reportPane.getGridSelection();
		if (selection == null || selection.getType() != GridSelection.CELL) {
			return;
		}
		Rectangle rect = selection.getEditRectangle();
		cellNameLabel.setText(ColumnRow.valueOf(rect.x, rect.y).toString());
	}
}
