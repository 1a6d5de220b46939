/*
 * Sets a template's web title and export file name through the Report menu's dialogs, then checks
 * where each one ends up. The title must be on the sheet and survive a written template. The
 * export name must be the file name that the CSV export's file chooser proposes. Both paths go
 * through the enter helper, which fills a dialog holding a text field.
 */
package com.fr.design.report;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.report.ReportExportAttrAction;
import com.fr.design.actions.report.ReportWebAttrAction;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.DesignerFixture;

import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The web and export attributes of a template, set through their dialogs in the designer.
 */
public class WebExportAttrJobTest extends DesignerFixture {

	/** Runs the action, types the text into its dialog's field and presses OK. */
	private static void enter(final ActionListener action, final String text) throws Exception {
		// Waits until the action's dialog shows. The field filled is the JTextField that find
		// returns from it.
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
		final JTextField field = find(dialog, JTextField.class);
		onEdt(new Runnable() {
			public void run() {
				// The text is set on the event dispatch thread before OK is pressed, so the dialog
				// has it when it applies its values.
				field.setText(text);
			}
		});
		press(dialog, Inter.getLocText("OK"));
	}

	@Test
	public void theWebTitleIsOnTheTemplateAndKeptInItsFile() throws Exception {
		WorkSheet sheet = new WorkSheet();
		JReportInternalFrame report = newReport(sheet);
		enter(new ReportWebAttrAction(), "Sales by region");
		assertEquals("Sales by region", sheet.getReportWebAttr().getTitle());
		// OK must also mark the report as changed.
		assertTrue(report.isDataChanged());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(sheet, out);
		// Writing to bytes and reading back shows that the title is part of the template file, not
		// only of the sheet in memory.
		assertEquals("Sales by region", TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()))
				.getReportWebAttr().getTitle());
	}

	@Test
	public void theExportOffersTheExportFileName() throws Exception {
		JReportInternalFrame report = newReport(new WorkSheet());
		enter(new ReportExportAttrAction(), "sales");
		assertTrue(report.isDataChanged());
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new CSVExportAction().actionPerformed(null);
			}
		});
		final JFileChooser chooser = find(dialog, JFileChooser.class);
		// The proposed file is the export name plus the .csv extension: "sales" gives "sales.csv".
		assertEquals("sales.csv", chooser.getSelectedFile().getName());
		onEdt(new Runnable() {
			public void run() {
				// Cancelled so that no file is written and the chooser's dialog closes.
				chooser.cancelSelection();
			}
		});
	}
}
