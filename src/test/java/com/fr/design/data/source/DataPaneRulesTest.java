/*
 * Checks data-set panes with one round trip: build a model object, give it to the pane's populate,
 * then read it back through update or run checkValid and assert on the result. Most tests use
 * objects in memory only. The XML test writes a real file into a folder from the TemporaryEnv rule
 * and registers a directory connection, so the pane can load it. One test reuses a single card
 * pane for two data sets to check that nothing set on the first reaches the second.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fr.base.FRContext;
import com.fr.data.AbstractTableData;
import com.fr.data.Semantic;
import com.fr.data.core.define.FileDataSource;
import com.fr.data.impl.CustomDictionary;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.NameTextDatasource;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.TreeAttr;
import com.fr.data.impl.XMLTableData;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xpane.SelectFileTreePane;
import com.fr.test.SwingTestUtils;
import com.fr.test.TemporaryEnv;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rules of the data set panes: what a pane gives back of what it showed, the checks its OK
 * runs, and that one item's settings do not pass into the next.
 */
public class DataPaneRulesTest {
	/**
	 * Gives each test a temporary environment; only the XML test asks it for a folder.
	 */
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	@Test
	public void aDataQueryDictionaryComesBackWithItsColumnsAndTheRootWithItsDelimiter() {
		TableDataDictionary dictionary = new TableDataDictionary();
		dictionary.setTableData(new NameTableData("people"));
		// Key index 2 and value index 0 differ and are out of order, so a swap or a reset to
		// defaults would fail the asserts below.
		dictionary.setKeyColumnIndex(2);
		dictionary.setValueColumnIndex(0);
		DictionaryPane pane = new DictionaryPane();
		pane.populate(dictionary);
		TableDataDictionary read = (TableDataDictionary) pane.update();
		assertEquals(2, read.getKeyColumnIndex());
		assertEquals(0, read.getValueColumnIndex());

		// Multiple selection is on and array return is off; under those flags the ';' delimiter is
		// expected to come back from update unchanged.
		TreeAttr attr = new TreeAttr();
		attr.setMultipleSelection(true);
		attr.setReturnArray(false);
		attr.setDelimiter(";");
		TreeRootPane rootPane = new TreeRootPane();
		rootPane.populate(attr);
		assertEquals(";", rootPane.update().getDelimiter());
	}

	@Test
	public void theSemanticOfOneDataSetDoesNotPassToTheNext() {
		EmbeddedTableData withSemantic = new EmbeddedTableData();
		Semantic semantic = new Semantic();
		CustomDictionary dictionary = new CustomDictionary();
		dictionary.addKeyValue("1", "One");
		semantic.setDictionary(dictionary);
		withSemantic.setSemantic(semantic);
		// The same pane populates and updates the first data set, then the second. The second
		// starts with no semantic, so a non-null semantic after its update could only have come
		// from the first.
		TableDataCardPane pane = new TableDataCardPane();
		pane.populate(new NameObject("a", withSemantic));
		pane.update();
		NameObject second = new NameObject("b", new EmbeddedTableData());
		pane.populate(second);
		pane.update();
		assertNull(((AbstractTableData) second.getObject()).getSemantic());
	}

	@Test
	public void anExcelFileMustEndInXlsAndADirectoryMayBeTyped() throws Exception {
		ExcelTableDataPane excel = new ExcelTableDataPane();
		ExcelTableData data = new ExcelTableData();
		data.setFilePath("/a.xlsx");
		excel.populate(data);
		// Any exception counts as the refusal; if checkValid returns normally, fail ends the test.
		try {
			excel.checkValid();
			fail("an .xlsx path is refused");
		} catch (Exception expected) {
		}

		DirectoryConnectionPane directory = new DirectoryConnectionPane();
		// The path is typed with a trailing space into the text field inside the
		// SelectFileTreePane, and update is expected to give it trimmed.
		SwingTestUtils.find(SwingTestUtils.find(directory, SelectFileTreePane.class), JTextField.class).setText("/srv/files ");
		assertEquals("/srv/files", directory.update().getLocation());
	}

	@Test
	public void aDataSetWhoseConnectionIsGoneOpensWithItsFile() {
		TextTableData text = new TextTableData();
		// No connection named "gone" is registered here, so the pane cannot resolve it; update
		// must still return the file path unchanged.
		text.setDirectoryConnection(new NameTextDatasource("gone"));
		text.setFilePath("/cities.txt");
		TextTableDataPane textPane = new TextTableDataPane();
		textPane.populate(text);
		assertEquals("/cities.txt", textPane.update().getFilePath());

		ExcelTableData excel = new ExcelTableData();
		excel.setDirectoryConnection(new NameTextDatasource("gone"));
		excel.setFilePath("/cities.xls");
		ExcelTableDataPane excelPane = new ExcelTableDataPane();
		excelPane.populate(excel);
		assertEquals("/cities.xls", excelPane.update().getFilePath());

		XMLTableData xml = new XMLTableData();
		// Same case for XML, where the missing connection and the path sit together inside a
		// FileDataSource.
		xml.setDataSource(new FileDataSource(new NameTextDatasource("gone"), "/peaks.xml"));
		XMLTableDataPane xmlPane = new XMLTableDataPane();
		xmlPane.populate(xml);
		assertEquals("/peaks.xml", ((FileDataSource) xmlPane.update().getDataSource()).getFilePath());
	}

	@Test
	public void anXmlFileInLatin1ShowsTheTagsOfEveryRepeatedElement() throws Exception {
		File folder = env.newFolder("files");
		// The second peak has one tag more than the first, and that extra tag's name has a
		// non-ASCII letter encoded as ISO-8859-1. The expected children therefore show that the
		// tags of all peak elements are gathered into one node, and that the file is read with the
		// charset set on the data.
		Files.write(new File(folder, "peaks.xml").toPath(),
				"<peaks><peak><name/></peak><peak><name/><h\u00f6he/></peak></peaks>".getBytes("ISO-8859-1"));
		// Registers the folder under the name "files", so the NameTextDatasource below resolves to
		// this folder.
		FRContext.getDatasourceManager().putConnection("files", new DirectoryConnection(folder.getPath()));
		XMLTableData data = new XMLTableData();
		data.setDataSource(new FileDataSource(new NameTextDatasource("files"), "/peaks.xml"));
		data.setCharSet("ISO-8859-1");
		XMLTableDataPane pane = new XMLTableDataPane();
		pane.populate(data);
		// The root's first child is the node for the repeated peak element; its children's
		// toString values are compared as a list.
		TreeNode peak = ((TreeNode) SwingTestUtils.find(pane, JTree.class).getModel().getRoot()).getChildAt(0);
		assertEquals("[name, h\u00f6he]", Collections.list(peak.children()).toString());
	}
}
