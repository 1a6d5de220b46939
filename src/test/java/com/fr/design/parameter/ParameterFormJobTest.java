/*
 * Works the parameter tab of a report. addWidgetCell puts a text cell in the form, selects it, and
 * gives it a widget kind in the widget dialog, chosen by its index in the dialog's first combo
 * box. designReport is then called to leave the tab. A form with a date widget and no submit
 * button refuses this with a message, and the call succeeds once a submit button is added. The
 * form saved from the tab is read back from the file's parameter attributes.
 */
package com.fr.design.parameter;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.web.ui.DateEditor;
import com.fr.report.web.ui.SubmitButton;
import com.fr.test.DesignerFixture;

import java.awt.Rectangle;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The parameter tab of a report: a form with parameter widgets can be left only once it has a
 * submit button, and a save on the tab keeps the form.
 */
public class ParameterFormJobTest extends DesignerFixture {

	/** Puts a cell with the text in the form and gives it a widget of that kind in Cell > Widget. */
	private static void addWidgetCell(final ReportPane form, final int row, final String text, final int kind)
			throws Exception {
		onEdt(new Runnable() {
			public void run() {
				form.getEditingReport().addCellElement(new DefaultCellElement(0, row, text));
			}
		});
		select(form, new Rectangle(0, row, 1, 1));
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				form.showWidgetWindow();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// The write-support button is clicked before the kind is chosen.
				findButton(dialog, Inter.getLocText("M_Format_W-Support_Write")).doClick();
				find(dialog, JComboBox.class).setSelectedIndex(kind);
			}
		});
		press(dialog, Inter.getLocText("OK"));
	}

	@Test
	public void aFormNeedsItsSubmitButtonAndIsSavedFromItsTab() throws Exception {
		final JReportInternalFrame report = newReport(new WorkSheet());
		onEdt(new Runnable() {
			public void run() {
				findButton(report, Inter.getLocText("Parameter-Design")).doClick();
			}
		});
		// Index 1 is the parameter tab; index 0, reached at the end, is the report.
		assertEquals(1, report.getSelectedIndex());
		final ReportPane form = report.getEditingReportPane();
		addWidgetCell(form, 0, "From", 0);
		assertTrue(form.getEditingReport().getCellElement(0, 0).getWidget() instanceof DateEditor);

		Runnable design = new Runnable() {
			public void run() {
				report.designReport();
			}
		};
		// Without a submit button the form is not left: a message appears and the tab stays at
		// index 1.
		press(startAndWaitForDialog(design), UIManager.getString("OptionPane.okButtonText"));
		assertEquals(1, report.getSelectedIndex());

		// Kind index 4 gives a SubmitButton, as the saved form shows below.
		addWidgetCell(form, 1, "Go", 4);
		assertTrue(onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return find(report, ParameterDesignPane.class).checkSubmitButton();
			}
		}));

		String name = "form" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		// The form is stored as a WorkSheet inside the report's parameter attributes.
		WorkSheet saved = new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate()
				.getReportParameterAttr().getParameterUI();
		assertTrue(saved.getCellElement(0, 0).getWidget() instanceof DateEditor);
		assertTrue(saved.getCellElement(0, 1).getWidget() instanceof SubmitButton);

		// No dialog is expected now, so the call is only queued, and flush lets it run before the
		// tab index is read.
		SwingUtilities.invokeLater(design);
		flush();
		assertEquals(0, report.getSelectedIndex());
	}
}
