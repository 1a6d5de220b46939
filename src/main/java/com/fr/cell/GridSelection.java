package com.fr.cell;

import java.awt.Rectangle;

/**
 * What is selected in a grid: an area of cells (CELL), whose rectangle counts columns and rows,
 * or a float element (FLOAT), named by its name, whose rectangle is the cell under its top left
 * corner.
 */
public class GridSelection implements Cloneable {
	public static final int CELL = 0;
	public static final int FLOAT = 1;

	private int type;
	private Rectangle editRectangle;
	private String floatName;

	public GridSelection() {
		// The default selects the single cell at column 0, row 0.
		this(CELL, new Rectangle(0, 0, 1, 1));
	}

	public GridSelection(int type, Rectangle editRectangle) {
		this(type, editRectangle, null);
	}

	/**
	 * A selection of that type; floatName names the selected float element of a FLOAT selection.
	 */
	public GridSelection(int type, Rectangle editRectangle, String floatName) {
		this.type = type;
		this.editRectangle = editRectangle;
		this.floatName = floatName;
	}

	public int getType() {
		return type;
	}

	/**
	 * The selected area: x is the first column, y the first row, width and height the number of
	 * columns and rows.
	 */
	public Rectangle getEditRectangle() {
		// A copy, so a caller can change the rectangle without moving the selection.
		return new Rectangle(editRectangle);
	}

	/**
	 * The top left cell of the selected area, as a rectangle one column wide and one row high.
	 */
	public Rectangle getFirstCellRectangle() {
		return new Rectangle(editRectangle.x, editRectangle.y, 1, 1);
	}

	/**
	 * The name of the selected float element; null for a CELL selection.
	 */
	public String getFloatName() {
		return floatName;
	}

	public Object clone() throws CloneNotSupportedException {
		GridSelection cloned = (GridSelection) super.clone();
		// super.clone() would share the rectangle with this selection; the clone gets its own, so
		// later changes to one never reach the other.
		cloned.editRectangle = new Rectangle(editRectangle);
		return cloned;
	}
}
