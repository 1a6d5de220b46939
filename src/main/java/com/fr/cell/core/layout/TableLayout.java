package com.fr.cell.core.layout;

/**
 * The table layout of the designer's panes: the column and row sizes are given as {columns,
 * rows} (a size of PREFERRED, FILL, a fraction of the room or pixels), and a component is placed
 * by a "column, row" constraint.
 */
public class TableLayout extends info.clearthought.layout.TableLayout {

	/**
	 * The array is passed on as is, column sizes first, then row sizes.
	 */
	public TableLayout(double[][] size) {
		super(size);
	}
}
