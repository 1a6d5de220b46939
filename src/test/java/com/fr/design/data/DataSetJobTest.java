/*
 * Runs the designer's data dialogs against an H2 database file and checks where each edit is kept.
 * Before each test the server's connections and data sets are cleared, and the first run also
 * creates a CITY table with the rows (1, Oslo) and (2, Rome). fill opens a dialog through the
 * given runnable and populates the list pane it finds, and fillAndPressOK adds the OK press.
 * cities builds a query data set that refers to the connection name h2, which a test must register
 * first. Server settings are checked by setting the same env again, report data sets by saving and
 * reading the template file.
 */
package com.fr.design.data;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.XMLTableData;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.server.ConnectionListAction;
import com.fr.design.actions.server.GlobalTableDataAction;
import com.fr.design.data.source.ConnectionListPane;
import com.fr.design.data.source.ExcelTableDataPane;
import com.fr.design.data.source.TableDataListPane;
import com.fr.design.data.source.TextTableDataPane;
import com.fr.design.data.source.XMLTableDataPane;
import com.fr.design.gui.filetree.JFileTree;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.test.DesignerFixture;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The designer's data jobs through its menus: the data connections, the report's and the
 * server's data sets, their views, and what is kept of them.
 */
public class DataSetJobTest extends DesignerFixture {
	/**
	 * Static, so the database is created by the first test only and later tests of the class reuse
	 * its URL.
	 */
	private static String url;

	@Before
	public void emptyServerWithADatabase() throws Exception {
		DatasourceManager manager = FRContext.getDatasourceManager();
		manager.clearAllConnection();
		manager.clearAllTableData();
		if (url == null) {
			// The database file lives in a new temporary folder, giving a URL of jdbc:h2: followed
			// by that folder and db.
			url = "jdbc:h2:" + new File(Files.createTempDirectory("db").toFile(), "db");
			Connection connection = new JDBCDatabaseConnection("org.h2.Driver", url, "sa", "").createConnection();
			connection.createStatement().execute("create table CITY(ID int, NAME varchar(9)); insert into CITY values (1, 'Oslo'), (2, 'Rome')");
			connection.close();
		}
	}

	/** Opens the action's dialog, shows the items in its list pane and presses OK. */
	private static void fillAndPressOK(Runnable action, Class<?> paneClass, Object items) throws Exception {
		press(fill(action, paneClass, items), Inter.getLocText("OK"));
	}

	/** Opens the action's dialog and shows the items in its list pane. */
	private static JDialog fill(Runnable action, Class<?> paneClass, final Object items) throws Exception {
		JDialog dialog = startAndWaitForDialog(action);
		final Object pane = find(dialog, paneClass);
		onEdt(new Runnable() {
			public void run() {
				// The items must match the pane: a DatasourceManager for a connection list and a
				// NameObject array for a data set list, else the cast throws.
				if (pane instanceof ConnectionListPane) {
					((ConnectionListPane) pane).populate((DatasourceManager) items);
				} else {
					((TableDataListPane) pane).populate((NameObject[]) items);
				}
			}
		});
		return dialog;
	}

	private static DBTableData cities() {
		// Refers to the connection by the name h2; order by ID puts Oslo in row 0 and Rome in row
		// 1.
		return new DBTableData(new NameDatabaseConnection("h2"), "select * from CITY order by ID");
	}

	@Test
	public void connectionsAreTestedAndKeptInDatasourceXmlAfterARestart() throws Exception {
		JDBCDatabaseConnection h2 = new JDBCDatabaseConnection("org.h2.Driver", url, "sa", "");
		// A reachable URL must pass; the made-up jdbc:nowhere URL must throw, and reaching fail
		// means it did not.
		h2.testConnection();
		try {
			new JDBCDatabaseConnection("org.h2.Driver", "jdbc:nowhere:x", "sa", "").testConnection();
			fail("a wrong URL fails");
		} catch (Exception expected) {
		}
		DatasourceManager edited = new DatasourceManager();
		edited.putConnection("h2", h2);
		// Two kinds of connection are saved together, so each must keep its own field: the URL for
		// JDBC and the location for a directory.
		edited.putConnection("files", new DirectoryConnection("/tmp"));
		fillAndPressOK(new Runnable() {
			public void run() {
				new ConnectionListAction().actionPerformed(null);
			}
		}, ConnectionListPane.class, edited);

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		DatasourceManager read = FRContext.getDatasourceManager();
		assertEquals(url, ((JDBCDatabaseConnection) read.getConnection("h2")).getURL());
		assertEquals("/tmp", ((DirectoryConnection) read.getConnection("files")).getLocation());
	}

