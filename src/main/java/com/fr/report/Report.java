package com.fr.report;

import com.fr.data.TableData;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * One sheet of cells: the cells by column and row, the column widths and the row heights, in
 * pixels, and the float elements above the cells.
 * <p>
 * The sheet ends at MAX_COLUMN_COUNT columns and MAX_ROW_COUNT rows: the edits below drop what
 * they would put beyond that edge, and cut a span that would reach over it.
 */
public interface Report {
	/**
	 * The width in pixels of a column; the columns that insertColumns adds are given this width.
	 */
	public static final int DEFAULT_COLUMN_WIDTH = 72;
	/**
	 * The height in pixels of a row; the rows that insertRows adds are given this height, as its
	 * comment says.
	 */
	public static final int DEFAULT_ROW_HEIGHT = 19;
	/** The number of columns of a sheet: no cell starts or reaches beyond the last one. */
	public static final int MAX_COLUMN_COUNT = 256;
	/** The number of rows of a sheet: no cell starts or reaches beyond the last one. */
	public static final int MAX_ROW_COUNT = 65536;

	/**
	 * The cell that covers this place, whether it starts there or spans over it; null when none
	 * does.
	 */
	public CellElement getCellElement(int column, int row);

	/**
	 * Puts the cell at its place, replacing the cell that starts there.
	 */
	public void addCellElement(CellElement cellElement);

	/**
	 * Puts the cell at its place; when override is false and a cell already starts there, the old
	 * cell's value is replaced but its other parts are kept.
	 */
	public void addCellElement(CellElement cellElement, boolean override);

	/**
	 * Removes the cell that starts at this place and returns it, or null.
	 */
	public CellElement removeCellElement(int column, int row);

	/**
	 * Removes every cell of the sheet; the methods below that work on an area remove only the
	 * cells touching it.
	 */
	public void removeAllCellElements();

	/** The cells, ordered by row, then column. */
	public Iterator<CellElement> cellIterator();

	/** One more than the last column that a cell reaches, 0 for an empty report. */
	public int getColumnCount();

	/** One more than the last row that a cell reaches, 0 for an empty report. */
	public int getRowCount();

	/**
	 * The width of the column, in pixels like all sizes of the sheet.
	 */
	public int getColumnWidth(int column);

	/**
	 * The width is in pixels; a column beyond MAX_COLUMN_COUNT lies outside the sheet.
	 */
	public void setColumnWidth(int column, int width);

	/**
	 * The height of the row, in pixels.
	 */
	public int getRowHeight(int row);

	/**
	 * The height is in pixels; a row beyond MAX_ROW_COUNT lies outside the sheet.
	 */
	public void setRowHeight(int row, int height);

	/** The workbook that holds this report, or null. */
	public WorkBook getWorkBook();

	/** The report's own parameters, or null; a report of a workbook uses the workbook's. */
	public ReportParameterAttr getReportParameterAttr();

	/** The page setup; a report that was never set up has the default one. */
	public ReportPageAttr getReportPageAttr();

	/**
	 * Sets the page setup from which the printed size of the report's pages is taken.
	 */
	public void setReportPageAttr(ReportPageAttr attr);

	/** The write (submit and verify) settings; null when not set. */
	public ReportWriteAttr getReportWriteAttr();

	/**
	 * Sets the submit and verify settings; null leaves the report with none.
	 */
	public void setReportWriteAttr(ReportWriteAttr attr);

	/** The page header and footer; null when not set. */
	public ReportHF getReportHF();

	/**
	 * Sets the header and footer; null leaves the pages without them.
	 */
	public void setReportHF(ReportHF hf);

	/** The background of the pages; null when not set. */
	public ReportBackground getReportBackground();

	/**
	 * Sets the page background; null leaves the pages without one.
	 */
	public void setReportBackground(ReportBackground background);

	/** The columns per page; null when not set. */
	public ReportColumnsAttr getReportColumnsAttr();

	/**
	 * Sets the columns per page; null leaves the setting unset.
	 */
	public void setReportColumnsAttr(ReportColumnsAttr attr);

