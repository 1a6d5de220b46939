package com.fr.report;

import java.util.Iterator;

/**
 * One sheet of cells: the cells by column and row, the column widths and the row heights, in
 * pixels.
 */
public interface Report {
	public static final int DEFAULT_COLUMN_WIDTH = 72;
	public static final int DEFAULT_ROW_HEIGHT = 19;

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

	public void removeAllCellElements();

	/** The cells, ordered by row, then column. */
	public Iterator<CellElement> cellIterator();

	/** One more than the last column that a cell reaches, 0 for an empty report. */
	public int getColumnCount();

	/** One more than the last row that a cell reaches, 0 for an empty report. */
	public int getRowCount();

	public int getColumnWidth(int column);

	public void setColumnWidth(int column, int width);

	public int getRowHeight(int row);

	public void setRowHeight(int row, int height);

	/** The workbook that holds this report, or null. */
	public WorkBook getWorkBook();
}
