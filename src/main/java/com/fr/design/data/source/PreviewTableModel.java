package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.TableData;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The column names and the first rows of a data set, read once when the model is made. When the
 * data set can not be read the model is empty, and the failure is logged and shown to the user
 * once.
 */
public class PreviewTableModel extends AbstractTableModel {
	/**
	 * Both start empty, so a failed read leaves a model with no columns and no rows.
	 */
	private String[] columnNames = new String[0];
	private List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * An empty model.
	 */
	public PreviewTableModel(int maxRows) {
	}

	/**
	 * Reads the column names and at most maxRows rows (all when it is negative) of the data set,
	 * without parameters, through the current env.
	 */
	public PreviewTableModel(TableData tableData, int maxRows) {
		try {
			// The data set is read with no parameter values.
			TableData read = FRContext.getCurrentEnv().previewTableData(tableData, Collections.EMPTY_MAP, maxRows);
			String[] names = new String[read.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = read.getColumnName(i);
			}
			List<Object[]> values = new ArrayList<Object[]>();
			// Rows are also cut at maxRows here, in case the env gives more.
			for (int r = 0; r < read.getRowCount() && (maxRows < 0 || r < maxRows); r++) {
				Object[] row = new Object[names.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = read.getValueAt(r, i);
				}
				values.add(row);
			}
			// Set only after everything is read, so a failure part way leaves the model empty
			// rather than half filled.
			columnNames = names;
			rows = values;
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			// Without a screen the failure is only logged.
			if (!GraphicsEnvironment.isHeadless()) {
				JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
						TableDataUtils.describe(e), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
