package com.fr.cell.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of rows. By default each row is an Object[] holding one value per
 * column; subclasses whose rows are other objects override getValueAt. The list is live: callers
 * may change it and then fire fireTableDataChanged.
 */
public class ListTableModel extends AbstractTableModel {
	private String[] columnNames = new String[0];
	private List list = new ArrayList();

	public ListTableModel() {
	}

	public ListTableModel(String[] columnNames) {
		setColumn(columnNames);
	}

	/**
	 * Sets the column names, which also fix the number of columns.
	 */
	public void setColumn(String[] columnNames) {
		// A null array means no columns, so getColumnCount never fails. The structure event makes
		// the table rebuild its columns.
		this.columnNames = columnNames == null ? new String[0] : columnNames;
		fireTableStructureChanged();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return list.size();
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		// The list is kept as given, not copied, so the caller's later changes show once it fires
		// a data change.
		this.list = list == null ? new ArrayList() : list;
		fireTableDataChanged();
	}

	/**
	 * The value in the Object[] row; null when the row is not an array or is shorter.
	 */
	public Object getValueAt(int row, int column) {
		Object rowObject = list.get(row);
		if (rowObject instanceof Object[] && column < ((Object[]) rowObject).length) {
			return ((Object[]) rowObject)[column];
		}
		return null;
	}

	/**
	 * Stores the value in the Object[] row, first lengthening a row that is shorter than the
	 * column count. Rows that are not arrays are left unchanged.
	 */
	public void setValueAt(Object value, int row, int column) {
		Object rowObject = list.get(row);
		if (!(rowObject instanceof Object[])) {
			return;
		}
		Object[] values = (Object[]) rowObject;
		if (column >= values.length) {
			// The row grows to at least the column count: a 2-long row in a 5-column table, set at
			// column 3, becomes 5 long, not 4.
			Object[] longer = new Object[Math.max(column + 1, getColumnCount())];
			System.arraycopy(values, 0, longer, 0, values.length);
			values = longer;
			// The old array can not grow in place, so the longer one must replace it in the list
			// or the value would be lost.
			list.set(row, values);
		}
		values[column] = value;
		fireTableCellUpdated(row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public void removeRow(int row) {
		list.remove(row);
		fireTableRowsDeleted(row, row);
	}
}
