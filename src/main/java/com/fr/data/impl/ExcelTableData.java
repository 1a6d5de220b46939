package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * A data set of the rows of the first sheet of an Excel (.xls) file in a folder of a directory
 * connection. The first row may give the column names; else the columns are named #1, #2 and so
 * on.
 */
public class ExcelTableData extends AbstractTableData {
	private DirectoryConnection directoryConnection;
	private String filePath;
	private boolean needColumnName = true;

	public DirectoryConnection getDirectoryConnection() {
		return directoryConnection;
	}

	public void setDirectoryConnection(DirectoryConnection directoryConnection) {
		this.directoryConnection = directoryConnection;
	}

	/** The file's path relative to the connection's folder. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** Whether the first row gives the column names. */
	public boolean needColumnName() {
		return needColumnName;
	}

	public void setNeedColumnName(boolean needColumnName) {
		this.needColumnName = needColumnName;
	}

	protected void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception {
		if (directoryConnection == null) {
			throw new Exception("The data set has no directory connection");
		}
		// The path is resolved under the connection's folder. getFile throws when the folder is
		// unknown.
		InputStream in = new FileInputStream(directoryConnection.getFile(filePath));
		HSSFWorkbook workbook;
		// HSSFWorkbook reads the whole stream when built, so the file is closed right after.
		try {
			workbook = new HSSFWorkbook(in);
		} finally {
			in.close();
		}
		// Only the first sheet is read.
		Sheet sheet = workbook.getSheetAt(0);
		int columnCount = 0;
		// The widest row sets the column count. getLastCellNum is one past the last cell index, so
		// cells in A to D give 4. A row with no cells gives -1, which max ignores.
		for (Row row : sheet) {
			columnCount = Math.max(columnCount, row.getLastCellNum());
		}
		// The first row that exists in the sheet, not necessarily row 0. With needColumnName it
		// gives the names.
		int first = sheet.getFirstRowNum();
		for (int i = 0; i < columnCount; i++) {
			// A blank header cell or a missing header row gives "#" and the position from 1, so a
			// blank third header is "#3".
			Object name = needColumnName && sheet.getRow(first) != null ? valueOf(sheet.getRow(first).getCell(i)) : null;
			into.addColumn(name == null ? "#" + (i + 1) : name.toString());
		}
		// The rows start after the header row. maxRows counts the rows in into.
		for (int r = needColumnName ? first + 1 : first; r <= sheet.getLastRowNum()
				&& (maxRows < 0 || into.getRowCount() < maxRows); r++) {
			Row row = sheet.getRow(r);
			Object[] values = new Object[columnCount];
			// A row missing from the sheet is added with all nulls, so the rows after it keep
			// their positions.
			for (int i = 0; row != null && i < columnCount; i++) {
				values[i] = valueOf(row.getCell(i));
			}
			into.addRow(values);
		}
		workbook.close();
	}

	/**
	 * The cell's value: text, a whole number as an Integer or Long, another number as a Double, a
	 * date, a boolean, the last result of a formula, or null for an empty cell.
	 */
	private static Object valueOf(Cell cell) {
		if (cell == null) {
			return null;
		}
		// A formula cell gives its cached result. Nothing is recalculated.
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		if (type == CellType.STRING) {
			return cell.getStringCellValue();
		} else if (type == CellType.BOOLEAN) {
			return Boolean.valueOf(cell.getBooleanCellValue());
		} else if (type == CellType.NUMERIC) {
			// Dates are stored as numbers, and the cell's format marks them.
			if (DateUtil.isCellDateFormatted(cell)) {
				return cell.getDateCellValue();
			}
			double number = cell.getNumericCellValue();
			// The range check stops the cast to long from clamping. 3.0 gives Integer 3, 5e9 gives
			// Long 5000000000, and 2.5 gives Double. NaN and infinity stay Double.
			if (number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE) {
				long whole = (long) number;
				return whole == (int) whole ? (Object) Integer.valueOf((int) whole) : (Object) Long.valueOf(whole);
			}
			return Double.valueOf(number);
		}
		// Blank cells, error cells and other types give null.
		return null;
	}

	public void readXML(XMLableReader reader) {
		// When readCommonXML takes the element, nothing else is read from it here.
		if (readCommonXML(reader)) {
			return;
		}
		if (reader.isAttr()) {
			filePath = reader.getAttr("filePath");
			// An absent attribute reads as false, not as the field's default of true.
			needColumnName = Boolean.valueOf(reader.getAttr("needColumnName")).booleanValue();
		} else if ("Connection".equals(reader.getTagName())) {
			directoryConnection = ReportXMLUtils.readXMLable(reader, DirectoryConnection.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("filePath", filePath).attr("needColumnName", needColumnName);
		ReportXMLUtils.writeXMLable(writer, "Connection", null, directoryConnection);
		writeCommonXML(writer);
	}
}
