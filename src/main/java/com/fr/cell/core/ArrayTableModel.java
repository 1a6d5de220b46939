package com.fr.cell.core;

/**
 * A table model whose rows are Object[] arrays, one value per column.
 */
public class ArrayTableModel extends ListTableModel {

	/**
	 * Each row array holds its values in the order of these names.
	 */
	public ArrayTableModel(String[] columnNames) {
		super(columnNames);
	}
}
