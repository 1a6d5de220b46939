package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.core.ReportEngine;
import com.fr.report.cellElement.Formula;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Writes the computed result of a template as an Excel 97-2003 file (.xls): the values, merged
 * cells, column widths, row heights, fonts, alignments and the formats of numbers and dates.
 */
public class ExcelExporter {
	/** Each report's whole result, without pages, on a sheet of its own. */
	public static final int ORIGINAL = 0;
	/** The pages of all reports one below the other on one sheet. */
	public static final int PAGE = 1;
	/** Each page on a sheet of its own, "Page 1", "Page 2" and so on. */
	public static final int PAGE_TO_SHEET = 2;

	// the kinds of value a cell style is made for: its data format depends on it
	private static final int TEXT = 0;
	/**
	 * The kinds index the array of four styles made for each Style, so they must stay 0 to 3.
	 */
	private static final int NUMBER = 1;
	private static final int DAY = 2;
	private static final int TIME = 3;
	// the fonts of Java that Excel does not know: the workbook's own font is kept for them
	private static final List<String> LOGICAL_FONTS = Arrays.asList("Dialog", "DialogInput", "SansSerif", "Serif",
			"Monospaced");

	private ExcelExporter() {
	}

	/**
	 * Computes the template with the parameter values (may be null) and writes it to the stream
	 * in the mode: ORIGINAL, PAGE or PAGE_TO_SHEET. The stream is not closed.
	 */
	public static void export(OutputStream out, ReportTemplate template, Map parameters, int mode) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Map<Style, HSSFCellStyle[]> styles = new HashMap<Style, HSSFCellStyle[]>();
		if (mode == ORIGINAL) {
			for (int i = 0; i < template.getReportCount(); i++) {
				String name = template instanceof WorkBook ? ((WorkBook) template).getReportName(i) : null;
				// A missing or blank name becomes "Sheet1", "Sheet2" and so on, by the report's
				// place.
				HSSFSheet sheet = createSheet(workbook, name == null || name.trim().length() == 0 ? "Sheet" + (i + 1) : name);
				// Each report has a sheet of its own, so it starts at row 0.
				write(sheet, ReportEngine.execute(template, i, parameters), 0, styles);
			}
		} else {
			List<Report> pages = ReportEngine.executePages(template, parameters);
			HSSFSheet sheet = null;
			int top = 0;
			for (int i = 0; i < pages.size(); i++) {
				// In PAGE mode the one sheet is made at the first page; in PAGE_TO_SHEET mode a
				// new sheet is made for every page.
				if (mode == PAGE_TO_SHEET || sheet == null) {
					sheet = createSheet(workbook, mode == PAGE_TO_SHEET ? "Page " + (i + 1) : "Sheet1");
					top = 0;
				}
				// Pages are stacked: with pages of 40 and 35 rows, the second starts at row 40 and
				// the third at row 75.
				top += write(sheet, pages.get(i), top, styles);
			}
		}
		// With no reports or no pages there would be no sheet; an empty one is added so the file
		// always has a sheet.
		if (workbook.getNumberOfSheets() == 0) {
			workbook.createSheet("Sheet1");
		}
		workbook.write(out);
		workbook.close();
	}

	/** A new sheet with the name made fit for Excel, numbered when it is taken already. */
	private static HSSFSheet createSheet(HSSFWorkbook workbook, String name) {
		// createSafeSheetName replaces the characters Excel forbids and cuts the name to 31
		// characters.
		String safe = WorkbookUtil.createSafeSheetName(name);
		for (int n = 2; workbook.getSheet(safe) != null; n++) {
			// The name is cut to 25 characters, so with " (n)" added it still fits in 31 for n
			// below 1000, for example "Report (2)".
			safe = WorkbookUtil.createSafeSheetName(name.substring(0, Math.min(name.length(), 25)) + " (" + n + ")");
		}
		return workbook.createSheet(safe);
	}

	/**
	 * Writes the report's cells, sizes and merged cells into the sheet from the row top on; gives
	 * the number of rows the report takes. A column keeps the width of the first report that
	 * sets it.
	 */
	private static int write(HSSFSheet sheet, Report report, int top, Map<Style, HSSFCellStyle[]> styles) {
		for (int c = 0; c < report.getColumnCount(); c++) {
			// After the first report, only columns still at the default width are set; a column
			// set exactly to the default counts as unset.
			if (top == 0 || sheet.getColumnWidth(c) == sheet.getDefaultColumnWidth() * 256) {
				// Excel widths are in 1/256 of a character, capped at 255 characters: 70 gives
				// 2560, ten characters.
				sheet.setColumnWidth(c, Math.min(255 * 256, report.getColumnWidth(c) * 256 / 7));
			}
		}
		int rows = report.getRowCount();
		for (int r = 0; r < rows; r++) {
			// A height of 20 gives 15 points.
			row(sheet, top + r).setHeightInPoints(report.getRowHeight(r) * 0.75f);
		}
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			int row = top + cell.getRow();
			// Rows are offset by top, so each page lands below the one before it.
			HSSFCell target = row(sheet, row).createCell(cell.getColumn());
			Object value = cell.getValue();
			int kind = TEXT;
			if (value instanceof Number) {
				// Excel holds every number as a double, so every Number is written as one.
				target.setCellValue(((Number) value).doubleValue());
				kind = NUMBER;
			} else if (value instanceof Date) {
				target.setCellValue((Date) value);
				// A date at midnight, in the default time zone, gets a date-only format; any other
				// date also shows its time.
				kind = midnight((Date) value) ? DAY : TIME;
			} else if (value instanceof Boolean) {
				target.setCellValue(((Boolean) value).booleanValue());
			} else if (value instanceof Formula) {
				// The formula is written as text, not as an Excel formula.
				target.setCellValue(((Formula) value).getContent());
			} else if (value != null) {
				target.setCellValue(Grid.getDisplayText(cell));
			}
			// The style is set on empty cells too, so their font and alignment are kept.
			target.setCellStyle(cellStyle(sheet.getWorkbook(), cell.getStyle(), kind, styles));
			if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
				// A cell at row 2, column 1 spanning 2 rows and 3 columns merges rows 2 to 3 and
				// columns 1 to 3.
				sheet.addMergedRegion(new CellRangeAddress(row, row + cell.getRowSpan() - 1, cell.getColumn(),
						cell.getColumn() + cell.getColumnSpan() - 1));
			}
		}
		// The row count, not the last cell's row, decides where the next page starts.
		return rows;
	}

	/**
	 * The row made to set its height is reused for its cells instead of being made again.
	 */
	private static HSSFRow row(HSSFSheet sheet, int index) {
		HSSFRow row = sheet.getRow(index);
		return row == null ? sheet.createRow(index) : row;
	}

	private static boolean midnight(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
				&& calendar.get(Calendar.SECOND) == 0;
	}

	/**
	 * The Excel cell style of the style for the kind of value, made once per style and kind, as
	 * a workbook holds at most 4000 of them.
	 */
	private static HSSFCellStyle cellStyle(HSSFWorkbook workbook, Style style, int kind,
			Map<Style, HSSFCellStyle[]> styles) {
		// Cell styles are made per Style and kind: one Style used for numbers and for dates makes
		// two.
		HSSFCellStyle[] made = styles.get(style);
		if (made == null) {
			made = new HSSFCellStyle[4];
			styles.put(style, made);
		}
		if (made[kind] != null) {
			return made[kind];
		}
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		FRFont frFont = style.getFRFont();
		HSSFFont font = workbook.createFont();
		// Java's logical fonts keep the workbook's default font name.
		if (!LOGICAL_FONTS.contains(frFont.getName())) {
			font.setFontName(frFont.getName());
		}
		font.setFontHeightInPoints((short) frFont.getSize());
		font.setBold(frFont.isBold());
		font.setItalic(frFont.isItalic());
		font.setUnderline(frFont.isUnderline() ? HSSFFont.U_SINGLE : HSSFFont.U_NONE);
		cellStyle.setFont(font);
		int h = style.getHorizontalAlignment();
		// Any other alignment becomes GENERAL, which Excel aligns by the type of the value.
		cellStyle.setAlignment(h == SwingConstants.LEFT ? HorizontalAlignment.LEFT : h == SwingConstants.CENTER
				? HorizontalAlignment.CENTER : h == SwingConstants.RIGHT ? HorizontalAlignment.RIGHT : HorizontalAlignment.GENERAL);
		int v = style.getVerticalAlignment();
		// Anything but top or bottom is centred.
		cellStyle.setVerticalAlignment(v == SwingConstants.TOP ? VerticalAlignment.TOP
				: v == SwingConstants.BOTTOM ? VerticalAlignment.BOTTOM : VerticalAlignment.CENTER);
		Format format = style.getFormat();
		String pattern = null;
		// A number only gets a pattern from a DecimalFormat; without one, the style keeps the
		// default data format.
		if (kind == NUMBER && format instanceof DecimalFormat) {
			pattern = ((DecimalFormat) format).toPattern();
		} else if (kind == DAY || kind == TIME) {
			// A date without a SimpleDateFormat still gets a date pattern, with the time only for
			// TIME.
			pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern()
					: kind == DAY ? "yyyy-mm-dd" : "yyyy-mm-dd hh:mm:ss";
		}
		if (pattern != null) {
			// getFormat gives the index of the pattern and adds the pattern to the workbook when
			// it is new.
			cellStyle.setDataFormat(workbook.createDataFormat().getFormat(pattern));
		}
		made[kind] = cellStyle;
		return cellStyle;
	}
}
