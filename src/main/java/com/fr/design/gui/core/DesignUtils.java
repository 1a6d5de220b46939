package com.fr.design.gui.core;

import com.fr.cell.ReportPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Finds what the designer is editing.
 */
public class DesignUtils {

	private DesignUtils() {
	}

	/**
	 * The selected report frame on the designer's desktop, or null.
	 */
	public static JReportInternalFrame getEditingReportFrame() {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (frame == null || frame.getDesktopPane() == null) {
			return null;
		}
		JInternalFrame selected = frame.getDesktopPane().getSelectedFrame();
		return selected instanceof JReportInternalFrame ? (JReportInternalFrame) selected : null;
	}

	/**
	 * The report pane of the selected frame's tab (the parameter form's on the parameter tab), or
	 * null.
	 */
	public static ReportPane getEditingReportPane() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditingReportPane();
	}

	/**
	 * The report pane of the selected frame's template, or null.
	 */
	public static ReportPane getEditedReportPane() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditedReportPane();
	}

	public static Report getEditingReport() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditingReport();
	}

	/**
	 * The label and the field side by side in a row aligned as the FlowLayout alignment says.
	 */
	public static JPanel createFlowLayoutPane(Component label, Component field, int flowAlign) {
		JPanel pane = new JPanel(new FlowLayout(flowAlign));
		pane.add(label);
		pane.add(field);
		return pane;
	}
}
