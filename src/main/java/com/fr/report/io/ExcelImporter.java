package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Reads the first sheet of an Excel 97-2003 file (.xls) into a template: the values, merged
 * cells, column widths, row heights, fonts and horizontal alignments.
 */
public class ExcelImporter {

	private ExcelImporter() {
	}

	/**
	 * The first sheet of the Excel file in the stream as a template: strings, numbers (as
	 * Double), dates, booleans and formulas; a merged region is one cell spanning it; the column
	 * widths and row heights that differ from the sheet's defaults, in pixels. The stream is not
	 * closed.
	 *
	 * @throws Exception when the stream is not an .xls file
	 */
	public static WorkSheet importWorkSheet(InputStream in) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		WorkSheet result = new WorkSheet();
		// A workbook without sheets gives an empty template, and it is closed here because the
		// normal path closes it only at the end.
		if (workbook.getNumberOfSheets() == 0) {
			workbook.close();
			return result;
		}
		HSSFSheet sheet = workbook.getSheetAt(0);
		// Excel cells share styles by index, so each index becomes one Style, made once and set on
		// every cell that uses it.
		Map<Short, Style> styles = new HashMap<Short, Style>();
		int columns = 0;
		for (Row row : sheet) {
			// A row of zero height gets 0 whatever height it stores; for example, 300 twips
			// becomes 300 / 15 = 20 pixels.
			if (row.getZeroHeight() || row.getHeight() != sheet.getDefaultRowHeight()) {
				// in twips, 20 to the point, a pixel being three quarters of a point
				result.setRowHeight(row.getRowNum(), row.getZeroHeight() ? 0 : Math.round(row.getHeight() / 15f));
			}
			// getLastCellNum is one past the last cell's index, or -1 for a row without cells,
			// which max ignores.
			columns = Math.max(columns, row.getLastCellNum());
			for (Cell cell : row) {
				Object value = value(cell);
				// Blanks and errors make no element, so their styles are not carried either.
				if (value == null) {
					continue;
				}
				DefaultCellElement element = new DefaultCellElement(cell.getColumnIndex(), cell.getRowIndex(), value);
				HSSFCellStyle cellStyle = (HSSFCellStyle) cell.getCellStyle();
				Style style = styles.get(Short.valueOf(cellStyle.getIndex()));
				if (style == null) {
					style = style(workbook, cellStyle);
					styles.put(Short.valueOf(cellStyle.getIndex()), style);
				}
				element.setStyle(style);
				result.addCellElement(element);
			}
		}
		// A merged region may reach past every row's last cell, so its last column widens the
		// column count too.
		for (CellRangeAddress region : sheet.getMergedRegions()) {
			// For example, B2:C4 becomes the rectangle x 1, y 1, width 2, height 3.
			result.mergeCells(new Rectangle(region.getFirstColumn(), region.getFirstRow(),
					region.getLastColumn() - region.getFirstColumn() + 1, region.getLastRow() - region.getFirstRow() + 1));
			columns = Math.max(columns, region.getLastColumn() + 1);
		}
		for (int c = 0; c < columns; c++) {
			int width = sheet.getColumnWidth(c);
			// The default width is in characters, hence the 256 to compare; for example, 2560
			// becomes 2560 * 7 / 256 = 70 pixels.
			if (sheet.isColumnHidden(c) || width != sheet.getDefaultColumnWidth() * 256) {
				// in 1/256 of a character, about 7 pixels wide
				result.setColumnWidth(c, sheet.isColumnHidden(c) ? 0 : Math.round(width * 7 / 256f));
			}
		}
		workbook.close();
		return result;
	}

	/** The value of the cell, or null for a blank or an error. */
	private static Object value(Cell cell) {
		switch (cell.getCellType()) {
		case STRING:
			return cell.getStringCellValue();
		case NUMERIC:
			// A date is stored as a number, and only the cell's number format tells it apart.
			return DateUtil.isCellDateFormatted(cell) ? (Object) cell.getDateCellValue()
					: Double.valueOf(cell.getNumericCellValue());
		case BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		case FORMULA:
			// POI gives the formula without its leading '=', so one is added; the cached result is
			// not kept.
			return new Formula("=" + cell.getCellFormula());
		default:
			return null;
		}
	}

	/** The font and the horizontal alignment of the Excel cell style as a style. */
	private static Style style(HSSFWorkbook workbook, HSSFCellStyle cellStyle) {
		HSSFFont font = cellStyle.getFont(workbook);
		// Font.PLAIN is 0, so the bits combine: bold italic gives BOLD | ITALIC.
		int fontStyle = (font.getBold() ? Font.BOLD : Font.PLAIN) | (font.getItalic() ? Font.ITALIC : Font.PLAIN);
		FRFont frFont = FRFont.getInstance().applyName(font.getFontName()).applyStyle(fontStyle)
				.applySize(font.getFontHeightInPoints()).applyUnderline(font.getUnderline() != HSSFFont.U_NONE);
		Style style = Style.getInstance().deriveFRFont(frFont);
		HorizontalAlignment alignment = cellStyle.getAlignment();
		// Centred across the selection is centred in the cell; left, general, fill and the rest
		// keep the style's default alignment.
		if (alignment == HorizontalAlignment.CENTER || alignment == HorizontalAlignment.CENTER_SELECTION) {
			return style.deriveHorizontalAlignment(SwingConstants.CENTER);
		} else if (alignment == HorizontalAlignment.RIGHT) {
			return style.deriveHorizontalAlignment(SwingConstants.RIGHT);
		}
		return style;
	}
}
