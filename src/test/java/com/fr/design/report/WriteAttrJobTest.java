/*
 * Works through the Report > Write Attributes dialog. The first test creates a table in an
 * in-memory H2 database and registers it as a named connection. It then lets the dialog derive
 * fields and cell bindings for a built-in SQL submitter, adds a verifier, and checks that both
 * survive a template round trip. The second test checks that the verifier table's move buttons act
 * on the row shown after a sort, and do nothing without a selection. The third shows that OK with
 * a class submitter whose class cannot load raises a message and keeps the dialog open.
 */
package com.fr.design.report;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.ArrayTableModel;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.write.BuiltInSQLSubmiter;
import com.fr.report.write.ClassSubmiter;
import com.fr.test.DesignerFixture;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Report > Write Attributes: a built-in SQL submitter made with Smart Add Fields and Smart Add
 * Cells, a verifier, both kept in the template; a class submitter with a missing class refused.
 */
public class WriteAttrJobTest extends DesignerFixture {

	@Test
	public void aBuiltInSubmitterIsMadeFromTheTableAndTheCellsAndKept() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database for the life of the JVM. That way
		// the separate connection registered below sees the table created here.
		String url = "jdbc:h2:mem:write;DB_CLOSE_DELAY=-1";
		Connection connection = new JDBCDatabaseConnection("org.h2.Driver", url, "sa", "").createConnection();
		connection.createStatement().execute("create table ORDERS(ID int primary key, ITEM varchar(20), QTY int)");
		// Registered under the name "shop", which is chosen in the first combo box below.
		FRContext.getDatasourceManager().putConnection("shop", new JDBCDatabaseConnection("org.h2.Driver", url, "sa", ""));
		final ReportPane pane = newReport(new WorkSheet()).getEditedReportPane();
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ReportWriteAttrAction().actionPerformed(null);
			}
		});
		final ChooseTablePane choose = find(dialog, ChooseTablePane.class);
		onEdt(new Runnable() {
			public void run() {
				// Puts one new built-in submitter named save into the control pane, so the table
				// chooser edits it.
				find(dialog, JControlPane.class).populate(new NameObject[] {new NameObject("save", new BuiltInSQLSubmiter())});
				findAll(choose, JComboBox.class).get(0).setSelectedItem("shop");
				JComboBox tables = findAll(choose, JComboBox.class).get(1);
				// Selects ORDERS by comparing each item's toString, whatever the item type or
				// position.
				for (int i = 0; i < tables.getItemCount(); i++) {
					if ("ORDERS".equals(tables.getItemAt(i).toString())) {
						tables.setSelectedIndex(i);
					}
				}
			}
		});
		// Smart Add Fields opens a dialog owned by the write dialog. Its OK adds the three ORDERS
		// columns as rows of the field table.
		press(startAndWaitForDialog(click(dialog, "RWA-Smart_Add_Fields"), dialog), Inter.getLocText("OK"));
		final JTable rows = find(dialog, JTable.class);
		assertEquals(3, rows.getRowCount());

		// The cells dialog is awaited with the write dialog as owner. Each select call marks row
		// index 1 (row 2) in columns A, B and C, matching the three fields in order.
		final JDialog cells = startAndWaitForDialog(click(dialog, "RWA-Smart_Add_Cells"), dialog);
		for (int column = 0; column < 3; column++) {
			select(pane, new Rectangle(column, 1, 1, 1));
		}
		onEdt(new Runnable() {
			public void run() {
				// Ticks the first column of the ID row. That makes ID the WHERE condition of the
				// UPDATE checked below.
				rows.setValueAt(Boolean.TRUE, 0, 0);
			}
		});
		// the written attributes' dialog, hidden while cells were picked, shows again (modal)
		SwingUtilities.invokeLater(click(cells, "OK"));
		// The OK is posted with invokeLater because the modal write dialog would block a direct
		// call. The loop then waits up to about five seconds for that dialog to show again.
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(dialog.isShowing());
		// Worked: with ID as key, the UPDATE sets ITEM and QTY from B2 and C2 and matches ID on
		// A2. The INSERT binds all three columns in table order.
		assertEquals("UPDATE PUBLIC.ORDERS SET ITEM = ?, QTY = ? WHERE ID = ?\n    [B2, C2, A2]\n"
				+ "INSERT INTO PUBLIC.ORDERS (ID, ITEM, QTY) VALUES (?, ?, ?)\n    [A2, B2, C2]", find(dialog, JTextArea.class).getText());
		onEdt(new Runnable() {
			public void run() {
				ArrayTableModel verifiers = (ArrayTableModel) find(dialog, TableEditorPane.class).getEditTable().getModel();
				// The verifier goes straight into the model's list without "=". The saved formula
				// content checked below carries it.
				verifiers.getList().add(new Object[] {"A2 > 0", "The id must be positive"});
			}
		});
		press(dialog, Inter.getLocText("OK"));

		Report report = pane.getEditingReport();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate((WorkSheet) report, out);
		ReportWriteAttr read = TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray())).getReport(0)
				.getReportWriteAttr();
		assertEquals("save", read.getSubmiterName(0));
		// The read submitter is compared with the report's own through their toString.
		assertEquals(report.getReportWriteAttr().getSubmiter(0).toString(), read.getSubmiter(0).toString());
		assertEquals("=A2 > 0", read.getValueVerifier(0).getFormula().getContent());
		assertEquals("The id must be positive", read.getValueVerifier(0).getMessage());
		// Only the connection is closed; the database itself stays in memory because of
		// DB_CLOSE_DELAY=-1.
		connection.close();
	}

	@Test
	public void verifiersMoveAsShownAfterASortAndNotWithoutASelection() throws Exception {
		final ReportPane pane = newReport(new WorkSheet()).getEditedReportPane();
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ReportWriteAttrAction().actionPerformed(null);
			}
		});
		final TableEditorPane editorPane = find(dialog, TableEditorPane.class);
		final JTable verifiers = editorPane.getEditTable();
		onEdt(new Runnable() {
			public void run() {
				ArrayTableModel model = (ArrayTableModel) verifiers.getModel();
				model.getList().add(new Object[] {"B2 > 0", "b"});
				model.getList().add(new Object[] {"A2 > 0", "a"});
				// The list holds B2 > 0 first and A2 > 0 second, and firing the change shows them
				// in the table.
				model.fireTableDataChanged();
				// no row selected: nothing moves and no formula is edited
				String[] keys = {"Utils-Move_Up", "Utils-Move_Down", "Insert-Formula_Edit"};
				for (int i = 0; i < keys.length; i++) {
					findButton(editorPane, Inter.getLocText(keys[i])).doClick();
				}
				// Selects the A2 > 0 row for the formula dialog below.
				verifiers.setRowSelectionInterval(1, 1);
			}
		});
		// A2 > 0 kept through the formula dialog; the table then sorts by a click on its header
		press(startAndWaitForDialog(click(dialog, "Insert-Formula_Edit"), dialog), Inter.getLocText("OK"));
		onEdt(new Runnable() {
			public void run() {
				// sorted by the formula, B2 > 0 is shown second and moves down
				verifiers.getRowSorter().toggleSortOrder(0);
				// After sorting, view row 1 is B2 > 0, which is model row 0. Moving it down must
				// move that model row, so the stored order becomes A2 then B2.
				verifiers.setRowSelectionInterval(1, 1);
				findButton(editorPane, Inter.getLocText("Utils-Move_Down")).doClick();
			}
		});
		press(dialog, Inter.getLocText("OK"));

		ReportWriteAttr attr = pane.getEditingReport().getReportWriteAttr();
		// The saved verifiers follow the moved order.
		assertEquals("=A2 > 0", attr.getValueVerifier(0).getFormula().getContent());
		assertEquals("=B2 > 0", attr.getValueVerifier(1).getFormula().getContent());
	}

	/**
	 * Builds a Runnable that clicks the button with the localized text for key. It can be handed
	 * to startAndWaitForDialog or to invokeLater.
	 */
	private static Runnable click(final JDialog dialog, final String key) {
		return new Runnable() {
			public void run() {
				findButton(dialog, Inter.getLocText(key)).doClick();
			}
		};
	}

	@Test
	public void aClassSubmitterWhoseClassIsMissingIsRefused() throws Exception {
		newReport(new WorkSheet());
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ReportWriteAttrAction().actionPerformed(null);
			}
		});
		final ClassSubmiter submiter = new ClassSubmiter();
		// A class name that cannot be loaded, so the dialog's OK refuses the submitter.
		submiter.setClassName("no.such.Submiter");
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JControlPane.class).populate(new NameObject[] {new NameObject("mine", submiter)});
			}
		});
		// OK opens an option pane owned by the dialog. Its button text comes from the look and
		// feel, not from the product's text keys.
		press(startAndWaitForDialog(click(dialog, "OK"), dialog), UIManager.getString("OptionPane.okButtonText"));
		// After the message the write dialog is still open, so Cancel is needed to close it.
		assertTrue(dialog.isShowing());
		press(dialog, Inter.getLocText("Cancel"));
	}
}
