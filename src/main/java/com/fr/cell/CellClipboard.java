package com.fr.cell;

import com.fr.base.FRContext;
import com.fr.report.CellElement;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * The cells that ReportPane.copy() put aside: an area of columns and rows and the cells that
 * start in it, each placed relative to the area's top left cell.
 */
public class CellClipboard {
	private int columnCount;
	private int rowCount;
	/**
	 * These cells are held as they were copied and are never handed out themselves; each
	 * getCellElements call clones them again, so pasting twice shares no cells.
	 */
	private List<CellElement> cells;

	CellClipboard(int columnCount, int rowCount, List<CellElement> cells) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.cells = cells;
	}

	/** The number of columns of the copied area. */
	public int getColumnCount() {
		return columnCount;
	}

	/** The number of rows of the copied area. */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * New copies of the cells, with values, styles and spans, at their places relative to the
	 * area's top left cell; a paste moves them where it wants and adds them.
	 */
	public List<CellElement> getCellElements() {
		List<CellElement> copies = new ArrayList<CellElement>();
		for (int i = 0; i < cells.size(); i++) {
			try {
				copies.add((CellElement) cells.get(i).clone());
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		return copies;
	}
}