	@Test
	public void aReportDataSetIsListedPreviewedSavedAndOpenedAgain() throws Exception {
		FRContext.getDatasourceManager().putConnection("h2", new JDBCDatabaseConnection("org.h2.Driver", url, "sa", ""));
		final JReportInternalFrame report = newReport(new WorkBook(new WorkSheet()));
		final Runnable openDialog = new Runnable() {
			public void run() {
				new ReportTableDataAction().actionPerformed(null);
			}
		};
		// Two data sets share one name: pressing OK must bring up a message naming it and leave
		// the list dialog open, which is then cancelled.
		final JDialog refused = fill(openDialog, TableDataListPane.class, new NameObject[] {
				new NameObject("twice", cities()), new NameObject("twice", cities())});
		JDialog message = startAndWaitForDialog(new Runnable() {
			public void run() {
				findButton(refused, Inter.getLocText("OK")).doClick();
			}
		}, refused);
		assertTrue(find(message, JLabel.class).getText(), find(message, JLabel.class).getText().contains("twice"));
		press(message, Inter.getLocText("OK"));
		assertTrue("a repeated name is refused", refused.isShowing());
		press(refused, Inter.getLocText("Cancel"));

		fillAndPressOK(openDialog, TableDataListPane.class, new NameObject[] {new NameObject("cities", cities())});
		WorkBook book = (WorkBook) report.getTemplate();
		// OK must put the data set into the template and mark the report as changed.
		assertEquals(Arrays.asList("cities"), names(book.getTableDataNameIterator()));
		assertTrue(report.isDataChanged());
		// The data set view in the main frame shows the data set followed by its columns ID and
		// NAME.
		assertEquals(Arrays.asList("cities", "ID", "NAME"), viewRows(find(frame.getContentPane(), TableDataTreePane.class)));
		TableData rows = FRContext.getCurrentEnv().previewTableData(book.getTableData("cities"), null, -1);
		// With order by ID, row index 1 is (2, Rome), and column index 1 is NAME.
		assertEquals("Rome", rows.getValueAt(1, 1));

		String name = "datasets" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		WorkBook read = (WorkBook) new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate();
		// The query text must come back unchanged from the saved file.
		assertEquals("select * from CITY order by ID", ((DBTableData) read.getTableData("cities")).getQuery());
	}

	@Test
	public void aServerDataSetIsKeptInDatasourceXmlAndListedInTheServerView() throws Exception {
		fillAndPressOK(new Runnable() {
			public void run() {
				new GlobalTableDataAction().actionPerformed(null);
			}
		}, TableDataListPane.class, new NameObject[] {new NameObject("people", cities())});
		// After the env is set again, the server list must hold just people, the server view must
		// list it first, and the report side with no report must list none.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		assertEquals(Arrays.asList("people"), names(FRContext.getDatasourceManager().getTableDataNameIterator()));
		TableDataTreePane serverView = new TableDataTreePane();
		serverView.populate(new EnvTableDataOP());
		assertEquals("people", viewRows(serverView).get(0));
		assertFalse(new ReportPaneTableDataOP(null).getTableDataNameIterator().hasNext());
	}

