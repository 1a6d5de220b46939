/*
 * Checks the rows that text, Excel, XML, database, class and named data sets give through the
 * current env's previewTableData, and that connections and data sets come back after being saved.
 * Before each test a "files" directory connection on a temporary folder and an "h2" JDBC
 * connection to a database file there go into the datasource manager, and data sets refer to them
 * by name. rows() turns a preview into one string per row, header first, so each check is one list
 * comparison. Two tests save and read back: datasource.xml through the env, and a workbook through
 * TemplateIOUtils.
 */
package com.fr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.data.core.define.FileDataSource;
import com.fr.data.core.define.XMLColumnNameDateType;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.NameTextDatasource;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.actions.server.ServerTableDataRelationAction;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.TemporaryEnv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The rows each kind of data set reads, and the data sets and connections kept in datasource.xml
 * and in the template file. Works on an env of its own and puts the designer's back after.
 */
public class DataSetRulesTest {
	@Rule
	public TemporaryEnv folder = new TemporaryEnv();
	/**
	 * The folder behind the "files" connection; write() and the Excel test put their files here.
	 */
	private File files;

	@Before
	public void useOwnEnv() throws Exception {
		files = folder.newFolder("files");
		DatasourceManager manager = FRContext.getDatasourceManager();
		// Registered by name, so data sets reach them through NameTextDatasource and
		// NameDatabaseConnection.
		manager.putConnection("files", new DirectoryConnection(files.getPath()));
		// H2 keeps this database in a file named db under the rule's root folder.
		manager.putConnection("h2", new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:" + new File(folder.getRoot(), "db"), "sa", ""));
	}

	/** The rows the data set gives, each as its values joined by "|". */
	private static List<String> rows(TableData tableData) throws Exception {
		// With -1 as the limit every row comes back, as the checks below show, while the database
		// test shows a limit of 1 cutting it to one row.
		TableData read = FRContext.getCurrentEnv().previewTableData(tableData, null, -1);
		// One slot more than the row count, for the header line at index 0.
		String[] rows = new String[read.getRowCount() + 1];
		StringBuffer names = new StringBuffer();
		for (int c = 0; c < read.getColumnCount(); c++) {
			names.append(c > 0 ? "|" : "").append(read.getColumnName(c));
		}
		rows[0] = names.toString();
		for (int r = 0; r < read.getRowCount(); r++) {
			StringBuffer row = new StringBuffer();
			for (int c = 0; c < read.getColumnCount(); c++) {
				// Values are joined by "|" with no separator before the first, and a null value
				// prints as "null".
				row.append(c > 0 ? "|" : "").append(read.getValueAt(r, c));
			}
			rows[r + 1] = row.toString();
		}
		return Arrays.asList(rows);
	}

	private File write(String name, String text) throws Exception {
		File file = new File(files, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void textRowsFollowTheDelimiterTheHeaderAndTheMergeOfDelimiters() throws Exception {
		// A header, a row with an empty field between two delimiters, a blank line, and a row of
		// two fields.
		write("a.txt", "id,name\n1,,Ann\n\n2,Bob\n");
		TextTableData text = new TextTableData();
		text.setDirectoryConnection(new NameTextDatasource("files"));
		text.setFilePath("/a.txt");
		text.setDelimiter(",");
		// With the defaults, "1,,Ann" keeps only the header's two columns, so the name is empty
		// and Ann is dropped, and the blank line gives no row.
		assertEquals(Arrays.asList("id|name", "1|", "2|Bob"), rows(text));
		assertEquals(Arrays.asList("id", "name"), Arrays.asList(FRContext.getCurrentEnv().getTableColumnNames(text)));
		// Merging repeated delimiters turns "1,,Ann" into 1 and Ann; without a header line the
		// columns are named #1 and #2 and the first line becomes data.
		text.setIgnoreOneMoreDelimiter(true);
		text.setNeedColumnName(false);
		assertEquals(Arrays.asList("#1|#2", "id|name", "1|Ann", "2|Bob"), rows(text));
		// A file that does not exist must raise TableDataException rather than give no rows.
		text.setFilePath("/missing.txt");
		try {
			rows(text);
			fail("a missing file can not be read");
		} catch (TableDataException expected) {
		}
	}

	@Test
	public void excelRowsKeepTheirTypes() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("n");
		header.createCell(1).setCellValue("x");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue(3);
		row.createCell(1).setCellValue(2.5);
		// Row 2 has only its second cell, a boolean, so its first column reads null.
		sheet.createRow(2).createCell(1).setCellValue(true);
		FileOutputStream out = new FileOutputStream(new File(files, "b.xls"));
		workbook.write(out);
		out.close();
		ExcelTableData excel = new ExcelTableData();
		excel.setDirectoryConnection(new NameTextDatasource("files"));
		excel.setFilePath("/b.xls");
		// 3, written as a number, prints as 3, while 2.5 keeps its fraction.
		assertEquals(Arrays.asList("n|x", "3|2.5", "null|true"), rows(excel));
	}

	@Test
	public void xmlRowsAreTheElementsAtTheXPath() throws Exception {
		write("c.xml", "<data><row id=\"1\"><name>Ann</name><born>2000-01-02</born></row>"
				+ "<other/><row id=\"2\"><name>Bob</name></row></data>");
		XMLTableData xml = new XMLTableData();
		xml.setDataSource(new FileDataSource(new NameTextDatasource("files"), "/c.xml"));
		// The path steps from the root element data to each row element; the other element between
		// them gives no row.
		xml.setXPath(new String[] {"data", "row"});
		XMLColumnNameDateType born = new XMLColumnNameDateType();
		born.setName("born");
		born.setFormat("yyyy-MM-dd");
		// id is read as NUMBER, so the attribute 1 becomes 1.0, and born is parsed with its own
		// date format.
		xml.setColumns(new XMLColumnNameType[] {new XMLColumnNameType("id", XMLColumnNameType.NUMBER),
				new XMLColumnNameType("name", XMLColumnNameType.STRING), born});
		// The expected date is parsed with the same pattern, so both sides print in the same
		// default time zone; Bob has no born element, so it is null.
		assertEquals(Arrays.asList("id|name|born", "1.0|Ann|" + new SimpleDateFormat("yyyy-MM-dd").parse("2000-01-02"),
				"2.0|Bob|null"), rows(xml));
	}

	/** The rows of a class data set. */
	public static class TwoRows extends EmbeddedTableData {
		public TwoRows() {
			addColumn("k");
			addRow(new Object[] {"a"});
			addRow(new Object[] {"b"});
		}
	}

	@Test
	public void databaseClassAndServerDataSetRowsAndTheirLimit() throws Exception {
		// The table is made through the connection held under "h2", so the data set reads the same
		// database file.
		Connection connection = ((JDBCDatabaseConnection) FRContext.getDatasourceManager().getConnection("h2")).createConnection();
		connection.createStatement().execute("create table T(id int, name varchar(9)); insert into T values (1, 'Ann'), (2, 'Bob')");
		connection.close();
		DBTableData db = new DBTableData(new NameDatabaseConnection("h2"), "select * from T order by id");
		// H2 gives the unquoted column names of the query in upper case.
		assertEquals(Arrays.asList("ID|NAME", "1|Ann", "2|Bob"), rows(db));
		assertEquals(1, FRContext.getCurrentEnv().previewTableData(db, null, 1).getRowCount());
		assertEquals(Arrays.asList("ID", "NAME"), Arrays.asList(FRContext.getCurrentEnv().getTableColumnNames(db)));

		// ClassTableData gets the class name and reads the rows TwoRows builds.
		assertEquals(Arrays.asList("k", "a", "b"), rows(new ClassTableData(TwoRows.class.getName())));
		FRContext.getDatasourceManager().putTableData("people", db);
		// A named data set reads through the server data set put under "people".
		assertEquals(Arrays.asList("ID|NAME", "1|Ann", "2|Bob"), rows(new NameTableData("people")));
		try {
			rows(new DBTableData(new NameDatabaseConnection("nowhere"), "select 1"));
			fail("an unknown connection can not be read");
		} catch (TableDataException expected) {
			// The error message must name the unknown connection.
			assertTrue(expected.getMessage(), expected.getMessage().contains("nowhere"));
		}
	}

	@Test
	public void connectionsAndServerDataSetsComeBackFromDatasourceXml() throws Exception {
		DatasourceManager manager = FRContext.getDatasourceManager();
		TextTableData text = new TextTableData();
		text.setDirectoryConnection(new NameTextDatasource("files"));
		manager.putTableData("text", text);
		manager.putTableData("db", new DBTableData(new NameDatabaseConnection("h2"), "select 1"));
		// The manager is written to datasource.xml and the env set again, so the manager fetched
		// next is expected to come from that file.
		FRContext.getCurrentEnv().writeResource(manager, "datasource.xml");
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());

		DatasourceManager read = FRContext.getDatasourceManager();
		// Names come back in the order they were put in.
		assertEquals(Arrays.asList("files", "h2"), names(read.getConnectionNameIterator()));
		assertEquals(files.getPath(), ((DirectoryConnection) read.getConnection("files")).getLocation());
		assertEquals("org.h2.Driver", ((JDBCDatabaseConnection) read.getConnection("h2")).getDriver());
		assertEquals(Arrays.asList("text", "db"), names(read.getTableDataNameIterator()));
		assertEquals("select 1", ((DBTableData) read.getTableData("db")).getQuery());
		assertEquals("files", ((NameTextDatasource) ((TextTableData) read.getTableData("text")).getDirectoryConnection()).getName());
		// getRelations maps each connection name to the server data sets that use it: the query
		// uses h2 and the text data set uses files.
		assertEquals(Arrays.asList("db"), ServerTableDataRelationAction.getRelations(read).get("h2"));
		assertEquals(Arrays.asList("text"), ServerTableDataRelationAction.getRelations(read).get("files"));
	}

	@Test
	public void reportDataSetsWithTheirSemanticComeBackFromTheTemplateFile() throws Exception {
		EmbeddedTableData embedded = new EmbeddedTableData();
		embedded.addColumn("k");
		embedded.addColumn("v");
		// A null value in the row must survive the save and print as null.
		embedded.addRow(new Object[] {Integer.valueOf(1), null});
		TableDataDictionary dictionary = new TableDataDictionary();
		dictionary.setTableData(new NameTableData("people"));
		dictionary.setKeyColumnIndex(0);
		// The value column index is written and read back as given.
		dictionary.setValueColumnIndex(2);
		Semantic semantic = new Semantic();
		semantic.setDictionary(dictionary);
		embedded.setSemantic(semantic);
		WorkBook book = new WorkBook(new WorkSheet());
		// The data set lives in the workbook, not in the server manager, so it travels inside the
		// template file.
		book.putTableData("emb", embedded);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(book, out);
		WorkBook read = (WorkBook) TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()));
		EmbeddedTableData readEmbedded = (EmbeddedTableData) read.getTableData("emb");
		assertEquals(Arrays.asList("k|v", "1|null"), rows(readEmbedded));
		TableDataDictionary readDictionary = (TableDataDictionary) readEmbedded.getSemantic().getDictionary();
		assertEquals("people", ((NameTableData) readDictionary.getTableData()).getName());
		assertEquals(2, readDictionary.getValueColumnIndex());
	}

	/**
	 * Collects an iterator into a list, so names can be compared in order.
	 */
	private static List<String> names(java.util.Iterator<String> it) {
		List<String> names = new java.util.ArrayList<String>();
		while (it.hasNext()) {
			names.add(it.next());
		}
		return names;
	}
}
