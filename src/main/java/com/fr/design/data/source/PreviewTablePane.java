package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The rows of a data set in a table, with the number of rows below it. Columns may be given a
 * background colour, for instance to mark the key and the value columns of a dictionary.
 */
public class PreviewTablePane extends BasicPane {
	private static final int MAX_PREVIEW_ROWS = 500;

	private JTable table;
	private JLabel rowsLabel;
	// the background of each coloured column, by model column
	private Map<Integer, Color> columnColors = new HashMap<Integer, Color>();

	public PreviewTablePane() {
		setLayout(new BorderLayout(0, 4));

		// An empty table until populate is called.
		table = new JTable(new PreviewTableModel(MAX_PREVIEW_ROWS));
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			// The colour is looked up by model column, the key that setPreviewTableColumnColor
			// uses. Selected cells still show the selection colour.
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// null gives the table's own background
				setBackground(columnColors.get(Integer.valueOf(table.convertColumnIndexToModel(column))));
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);

		rowsLabel = new JLabel();
		rowsLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		add(rowsLabel, BorderLayout.SOUTH);
		// Shows 0 rows until data is read.
		setCurrentRows(0);
	}

	/**
	 * The most rows a preview reads.
	 */
	public int getMaxPreviewNumber() {
		return MAX_PREVIEW_ROWS;
	}

	/**
	 * Shows the rows of the model; the column colours are dropped.
	 */
	public void setModel(TableModel model) {
		// Colours are kept by column index, which means nothing for the new model's columns.
		columnColors.clear();
		table.setModel(model);
	}

	/**
	 * Shows the number of rows below the table.
	 */
	public void setCurrentRows(int rows) {
		rowsLabel.setText(Inter.getLocText("DS-Rows") + ": " + rows);
	}

	/**
	 * Reads the first rows of the data set (at most getMaxPreviewNumber) and shows them; a
	 * failure is logged and shown to the user, and leaves the table empty.
	 */
	public void populate(TableData tableData) {
		// A failed read gives an empty model, so the count shows 0.
		PreviewTableModel model = new PreviewTableModel(tableData, getMaxPreviewNumber());
		setModel(model);
		setCurrentRows(model.getRowCount());
	}

	/**
	 * Draws the cells of the column (0-based) on the colour. A negative column, or any column of
	 * an empty table, colours nothing.
	 *
	 * @throws ArrayIndexOutOfBoundsException with the message "column &gt;= count" when the table
	 *         shows columns but not that one
	 */
	public void setPreviewTableColumnColor(int column, Color color) {
		int count = table.getModel().getColumnCount();
		// An empty table, as after a failed read, is not an error.
		if (column < 0 || count == 0) {
			return;
		}
		if (column >= count) {
			throw new ArrayIndexOutOfBoundsException(column + " >= " + count);
		}
		columnColors.put(Integer.valueOf(column), color);
		// The renderer reads the colours only when the table paints.
		table.repaint();
	}
}
