package com.fr.cell;

import java.awt.Rectangle;

/**
 * What is selected in a grid: an area of cells (CELL), whose rectangle counts columns and rows,
 * or a float element (FLOAT).
 */
public class GridSelection implements Cloneable {
	public static final int CELL = 0;
	public static final int FLOAT = 1;

	private int type;
	private Rectangle editRectangle;

	public GridSelection() {
		this(CELL, new Rectangle(0, 0, 1, 1));
	}

	public GridSelection(int type, Rectangle editRectangle) {
		this.type = type;
		this.editRectangle = editRectangle;
	}

	public int getType() {
		return type;
	}

	/**
	 * The selected area: x is the first column, y the first row, width and height the number of
	 * columns and rows.
	 */
	public Rectangle getEditRectangle() {
		return new Rectangle(editRectangle);
	}

	/**
	 * The top left cell of the selected area, as a rectangle one column wide and one row high.
	 */
	public Rectangle getFirstCellRectangle() {
		return new Rectangle(editRectangle.x, editRectangle.y, 1, 1);
	}

	public Object clone() throws CloneNotSupportedException {
		GridSelection cloned = (GridSelection) super.clone();
		cloned.editRectangle = new Rectangle(editRectangle);
		return cloned;
	}
}
