package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.Dictionary;
import com.fr.data.impl.DynamicSQLDict;
import com.fr.data.impl.NameDatabaseConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a dictionary read by an SQL query: the data connection, chosen by name among the server's
 * database connections, the SQL, and the columns of the actual and of the shown values, numbered
 * from 1 (the dictionary counts them from 0).
 */
public class DynamicSQLDictPane extends JPanel {
	private JComboBox connectionComboBox;
	private JTextArea sqlTextArea;
	private JSpinner keyColumnSpinner;
	private JSpinner valueColumnSpinner;

	public DynamicSQLDictPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		connectionComboBox = new JComboBox();
		// The same connections as the database dictionary pane lists.
		DatabaseDictionaryPane.fillConnectionNames(connectionComboBox, null);
		if (connectionComboBox.getItemCount() > 0) {
			connectionComboBox.setSelectedIndex(0);
		}
		sqlTextArea = new JTextArea();
		JScrollPane sqlScrollPane = new JScrollPane(sqlTextArea);
		sqlScrollPane.setPreferredSize(new Dimension(200, 100));
		// By default the first column holds the actual values and the second the shown ones. The
		// minimum of 1 keeps the index given to the dictionary at 0 or more.
		keyColumnSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		valueColumnSpinner = new JSpinner(new SpinnerNumberModel(2, 1, Integer.MAX_VALUE, 1));

		String columnIndex = "(" + Inter.getLocText("Datasource-Column_Index") + "):";
		Component[][] comps = new Component[][] {
				new Component[] {new JLabel(Inter.getLocText("Database") + ":"), connectionComboBox},
				new Component[] {new JLabel(Inter.getLocText("SQL") + ":"), sqlScrollPane},
				new Component[] {new JLabel(Inter.getLocText("Actual_Value") + columnIndex), keyColumnSpinner},
				new Component[] {new JLabel(Inter.getLocText("Display_Value") + columnIndex), valueColumnSpinner}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p, p, p}, new double[] {p, -1.0}),
				BorderLayout.NORTH);
	}

	/**
	 * Shows the dictionary; null shows a new one. Only a connection given by name
	 * (NameDatabaseConnection) is shown.
	 */
	public void populate(DynamicSQLDict dictionary) {
		if (dictionary == null) {
			dictionary = new DynamicSQLDict();
		}
		String name = null;
		if (dictionary.getDatabase() instanceof NameDatabaseConnection) {
			name = ((NameDatabaseConnection) dictionary.getDatabase()).getName();
		}
		DatabaseDictionaryPane.fillConnectionNames(connectionComboBox, name);
		sqlTextArea.setText(dictionary.getSql() == null ? "" : dictionary.getSql());
		// Shows a long SQL from its start rather than from its end.
		sqlTextArea.setCaretPosition(0);
		// The index is shown plus one and kept at least 1. Index 0 shows 1, index 3 shows 4, and
		// -1 (none) also shows 1.
		keyColumnSpinner.setValue(Integer.valueOf(Math.max(1, dictionary.getKeyColumnIndex() + 1)));
		valueColumnSpinner.setValue(Integer.valueOf(Math.max(1, dictionary.getValueColumnIndex() + 1)));
	}

	/**
	 * A new DynamicSQLDict of what the pane shows; an empty SQL is null.
	 */
	public Dictionary update() {
		DynamicSQLDict dictionary = new DynamicSQLDict();
		String name = (String) connectionComboBox.getSelectedItem();
		if (name != null) {
			dictionary.setDatabase(new NameDatabaseConnection(name));
		}
		String sql = sqlTextArea.getText();
		// SQL that is only white space is null; any other SQL is kept untrimmed.
		dictionary.setSql(sql.trim().length() == 0 ? null : sql);
		// Back to 0-based: a spinner showing 2 gives index 1.
		dictionary.setKeyColumnIndex(columnNumber(keyColumnSpinner) - 1);
		dictionary.setValueColumnIndex(columnNumber(valueColumnSpinner) - 1);
		return dictionary;
	}

	/**
	 * The number in the spinner, including one typed but not yet committed; an invalid one gives
	 * the last valid number.
	 */
	private static int columnNumber(JSpinner spinner) {
		try {
			// Without this, a number typed while the spinner still has the focus would not count.
			spinner.commitEdit();
		} catch (ParseException e) {
			// keeps the last valid value; the spinner shows it again when it loses the focus
		}
		return ((Number) spinner.getValue()).intValue();
	}
}
