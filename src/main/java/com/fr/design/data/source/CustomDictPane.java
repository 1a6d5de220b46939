package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.ListTableModel;
import com.fr.data.Dictionary;
import com.fr.data.impl.CustomDictionary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Edits a dictionary of pairs typed in: a table with one row per pair, the actual value and the
 * shown value, and buttons that add a row and remove the selected rows.
 */
public class CustomDictPane extends JPanel {
	private ListTableModel tableModel;
	private JTable table;

	public CustomDictPane() {
		setLayout(new BorderLayout(4, 0));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		tableModel = new ListTableModel(new String[] {Inter.getLocText("Actual_Value"), Inter.getLocText("Display_Value")});
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Keeps a value being typed when focus leaves the table, for example to a dialog button.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// A keystroke starts editing with the focus in the editor, so typing goes into the cell.
		table.setSurrendersFocusOnKeystroke(true);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(240, 160));
		add(scrollPane, BorderLayout.CENTER);

		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedRows();
			}
		});
		JPanel buttonPane = new JPanel(new GridLayout(2, 1, 0, 4));
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		JPanel eastPane = new JPanel(new BorderLayout());
		eastPane.add(buttonPane, BorderLayout.NORTH);
		add(eastPane, BorderLayout.EAST);
	}

	/**
	 * Shows the dictionary's pairs; null shows none.
	 */
	public void populate(CustomDictionary dictionary) {
		// Ends an open edit before the rows are replaced, so it is not written into the new rows.
		stopEditing();
		List rows = new ArrayList();
		// A null dictionary gives no rows.
		for (int i = 0; dictionary != null && i < dictionary.getKeyValueCount(); i++) {
			rows.add(new Object[] {dictionary.getKey(i), dictionary.getValue(i)});
		}
		tableModel.setList(rows);
	}

	/**
	 * A new CustomDictionary of the rows in their order, leaving out each row whose actual value
	 * is empty.
	 */
	public Dictionary update() {
		// Commits the cell being typed so its value is included.
		stopEditing();
		CustomDictionary dictionary = new CustomDictionary();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object key = tableModel.getValueAt(i, 0);
			// Rows with an empty actual value, such as a row just added and left blank, are left
			// out. The shown value may be empty.
			if (key != null && key.toString().length() > 0) {
				dictionary.addKeyValue(key, tableModel.getValueAt(i, 1));
			}
		}
		return dictionary;
	}

	/**
	 * Adds an empty row at the end and starts editing its actual value.
	 */
	private void addRow() {
		stopEditing();
		// The row is added to the model's list directly, so the model is told of it below.
		tableModel.getList().add(new Object[] {"", ""});
		int row = tableModel.getRowCount() - 1;
		tableModel.fireTableRowsInserted(row, row);
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
		// editCellAt may refuse; focus moves only when there is an editor.
		if (table.editCellAt(row, 0) && table.getEditorComponent() != null) {
			table.getEditorComponent().requestFocusInWindow();
		}
	}

	private void removeSelectedRows() {
		stopEditing();
		int[] rows = table.getSelectedRows();
		// Removed from last to first so the indexes still to remove stay valid. Example: for rows
		// {1, 3}, removing 1 first would move row 3 to row 2.
		for (int i = rows.length - 1; i >= 0; i--) {
			tableModel.removeRow(rows[i]);
		}
		if (tableModel.getRowCount() > 0 && rows.length > 0) {
			// Selects the row now in the place of the first one removed, or the last row. Example:
			// 5 rows, remove {3, 4}; 3 rows are left and row min(3, 2) = 2 is selected.
			int row = Math.min(rows[0], tableModel.getRowCount() - 1);
			table.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Keeps the value being typed in a cell, if any.
	 */
	private void stopEditing() {
		// The cell editor is set only while editing.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}
}