	/**
	 * On a report of a workbook this does not take effect, because getReportParameterAttr says
	 * such a report uses the workbook's parameters.
	 */
	public void setReportParameterAttr(ReportParameterAttr attr);

	/** The names of the sheet's data sets, in their order. */
	public Iterator<String> getTableDataNameIterator();

	/**
	 * The sheet's own data set of that name; the template holds its data sets apart from the
	 * sheet's.
	 */
	public TableData getTableData(String name);

	/**
	 * Puts the data set under the name, at the place that getTableDataNameIterator gives the name.
	 */
	public void putTableData(String name, TableData tableData);

	/**
	 * Removes the sheet's own data sets; the template's data sets are held apart.
	 */
	public void clearAllTableData();

	// ---- rows and columns ----

	/**
	 * Inserts count empty rows before the row: the cells from that row on move down, a merged
	 * cell that the insertion cuts through grows by count rows, and the row heights move with
	 * their rows (the new rows get the default height).
	 */
	public void insertRows(int row, int count);

	/**
	 * Inserts count empty columns before the column, as insertRows does rows.
	 */
	public void insertColumns(int column, int count);

	/**
	 * Removes count rows from the row on: their cells go, the cells below move up and a merged
	 * cell that the removed rows cut through shrinks by the rows it loses, keeping its value.
	 * The row heights move with their rows.
	 */
	public void removeRows(int row, int count);

	/**
	 * Removes count columns from the column on, as removeRows does rows.
	 */
	public void removeColumns(int column, int count);

	/**
	 * Removes the cells of the area and moves the cells to its right, in its rows, left into the
	 * gap. A merged cell that lies partly inside the area, or partly inside the rows that move,
	 * is split into single cells first (its value stays in its top left cell).
	 */
	public void removeCellsShiftLeft(Rectangle area);

	/**
	 * Removes the cells of the area and moves the cells below it, in its columns, up into the
	 * gap; merged cells in the way are split as removeCellsShiftLeft does.
	 */
	public void removeCellsShiftUp(Rectangle area);

	// ---- areas of cells ----

	/**
	 * Makes the area one cell spanning it. The area first grows until it holds every merged cell
	 * it touches whole; the top left cell keeps its value and style, the other cells of the area
	 * are removed. Returns the merged area.
	 */
	public Rectangle mergeCells(Rectangle area);

	/**
	 * Splits every merged cell that touches the area into single cells; the value stays in the
	 * top left one.
	 */
	public void unmergeCells(Rectangle area);

	/**
	 * Removes the cells that touch the area: values, styles, spans and widgets.
	 */
	public void removeCellElements(Rectangle area);

	/**
	 * Gives the cells that touch the area the default style; their values and spans stay.
	 */
	public void clearFormats(Rectangle area);

	/**
	 * Clears the values of the cells that touch the area; their styles and spans stay.
	 */
	public void clearContents(Rectangle area);

	/**
	 * Pastes an area of columnCount by rowCount cells with its top left at the place. The cells
	 * are placed relative to the area's top left (they are taken as they are, so pass copies);
	 * what was in the target area goes, a merged cell reaching into it from outside is split.
	 * Cells beyond the sheet's edge are dropped and spans are cut at it. Returns the target area,
	 * cut at the edge.
	 */
	public Rectangle pasteCellElements(int column, int row, int columnCount, int rowCount, List<CellElement> cells);

	// ---- float elements ----

	/** The number of float elements. */
	public int getFloatElementCount();

	/**
	 * The float element at the index of the stacking order: 0 is at the back, the last is on top.
	 */
	public FloatElement getFloatElement(int index);

	/** The float element of that name, or null. */
	public FloatElement getFloatElement(String name);

	/** The index of the float element in the stacking order, or -1. */
	public int indexOfFloatElement(FloatElement floatElement);

	/** Adds the float element on top of the others. */
	public void addFloatElement(FloatElement floatElement);

	/** Removes the float element; false when it is not in this report. */
	public boolean removeFloatElement(FloatElement floatElement);

	/**
	 * Moves the float element to that index of the stacking order (kept within the list), the
	 * others keeping their order.
	 */
	public void moveFloatElement(FloatElement floatElement, int index);
}