	@Test
	public void aNewXmlDataSetChoosesItsFileInTheDirectoryAndReadsItAsUtf8() throws Exception {
		File folder = Files.createTempDirectory("xml").toFile();
		Files.write(new File(folder, "peaks.xml").toPath(), "<peaks><peak>K2</peak></peaks>".getBytes("UTF-8"));
		FRContext.getDatasourceManager().putConnection("files", new DirectoryConnection(folder.getPath()));
		final JDialog dialog = fill(new Runnable() {
			public void run() {
				new GlobalTableDataAction().actionPerformed(null);
			}
		}, TableDataListPane.class, new NameObject[] {new NameObject("peaks", new XMLTableData())});
		final XMLTableDataPane pane = find(dialog, XMLTableDataPane.class);
		// The second combo of the XML pane must start on UTF-8.
		assertEquals("UTF-8", findAll(pane, JComboBox.class).get(1).getSelectedItem());
		JDialog files = startAndWaitForDialog(new Runnable() {
			public void run() {
				findButton(pane, Inter.getLocText("Upload-Select_a_File")).doClick();
			}
		}, dialog);
		final JFileTree tree = find(files, JFileTree.class);
		assertEquals("peaks.xml", onEdt(new java.util.concurrent.Callable<String>() {
			public String call() {
				// Row 1 of the file tree under the directory connection must be peaks.xml.
				tree.setSelectionRow(1);
				return tree.getSelectedFile().getName();
			}
		}));
		press(files, Inter.getLocText("OK"));
		// Cancel closes the data set dialog without its OK.
		press(dialog, Inter.getLocText("Cancel"));
	}

	@Test
	public void theTextAndExcelPanesKeepTheirConnectionWhenTheDialogRemovesAnEarlierOne() throws Exception {
		assertEquals("b", connectionAfterRemovingTheFirst(TextTableDataPane.class));
		assertEquals("b", connectionAfterRemovingTheFirst(ExcelTableDataPane.class));
	}

	/**
	 * Chooses "b" of the directory connections a, b and c in a new pane of the class, removes "a"
	 * in the pane's connection dialog and gives the connection that the pane chooses then.
	 */
	private static Object connectionAfterRemovingTheFirst(final Class<? extends JComponent> paneClass) throws Exception {
		DatasourceManager edited = new DatasourceManager();
		// Cleared again because the helper runs twice in one test; the manager then holds exactly
		// a, b and c, while the edited copy holds only b and c.
		FRContext.getDatasourceManager().clearAllConnection();
		for (String name : new String[] {"a", "b", "c"}) {
			DirectoryConnection connection = new DirectoryConnection(Files.createTempDirectory(name).toString());
			FRContext.getDatasourceManager().putConnection(name, connection);
			if (!"a".equals(name)) {
				edited.putConnection(name, connection);
			}
		}
		// The pane is built on the event thread by its no-argument constructor, so each class
		// passed in needs one.
		final JComponent pane = onEdt(new java.util.concurrent.Callable<JComponent>() {
			public JComponent call() throws Exception {
				return paneClass.newInstance();
			}
		});
		final JComboBox names = find(pane, JComboBox.class);
		// The runnable picks b and then opens the connection dialog from the pane; OK on a list
		// without a must leave the pane on b rather than shift its choice.
		fillAndPressOK(new Runnable() {
			public void run() {
				names.setSelectedItem("b");
				findButton(pane, Inter.getLocText("Datasource-Add_DataConnection")).doClick();
			}
		}, ConnectionListPane.class, edited);
		return names.getSelectedItem();
	}

	private static List<String> names(java.util.Iterator<String> it) {
		// Drains the iterator into a list so that names can be compared with equals.
		List<String> names = new java.util.ArrayList<String>();
		while (it.hasNext()) {
			names.add(it.next());
		}
		return names;
	}

	/** The data sets and their columns in the view, depth first. */
	private static List<String> viewRows(TableDataTreePane view) {
		List<String> rows = new java.util.ArrayList<String>();
		// Children of the root are data sets whose user object is a NameObject, and their children
		// give column names by toString, so a data set with columns ID and NAME yields cities, ID,
		// NAME.
		TreeNode root = (TreeNode) find(view, JTree.class).getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			rows.add(((NameObject) ((javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).getName());
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
				rows.add(root.getChildAt(i).getChildAt(j).toString());
			}
		}
		return rows;
	}
}
