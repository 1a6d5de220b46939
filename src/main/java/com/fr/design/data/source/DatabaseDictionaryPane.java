package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.Dictionary;
import com.fr.data.impl.DatabaseConnection;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.data.impl.NameDatabaseConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Edits a dictionary read from a table of a database: the data connection, chosen by name among
 * the server's database connections, the table, and the columns of the actual and of the shown
 * values. The lists of tables and columns are read from the database each time they open; a name
 * may also be typed.
 */
public class DatabaseDictionaryPane extends JPanel {
	/**
	 * Only tables and views are listed; other table types the driver reports are left out.
	 */
	private static final String[] TABLE_TYPES = new String[] {"TABLE", "VIEW"};

	private JComboBox connectionComboBox;
	private JComboBox tableNameComboBox;
	private JComboBox keyColumnComboBox;
	private JComboBox valueColumnComboBox;

	public DatabaseDictionaryPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		connectionComboBox = new JComboBox();
		// Null selects no connection, so the first one is selected below and a new pane starts
		// with a connection whenever the server has one.
		fillConnectionNames(connectionComboBox, null);
		if (connectionComboBox.getItemCount() > 0) {
			connectionComboBox.setSelectedIndex(0);
		}
		tableNameComboBox = createNameComboBox(false);
		keyColumnComboBox = createNameComboBox(true);
		valueColumnComboBox = createNameComboBox(true);

