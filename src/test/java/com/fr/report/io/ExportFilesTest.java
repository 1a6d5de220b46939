/*
 * Exports one small sheet through each file export action and reads the files back to check what
 * they hold, using PDFBox, POI, an XML parser or plain text. Each export goes to the file "out"
 * under the rule's root folder. One test binds a column to an H2 table, exports the template with
 * its data embedded, drops the table and checks that the data still computes. Another checks that
 * every action throws on a sheet whose data cannot load and leaves no file.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.actions.file.export.*;
import com.fr.report.DefaultCellElement;
import com.fr.report.ReportPageAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.test.TemporaryEnv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;

/**
 * The files of the export actions read back as written.
 */
public class ExportFilesTest {
	/**
	 * Holds quotes and a comma, so the CSV export must quote it.
	 */
	private static final String QUOTED = "say \"hi\", all";
	@Rule
	public TemporaryEnv folder = new TemporaryEnv();
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection closes, so
	 * the table outlives the connection that made it.
	 */
	private final JDBCDatabaseConnection h2 = new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:x;DB_CLOSE_DELAY=-1", "sa", "");

	private static WorkSheet sheet() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "Sales"));
		sheet.addCellElement(new DefaultCellElement(1, 0, 4));
		sheet.addCellElement(new DefaultCellElement(2, 0, 5));
		sheet.addCellElement(new DefaultCellElement(0, 1, QUOTED));
		// B1 holds 4, so exports must show 8 and never the formula text.
		sheet.addCellElement(new DefaultCellElement(1, 1, new Formula("=B1*2")));
		// "End" spans columns A and B of row 2.
		sheet.addCellElement(new DefaultCellElement(0, 2, 2, 1, "End"));
		sheet.getReportPageAttr().setLandscape(true);
		return sheet;
	}

	private File export(AbstractExportAction action, ReportTemplate template) throws Exception {
		File file = new File(folder.getRoot(), "out");
		action.exportTo(file, template, null);
		return file;
	}

	private String text(AbstractExportAction action, ReportTemplate template) throws Exception {
		return Files.readString(export(action, template).toPath());
	}

	@Test
	public void thePdfHoldsTheTextsOnALandscapeA4Page() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(export(new PDFExportAction(), sheet()))) {
			assertEquals(1, pdf.getNumberOfPages());
			// Landscape A4 puts 297 mm across and 210 mm down, converted to points.
			assertEquals(ReportPageAttr.toPoints(297), pdf.getPage(0).getMediaBox().getWidth(), 0.01);
			assertEquals(ReportPageAttr.toPoints(210), pdf.getPage(0).getMediaBox().getHeight(), 0.01);
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text, text.contains("Sales") && text.contains(QUOTED) && text.contains("8") && !text.contains("B1"));
		}
	}

	@Test
	public void csvQuotesAndTextSeparatesByTabs() throws Exception {
		// CSV ends lines with CRLF, wraps QUOTED in quotes and doubles its inner quotes; the empty
		// C2 leaves a trailing comma, and the merged "End" yields two empty fields. The text
		// export uses tabs and LF and leaves the quotes as they are.
		assertEquals("Sales,4,5\r\n\"say \"\"hi\"\", all\",8,\r\nEnd,,\r\n", text(new CSVExportAction(), sheet()));
		assertEquals("Sales\t4\t5\n" + QUOTED + "\t8\t\nEnd\t\t\n", text(new TextExportAction(), sheet()));
	}

	@Test
	public void svgAndWordHoldTheTexts() throws Exception {
		// getTextContent joins all text nodes of the SVG document.
		String svg = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(export(new SVGExportAction(), sheet())).getDocumentElement().getTextContent();
		XWPFDocument docx = new XWPFDocument(new FileInputStream(export(new WordExportAction(), sheet())));
		String word = new XWPFWordExtractor(docx).getText();
		// One table row for each sheet row.
		assertEquals(3, docx.getTables().get(0).getNumberOfRows());
		docx.close();
		for (String text : new String[] {svg, word}) {
			assertTrue(text, text.contains("Sales") && text.contains(QUOTED) && text.contains("8") && !text.contains("B1"));
		}
	}

	@Test
	public void theEmbeddedTemplateComputesWithoutTheDatabase() throws Exception {
		Connection connection = h2.createConnection();
		connection.createStatement().execute("create table CITY(ID int, NAME varchar(9)); insert into CITY values (1, 'Oslo'), (2, 'Rome')");
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, new DSColumn("cities", "NAME")));
		// DSColumn shows column NAME of the data set named "cities", which is bound here to a
		// query on CITY.
		sheet.putTableData("cities", new DBTableData(h2, "select * from CITY order by ID"));
		File cpt = export(new EmbeddedExportExportAction(), sheet);
		// The table is dropped before reading back, so what follows can only come from data stored
		// in the exported file.
		connection.createStatement().execute("drop table CITY");
		connection.close();
		ReportTemplate read = TemplateIOUtils.readTemplate(new ByteArrayInputStream(Files.readAllBytes(cpt.toPath())));
		TableData cities = read.getTableData("cities");
		assertTrue(cities instanceof EmbeddedTableData);
		assertEquals(2, cities.getRowCount());
		// Row and column indexes start at 0: row 1 is Rome's row and column 1 is NAME.
		assertEquals("Rome", cities.getValueAt(1, 1));
		// The column expands into one row for each of the two stored rows.
		assertEquals("Oslo\r\nRome\r\n", text(new CSVExportAction(), read));
	}

	@Test
	public void aFailingExportThrowsAndLeavesNoFile() throws Exception {
		WorkSheet sheet = sheet();
		// The DSColumn names a data set that does not exist, and "bad" queries a missing table.
		sheet.addCellElement(new DefaultCellElement(0, 3, new DSColumn("nosuch", "X")));
		sheet.putTableData("bad", new DBTableData(h2, "select * from NOSUCH"));
		for (AbstractExportAction action : new AbstractExportAction[] {new PDFExportAction(), new WordExportAction(),
				new SVGExportAction(), new CSVExportAction(), new TextExportAction(), new EmbeddedExportExportAction()}) {
			try {
				export(action, sheet);
				// fail throws an AssertionError, which is not an Exception and so is not caught
				// below; reaching this line means the export did not throw.
				fail(action.getName());
			} catch (Exception expected) {
				assertFalse(action.getName(), new File(folder.getRoot(), "out").exists());
			}
		}
	}
}
