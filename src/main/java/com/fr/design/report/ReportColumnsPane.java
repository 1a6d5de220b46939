package com.fr.design.report;

import com.fr.base.Inter;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportColumnsAttr;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The number of columns, 1 to 10, in which a report's rows are laid out on each page.
 */
public class ReportColumnsPane extends BasicPane {
	/**
	 * 1 to 10 columns in steps of 1.
	 */
	private JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));

	public ReportColumnsPane() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(Inter.getLocText("ReportColumns-Columns_Per_Page") + ":"));
		add(countSpinner);
	}

	/** Shows the column count of the attr, 1 when it is null. */
	public void populate(ReportColumnsAttr attr) {
		// A null attr shows 1, which update turns back into null.
		countSpinner.setValue(Integer.valueOf(attr == null ? 1 : attr.getColumnCount()));
	}

	/** The columns shown, null for one column. */
	public ReportColumnsAttr update() {
		int count = ((Number) countSpinner.getValue()).intValue();
		// One column is stored as no attr.
		if (count == 1) {
			return null;
		}
		ReportColumnsAttr attr = new ReportColumnsAttr();
		attr.setColumnCount(count);
		return attr;
	}
}
