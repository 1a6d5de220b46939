package com.fr.design.report;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.data.core.db.dml.Table;
import com.fr.data.impl.DatabaseConnection;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses a database connection of the server and one of its tables, read through the JDBC
 * metadata of the connection.
 */
public class ChooseTablePane extends JPanel {
	private JComboBox connectionBox = new JComboBox();
	private JComboBox tableBox = new JComboBox();
	private List<ActionListener> listeners = new ArrayList<ActionListener>();

	public ChooseTablePane() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		DatasourceManager manager = FRContext.getDatasourceManager();
		for (Iterator<String> it = manager.getConnectionNameIterator(); it.hasNext();) {
			String name = it.next();
			// Only database connections are listed; the others have no tables to read.
			if (manager.getConnection(name) instanceof DatabaseConnection) {
				connectionBox.addItem(name);
			}
		}
		// No connection is chosen at first, so the first pick fires the listener and reads the
		// tables.
		connectionBox.setSelectedIndex(-1);
		// The prototype fixes the box's width, whatever the names' lengths.
		connectionBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
		tableBox.setPrototypeDisplayValue("XXXXXXXXXXXXXXX");
		add(new JLabel(Inter.getLocText("Database") + ":"));
		add(connectionBox);
		add(new JLabel(Inter.getLocText("Table") + ":"));
		add(tableBox);
		// Added after the boxes are filled, so filling them reads no tables and tells no listener.
		connectionBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readTables();
				fireChanged();
			}
		});
		tableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireChanged();
			}
		});
	}

	/** The listener hears each change of the connection or the table. */
	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	private void fireChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			// Each listener gets its own event, with this pane as the source and no command.
			listeners.get(i).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/**
	 * Lists the tables and views of the chosen connection, but those of the INFORMATION_SCHEMA;
	 * none when it can not be read (logged).
	 */
	private void readTables() {
		tableBox.removeAllItems();
		Object connection = connectionBox.getSelectedItem() == null ? null
				: FRContext.getDatasourceManager().getConnection((String) connectionBox.getSelectedItem());
		if (!(connection instanceof DatabaseConnection)) {
			return;
		}
		try {
			Connection jdbc = ((DatabaseConnection) connection).createConnection();
			try {
				// "%" matches every table in every catalog and schema; only tables and views are
				// asked for.
				ResultSet tables = jdbc.getMetaData().getTables(null, null, "%", new String[] {"TABLE", "VIEW"});
				while (tables.next()) {
					// the database's own description of itself is no table to write to
					if (!"INFORMATION_SCHEMA".equalsIgnoreCase(tables.getString("TABLE_SCHEM"))) {
						tableBox.addItem(new TableItem(new Table(tables.getString("TABLE_SCHEM"), tables.getString("TABLE_NAME"))));
					}
				}
			} finally {
				// Closed whether or not the reading fails.
				jdbc.close();
			}
		} catch (Exception e) {
			// A failure leaves in the list the tables read before it.
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		// Adding to an empty box selects its first item, so the choice is cleared here.
		tableBox.setSelectedIndex(-1);
	}

	/**
	 * Shows the connection and the table of that name (a table the connection does not list is
	 * added to the list).
	 */
	public void populate(String dbName, String schema, String tableName) {
		// A new connection reads its tables through the listener before the table is looked for
		// among them.
		connectionBox.setSelectedItem(dbName);
		if (tableName != null) {
			TableItem item = new TableItem(new Table(schema, tableName));
			// Matched by name ignoring case and schema: "orders" selects "ORDERS" of any schema,
			// the first one listed.
			tableBox.setSelectedItem(item);
			// A table that is not listed is appended and chosen.
			if (tableBox.getSelectedIndex() < 0) {
				tableBox.addItem(item);
				tableBox.setSelectedItem(item);
			}
		}
	}

	/** The chosen connection's name, the table's schema and the table's name; nulls for none. */
	public String[] update() {
		TableItem item = (TableItem) tableBox.getSelectedItem();
		return new String[] {(String) connectionBox.getSelectedItem(), item == null ? null : item.table.getSchema(),
				item == null ? null : item.table.getName()};
	}

	/** A table in the list, shown and matched by its name. */
	private static class TableItem {
		private Table table;

		TableItem(Table table) {
			this.table = table;
		}

		public String toString() {
			return table.getName();
		}

		/**
		 * The schema plays no part, and hashCode lowercases the same way so that both agree.
		 */
		public boolean equals(Object o) {
			return o instanceof TableItem && toString().equalsIgnoreCase(o.toString());
		}

		public int hashCode() {
			return toString().toLowerCase().hashCode();
		}
	}
}
