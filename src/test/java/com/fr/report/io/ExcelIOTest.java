/*
 * Builds an .xls workbook in memory with Apache POI, imports it through ExcelImporter, and checks
 * values, merges, fonts, formulas and widths. It then exports a template through
 * PageToSheetExcelExportAction to a temporary file. It reads that file back with POI to check that
 * each printed page becomes its own sheet.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.design.actions.file.export.PageToSheetExcelExportAction;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Test;

/**
 * An .xls file read into a template, and a template exported through the Excel action.
 */
public class ExcelIOTest {

	@Test
	public void importKeepsMergesDatesFontsWidthsAndFormulas() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Data");
		sheet.createRow(0).createCell(0).setCellValue("Title");
		// Row 0, columns 0 to 1: the title spans two columns.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
		HSSFRow row = sheet.createRow(1);
		Date date = new Date(1700000000000L);
		row.createCell(0).setCellValue(date);
		HSSFCellStyle dateStyle = workbook.createCellStyle();
		// Without a date format the cell would hold only a number; the format lets the import give
		// back a Date.
		dateStyle.setDataFormat(workbook.createDataFormat().getFormat("yyyy-mm-dd"));
		row.getCell(0).setCellStyle(dateStyle);
		row.createCell(1).setCellValue("Bold");
		HSSFFont bold = workbook.createFont();
		bold.setBold(true);
		HSSFCellStyle boldStyle = workbook.createCellStyle();
		boldStyle.setFont(bold);
		row.getCell(1).setCellStyle(boldStyle);
		sheet.createRow(2).createCell(0).setCellValue(21);
		sheet.getRow(2).createCell(2).setCellFormula("A3*2");
		// POI counts width in 1/256 of a character, so this is 40 characters.
		sheet.setColumnWidth(2, 40 * 256);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);

		WorkSheet read = ExcelImporter.importWorkSheet(new ByteArrayInputStream(out.toByteArray()));
		CellElement title = read.getCellElement(0, 0);
		assertEquals("Title", title.getValue());
		assertEquals(2, title.getColumnSpan());
		// Any place of the merged title gives the same cell.
		assertSame(title, read.getCellElement(1, 0));
		assertEquals(date, read.getCellElement(0, 1).getValue());
		assertTrue(read.getCellElement(1, 1).getStyle().getFRFont().isBold());
		// Spreadsheet numbers come back as Double even when whole.
		assertEquals(Double.valueOf(21), read.getCellElement(0, 2).getValue());
		assertEquals("=A3*2", ((Formula) read.getCellElement(2, 2).getValue()).getContent());
		// The 40 characters become 280 pixels, 7 per character; column 0 was not set and reads as
		// 72.
		assertEquals(280, read.getColumnWidth(2));
		assertEquals(72, read.getColumnWidth(0));
	}

	@Test
	public void pageToSheetExportWritesEachPageOnItsSheet() throws Exception {
		// 60 mm square without margins: 11 rows of 19 pixels to a page, so 15 rows make 2 pages
		WorkSheet template = new WorkSheet();
		template.getReportPageAttr().setPaperSize(60, 60);
		template.getReportPageAttr().setMargins(0, 0, 0, 0);
		for (int r = 0; r < 15; r++) {
			if (r == 12) {
				// Row 12 is one merged cell over columns 0 and 1 instead of two cells.
				template.addCellElement(new DefaultCellElement(0, r, 2, 1, "Merged"));
			} else {
				template.addCellElement(new DefaultCellElement(0, r, "Row " + r));
				template.addCellElement(new DefaultCellElement(1, r, Integer.valueOf(r)));
			}
		}
		// B2 holds Integer 1 from row 1, so the exported value is 2.
		template.addCellElement(new DefaultCellElement(2, 0, new Formula("=B2*2")));
		File file = File.createTempFile("export", ".xls");
		file.deleteOnExit();
		new PageToSheetExcelExportAction().exportTo(file, template, null);

		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
		assertEquals(2, workbook.getNumberOfSheets());
		HSSFSheet first = workbook.getSheet("Page 1");
		// Page 1 holds rows 0 to 10, and row 10 holds 10 in column 1.
		assertEquals(11, first.getPhysicalNumberOfRows());
		assertEquals("Row 0", first.getRow(0).getCell(0).getStringCellValue());
		assertEquals(10.0, first.getRow(10).getCell(1).getNumericCellValue(), 0);
		assertEquals(2.0, first.getRow(0).getCell(2).getNumericCellValue(), 0);
		HSSFSheet second = workbook.getSheet("Page 2");
		// Page 2 holds rows 11 to 14, renumbered from 0, so the merged row 12 lands on row 1 as
		// A2:B2.
		assertEquals(4, second.getPhysicalNumberOfRows());
		assertEquals("Row 11", second.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Merged", second.getRow(1).getCell(0).getStringCellValue());
		assertEquals(1, second.getNumMergedRegions());
		assertEquals("A2:B2", second.getMergedRegion(0).formatAsString());
		workbook.close();
	}
}
