/*
 * Exercises the widget manager job: a named widget is entered in the dialog that
 * WidgetManagerAction opens, confirmed with OK, and then looked up in FRContext's widget manager
 * and in the frame's widget tree. Every test uses the name "RegionCombo" and the manager is
 * shared, so the @After method removes that name and saves the manager again after each test.
 * refusal runs the dialog's own checkValid on the event thread and turns a thrown exception into
 * its message, returning null when the entry is accepted.
 */
package com.fr.design.mainframe;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.server.WidgetManagerAction;
import com.fr.design.data.source.WidgetConfigCardPane;
import com.fr.design.format.core.CellEditorDefPane;
import com.fr.design.gui.NameObject;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.web.ui.CombWidgetConfig;
import com.fr.report.web.ui.CustomWidgetConfig;
import com.fr.report.web.ui.NameWidget;
import com.fr.report.web.ui.WidgetConfig;
import com.fr.test.DesignerFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

/**
 * Server > Widgets: a named widget added in its dialog is kept in the env's widgets.xml, shown in
 * the widget library, and can be a cell's widget.
 */
public class WidgetManagerJobTest extends DesignerFixture {

	@After
	public void removeTheWidget() {
		FRContext.getWidgetManager().removeWidgetConfig("RegionCombo");
		// Saving after the removal keeps the name off the stored widgets, so the next test starts
		// with it free.
		WidgetManagerAction.saveWidgetManager();
	}

	private static JDialog openDialog() throws Exception {
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				new WidgetManagerAction().actionPerformed(null);
			}
		});
	}

	private static String refusal(final NameWidgetConfigDialog dialog) throws Exception {
		return onEdt(new Callable<String>() {
			public String call() {
				try {
					dialog.checkValid();
					return null;
				} catch (Exception e) {
					return e.getMessage();
				}
			}
		});
	}

	@Test
	public void aComboBoxWidgetIsKeptListedAndItsNameTaken() throws Exception {
		final JDialog dialog = openDialog();
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JTextField.class).setText("RegionCombo");
				// Index 2 in the card pane's kind list is the combo-box kind, as the cast to
				// CombWidgetConfig below expects.
				find(find(dialog, WidgetConfigCardPane.class), JComboBox.class).setSelectedIndex(2);
				// One value goes on each line. The trailing newline yields no empty third value,
				// as the expected array shows.
				find(dialog, JTextArea.class).setText("North\nSouth\n");
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// The current env is set again before the lookup, so the check covers the widget as the
		// env keeps it.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		CombWidgetConfig config = (CombWidgetConfig) FRContext.getWidgetManager().getWidgetConfig("RegionCombo");
		assertArrayEquals(new String[] {"North", "South"}, config.getValues());
		JTree tree = find(frame.getWidgetConfigTreePane(), JTree.class);
		// The new widget is expected as the first child of the tree's root.
		assertEquals("RegionCombo", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());

		final JDialog second = openDialog();
		onEdt(new Runnable() {
			public void run() {
				find(second, JTextField.class).setText("RegionCombo");
			}
		});
		// A second widget with the same name is refused by checkValid, so refusal returns a
		// message instead of null.
		assertNotNull(refusal((NameWidgetConfigDialog) second));
		press(second, Inter.getLocText("Cancel"));
	}

	@Test
	public void aCellKeepsItsNamedWidgetInTheFile() throws Exception {
		// Registered directly, so the cell pane has a named widget to offer.
		FRContext.getWidgetManager().putWidgetConfig("RegionCombo", new CombWidgetConfig());
		final CellEditorDefPane pane = new CellEditorDefPane();
		NameWidget widget = onEdt(new Callable<NameWidget>() {
			public NameWidget call() {
				pane.populate(null);
				JComboBox<?> kind = find(pane, JComboBox.class);
				// The last entry of the kind list gives a NameWidget that points at the registered
				// name.
				kind.setSelectedIndex(kind.getItemCount() - 1);
				return (NameWidget) pane.update();
			}
		});
		assertEquals("RegionCombo", widget.getConfigName());
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement cell = new DefaultCellElement(0, 0, "region");
		cell.setWidget(widget);
		sheet.addCellElement(cell);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written to memory and read back, so no file is needed. The widget read back must equal
		// the one set.
		TemplateIOUtils.writeTemplate(sheet, out);
		WorkSheet read = (WorkSheet) TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(widget, read.getCellElement(0, 0).getWidget());
	}

	@Test
	public void aCustomWidgetNeedsAWidgetClass() throws Exception {
		final JDialog dialog = openDialog();
		onEdt(new Runnable() {
			public void run() {
				CustomWidgetConfig custom = new CustomWidgetConfig();
				// A class name that does not resolve to a widget class makes checkValid refuse.
				custom.setClassName("com.example.NoSuchWidget");
				find(dialog, WidgetConfigCardPane.class).populate(new NameObject<WidgetConfig>("x", custom));
			}
		});
		assertNotNull(refusal((NameWidgetConfigDialog) dialog));
		press(dialog, Inter.getLocText("Cancel"));
	}
}