		String columnName = "(" + Inter.getLocText("DS-Column_Name") + "):";
		Component[][] comps = new Component[][] {
				new Component[] {new JLabel(Inter.getLocText("Database") + ":"), connectionComboBox},
				new Component[] {new JLabel(Inter.getLocText("Table") + ":"), tableNameComboBox},
				new Component[] {new JLabel(Inter.getLocText("Actual_Value") + columnName), keyColumnComboBox},
				new Component[] {new JLabel(Inter.getLocText("Display_Value") + columnName), valueColumnComboBox}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p, p, p}, new double[] {p, -1.0}),
				BorderLayout.NORTH);
	}

	/**
	 * Shows the dictionary; null shows an empty one. Only a connection given by name
	 * (NameDatabaseConnection) is shown.
	 */
	public void populate(DatabaseDictionary dictionary) {
		if (dictionary == null) {
			dictionary = new DatabaseDictionary();
		}
		String name = null;
		if (dictionary.getDatabase() instanceof NameDatabaseConnection) {
			name = ((NameDatabaseConnection) dictionary.getDatabase()).getName();
		}
		fillConnectionNames(connectionComboBox, name);
		setText(tableNameComboBox, dictionary.getTableName());
		setText(keyColumnComboBox, dictionary.getKeyColumnName());
		setText(valueColumnComboBox, dictionary.getValueColumnName());
	}

	/**
	 * A new DatabaseDictionary of what the pane shows; a name left empty is null.
	 */
	public Dictionary update() {
		DatabaseDictionary dictionary = new DatabaseDictionary();
		String name = (String) connectionComboBox.getSelectedItem();
		if (name != null) {
			dictionary.setDatabase(new NameDatabaseConnection(name));
		}
		dictionary.setTableName(textOf(tableNameComboBox));
		dictionary.setKeyColumnName(textOf(keyColumnComboBox));
		dictionary.setValueColumnName(textOf(valueColumnComboBox));
		return dictionary;
	}

	/**
	 * Lists the names of the server's database connections in the combo box and selects the given
	 * one, which is added when the server no longer has it; null selects none.
	 */
	static void fillConnectionNames(JComboBox comboBox, String selected) {
		comboBox.removeAllItems();
		DatasourceManager manager = FRContext.getDatasourceManager();
		for (Iterator<String> it = manager.getConnectionNameIterator(); it.hasNext();) {
			String name = it.next();
			// Connections of other kinds on the server are not listed, since their tables can not
			// be read here.
			if (manager.getConnection(name) instanceof DatabaseConnection) {
				comboBox.addItem(name);
			}
		}
		// The cast holds because a JComboBox made without a model uses a DefaultComboBoxModel. A
		// name the server no longer lists is added so that update still gives it back.
		if (selected != null && ((DefaultComboBoxModel) comboBox.getModel()).getIndexOf(selected) < 0) {
			comboBox.addItem(selected);
		}
		// Null leaves nothing selected.
		comboBox.setSelectedItem(selected);
	}

	/**
	 * An editable combo box whose list is read from the database as it opens: the tables of the
	 * chosen connection, or the columns of the table typed or chosen.
	 */
	private JComboBox createNameComboBox(final boolean columns) {
		final JComboBox comboBox = new JComboBox();
		comboBox.setEditable(true);
		comboBox.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				String table = columns ? textOf(tableNameComboBox) : null;
				// A column list needs a table, so with no table name there is no database call and
				// the list is empty.
				List<String> names = columns && table == null ? new ArrayList<String>()
						: readNames((String) connectionComboBox.getSelectedItem(), table);
				// Read before the items are removed, since removing them can change the shown
				// text; it is set again after the refill so that what was typed stays.
				String text = textOf(comboBox);
				comboBox.removeAllItems();
				for (int i = 0; i < names.size(); i++) {
					comboBox.addItem(names.get(i));
				}
				comboBox.setSelectedItem(text);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		return comboBox;
	}

	/**
	 * The names of the tables and views of the connection's current schema, or, when a table is
	 * given, of that table's columns (the table name is also tried in upper and in lower case).
	 * None when there is no connection; a failure is logged and gives what was read before it.
	 */
	private static List<String> readNames(String connectionName, String table) {
		List<String> names = new ArrayList<String>();
		if (connectionName == null) {
			return names;
		}
		Connection connection = null;
		try {
			// A new connection is opened each time a list opens and is always closed in the
			// finally block.
			connection = new NameDatabaseConnection(connectionName).createConnection();
			DatabaseMetaData metaData = connection.getMetaData();
			String catalog = connection.getCatalog();
			String schema = currentSchema(connection);
			if (table == null) {
				ResultSet rs = metaData.getTables(catalog, schema, "%", TABLE_TYPES);
				while (rs.next()) {
					names.add(rs.getString("TABLE_NAME"));
				}
				rs.close();
			} else {
				// Tried in this order, stopping at the first spelling that gives any column. For
				// "Orders" that is "Orders", then "ORDERS", then "orders".
				String[] tries = new String[] {table, table.toUpperCase(), table.toLowerCase()};
				for (int i = 0; i < tries.length && names.isEmpty(); i++) {
					ResultSet rs = metaData.getColumns(catalog, schema, tries[i], "%");
					while (rs.next()) {
						names.add(rs.getString("COLUMN_NAME"));
					}
					rs.close();
				}
			}
		} catch (Exception e) {
			// A failure part way keeps the names read so far, so the list may be partial.
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
		return names;
	}

	/**
	 * The connection's current schema, or null (every schema) when the driver does not tell it.
	 */
	private static String currentSchema(Connection connection) {
		try {
			return connection.getSchema();
		} catch (Exception e) {
			return null;
		} catch (AbstractMethodError e) {
			return null;
		}
	}

	private static void setText(JComboBox comboBox, String text) {
		// Emptying the list first leaves only the text. An editable combo box shows a selected
		// item even when it is not in its list; null clears the text.
		comboBox.removeAllItems();
		comboBox.setSelectedItem(text);
	}

	/**
	 * The text typed or chosen in the combo box, trimmed; null when it is empty.
	 */
	private static String textOf(JComboBox comboBox) {
		// In an editable combo box, typed text is not the selected item until it is committed, so
		// the editor is read instead.
		Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
		String text = item == null ? "" : item.toString().trim();
		return text.length() == 0 ? null : text;
	}
}
