package com.fr.design.report;

import com.fr.base.Inter;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportExportAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The export settings of a template: the file name exported files are offered under, without
 * its ending; an empty field stands for the template's own name.
 */
public class ExportAttrPane extends BasicPane {
	private JTextField fileNameField = new JTextField(24);

	public ExportAttrPane() {
		setLayout(new BorderLayout());
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Inter.getLocText("Export-File_Name") + ":"));
		pane.add(fileNameField);
		add(pane, BorderLayout.NORTH);
	}

	/** Shows the attr's file name; null shows an empty field. */
	public void populate(ReportExportAttr attr) {
		// A null attr or a null name both show an empty field.
		fileNameField.setText(attr == null || attr.getFileName() == null ? "" : attr.getFileName());
	}

	/** Puts the file name into the attr; an empty field sets it to null. */
	public void update(ReportExportAttr attr) {
		// A name of only spaces counts as empty and becomes null.
		String name = fileNameField.getText().trim();
		attr.setFileName(name.length() == 0 ? null : name);
	}
}
