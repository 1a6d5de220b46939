package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.impl.EmbeddedTableData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Edits a data set that holds its rows itself: a table of its columns and rows, with buttons that
 * add a column (asking its name) or a row and remove the selected ones. A cell is edited as text;
 * an empty cell is null.
 */
public class EmbeddedTableDataPane extends JPanel {
	private EmbeddedModel model = new EmbeddedModel();
	private JTable table;

	public EmbeddedTableDataPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		table = new JTable(model);
		// view and model columns stay the same
		table.getTableHeader().setReorderingAllowed(false);
		// Lets a column be selected, which the remove column button uses.
		table.setColumnSelectionAllowed(true);
		// Columns keep their width and the table scrolls sideways instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		buttonPane.add(createButton("DS-Add_Column", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addColumn();
			}
		}));
		buttonPane.add(createButton("DS-Remove_Column", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A view index, which is the model index because column reordering is off.
				int column = table.getSelectedColumn();
				if (column >= 0) {
					model.removeColumn(column);
				}
			}
		}));
		buttonPane.add(createButton("DS-Add_Row", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A row needs at least one column to hold a cell.
				if (model.getColumnCount() > 0) {
					model.addRow(new Object[model.getColumnCount()]);
					int row = model.getRowCount() - 1;
					table.changeSelection(row, 0, false, false);
				}
			}
		}));
		buttonPane.add(createButton("DS-Remove_Row", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = table.getSelectedRows();
				// Removed from the last one so that the indices still to be removed do not shift.
				// For rows 1 and 3, row 3 goes first.
				for (int i = rows.length - 1; i >= 0; i--) {
					model.removeRow(rows[i]);
				}
			}
		}));
		add(buttonPane, BorderLayout.NORTH);
	}

	private JButton createButton(String textKey, final ActionListener listener) {
		JButton button = new JButton(Inter.getLocText(textKey));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cell still being edited is written into the model before the button changes
				// the columns or rows. Otherwise the edit could be lost or land in another cell.
				stopEditing();
				listener.actionPerformed(e);
			}
		});
		return button;
	}

	/**
	 * Asks the name of a new column, which comes last; a name already used is refused.
	 */
	private void addColumn() {
		String name = JOptionPane.showInputDialog(this, Inter.getLocText("DS-Column_Name") + ":");
		if (name == null || name.trim().length() == 0) {
			return;
		}
		name = name.trim();
		// Names are compared exactly, so "Name" and "name" are both allowed.
		if (model.names.contains(name)) {
			JOptionPane.showMessageDialog(this, Inter.getLocText("DS-Column_Name_Exists") + ": " + name,
					Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		model.addColumn(name);
		int column = model.getColumnCount() - 1;
		// Keeps the selected row, or row 0 when none is selected, and moves to the new column.
		table.changeSelection(Math.max(table.getSelectedRow(), 0), column, false, false);
	}

	private void stopEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Shows a copy of the data set's columns and rows; null shows none.
	 */
	public void populate(EmbeddedTableData tableData) {
		// An open cell editor would otherwise write its value into the new data.
		stopEditing();
		List<String> names = new ArrayList<String>();
		List<Object[]> rows = new ArrayList<Object[]>();
		if (tableData != null) {
			for (int i = 0; i < tableData.getColumnCount(); i++) {
				names.add(tableData.getColumnName(i));
			}
			for (int r = 0; r < tableData.getRowCount(); r++) {
				// Each row is as wide as the column names, whatever the data set holds.
				Object[] row = new Object[names.size()];
				for (int i = 0; i < row.length; i++) {
					row[i] = tableData.getValueAt(r, i);
				}
				rows.add(row);
			}
		}
		model.setData(names, rows);
	}

	/**
	 * A new data set of the columns and rows shown.
	 */
	public EmbeddedTableData update() {
		stopEditing();
		EmbeddedTableData tableData = new EmbeddedTableData();
		for (int i = 0; i < model.names.size(); i++) {
			tableData.addColumn(model.names.get(i));
		}
		for (int r = 0; r < model.rows.size(); r++) {
			tableData.addRow(model.rows.get(r));
		}
		return tableData;
	}

	/**
	 * The column names and the rows being edited.
	 */
	private static class EmbeddedModel extends AbstractTableModel {
		private List<String> names = new ArrayList<String>();
		private List<Object[]> rows = new ArrayList<Object[]>();

		/**
		 * The model keeps the lists given and edits them in place.
		 */
		void setData(List<String> names, List<Object[]> rows) {
			this.names = names;
			this.rows = rows;
			fireTableStructureChanged();
		}

		void addColumn(String name) {
			names.add(name);
			for (int r = 0; r < rows.size(); r++) {
				Object[] row = new Object[names.size()];
				// Copies the old cells; the new last cell is null. row.length - 1 is the old
				// width.
				System.arraycopy(rows.get(r), 0, row, 0, row.length - 1);
				rows.set(r, row);
			}
			fireTableStructureChanged();
		}

		void removeColumn(int column) {
			names.remove(column);
			for (int r = 0; r < rows.size(); r++) {
				Object[] old = rows.get(r);
				Object[] row = new Object[names.size()];
				System.arraycopy(old, 0, row, 0, column);
				// For 4 columns and column 1 removed: old cell 0 stays at 0, and old cells 2 and 3
				// move to 1 and 2.
				System.arraycopy(old, column + 1, row, column, row.length - column);
				rows.set(r, row);
			}
			fireTableStructureChanged();
		}

		void addRow(Object[] row) {
			rows.add(row);
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		void removeRow(int row) {
			rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return names.size();
		}

		public String getColumnName(int column) {
			return names.get(column);
		}

		public Object getValueAt(int row, int column) {
			return rows.get(row)[column];
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		/**
		 * Keeps the text typed; an empty text is null, and a value whose text is not changed is
		 * kept as it was (a number stays a number).
		 */
		public void setValueAt(Object value, int row, int column) {
			String text = value == null ? "" : value.toString();
			Object old = rows.get(row)[column];
			// A value whose text is unchanged keeps its object, so a number that is only clicked
			// into stays a number and not text.
			if (old != null && text.equals(old.toString())) {
				return;
			}
			// Empty text is stored as null, as the pane's cells define.
			rows.get(row)[column] = text.length() == 0 ? null : text;
			fireTableCellUpdated(row, column);
		}
	}
}
