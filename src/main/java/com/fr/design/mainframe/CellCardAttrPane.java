package com.fr.design.mainframe;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.ChartCollection;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.painter.BiasTextPainter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The cell attributes view of the designer: the name of the selected cell ("A1") and the kind of
 * its value. It follows the selection and the data of the pane it was populated with. The expand
 * attributes of the cell come with a later issue.
 */
public class CellCardAttrPane extends JPanel {
	private JLabel cellNameLabel = new JLabel();
	private JLabel valueKindLabel = new JLabel();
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
		names.add(new JLabel(Inter.getLocText("CellCard-Value_Kind") + ":"));
		fields.add(names, BorderLayout.WEST);
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 4));
		values.add(cellNameLabel);
		values.add(valueKindLabel);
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
		valueKindLabel.setText("");
		if (reportPane == null) {
			return;
		}
		GridSelection selection = reportPane.getGridSelection();
		if (selection == null || selection.getType() != GridSelection.CELL) {
			return;
		}
		Rectangle rect = selection.getEditRectangle();
		cellNameLabel.setText(ColumnRow.valueOf(rect.x, rect.y).toString());
		Report report = reportPane.getEditingReport();
		CellElement cellElement = report == null ? null : report.getCellElement(rect.x, rect.y);
		valueKindLabel.setText(kindOf(cellElement == null ? null : cellElement.getValue()));
	}

	/**
	 * The name of the kind of a cell value, for the user.
	 */
	private static String kindOf(Object value) {
		if (value == null) {
			return Inter.getLocText("CellCard-Empty");
		} else if (value instanceof String) {
			return Inter.getLocText("CellCard-Text");
		} else if (value instanceof Number) {
			return Inter.getLocText("CellCard-Number");
		} else if (value instanceof Boolean) {
			return Inter.getLocText("Parameter-Boolean");
		} else if (value instanceof Date) {
			return Inter.getLocText("Date");
		} else if (value instanceof Formula) {
			return Inter.getLocText("Parameter-Formula");
		} else if (value instanceof DSColumn) {
			return Inter.getLocText("DataColumn");
		} else if (value instanceof SubReport) {
			return Inter.getLocText("Sub_Report");
		} else if (value instanceof Image) {
			return Inter.getLocText("CellCard-Image");
		} else if (value instanceof ChartCollection) {
			return Inter.getLocText("CellCard-Chart");
		} else if (value instanceof BiasTextPainter) {
			return Inter.getLocText("CellCard-Bias_Text");
		}
		return value.getClass().getSimpleName();
	}
}
