package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fr.data.AbstractTableData;
import com.fr.data.Semantic;
import com.fr.data.impl.CustomDictionary;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TreeAttr;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xpane.SelectFileTreePane;
import com.fr.test.SwingTestUtils;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The rules of the data set panes: what a pane gives back of what it showed, the checks its OK
 * runs, and that one item's settings do not pass into the next.
 */
public class DataPaneRulesTest {

	@Test
	public void aDataQueryDictionaryComesBackWithItsColumnsAndTheRootWithItsDelimiter() {
		TableDataDictionary dictionary = new TableDataDictionary();
		dictionary.setTableData(new NameTableData("people"));
		dictionary.setKeyColumnIndex(2);
		dictionary.setValueColumnIndex(0);
		DictionaryPane pane = new DictionaryPane();
		pane.populate(dictionary);
		TableDataDictionary read = (TableDataDictionary) pane.update();
		assertEquals(2, read.getKeyColumnIndex());
		assertEquals(0, read.getValueColumnIndex());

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
		semantic.setDictionay(dictionary);
		withSemantic.setSemantic(semantic);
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
		try {
			excel.checkValid();
			fail("an .xlsx path is refused");
		} catch (Exception expected) {
		}

		DirectoryConnectionPane directory = new DirectoryConnectionPane();
		SwingTestUtils.find(SwingTestUtils.find(directory, SelectFileTreePane.class), JTextField.class).setText("/srv/files ");
		assertEquals("/srv/files", directory.update().getLocation());
	}
}
