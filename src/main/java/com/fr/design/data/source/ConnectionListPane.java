package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.file.DatasourceManager;
import com.fr.data.impl.DataConnection;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The server's named data connections ("Define Data Connection"): a list of database and
 * directory connections, the selected one edited on the right. Names are edited in the list; they
 * must be given and differ.
 */
public class ConnectionListPane extends BasicPane {
	private JControlPane controlPane;

	public ConnectionListPane() {
		setLayout(new BorderLayout());
		controlPane = new JControlPane(new NameableCreator[] {
				new AbstractNameableCreator() {
					public Nameable createNameable() {
						// New entries start without a name; checkValid refuses them until they are
						// named.
						return new NameObject<DataConnection>("", new JDBCDatabaseConnection());
					}

					public String menuName() {
						return Inter.getLocText("Database");
					}
				},
				new AbstractNameableCreator() {
					public Nameable createNameable() {
						return new NameObject<DataConnection>("", new DirectoryConnection());
					}

					public String menuName() {
						return Inter.getLocText("Directory");
					}
				}}, new ConnectionEditPane(), null);
		add(controlPane, BorderLayout.CENTER);
	}

	public String getDialogTitle() {
		return Inter.getLocText("Server-Define_Data_Connection");
	}

	public int getDialogWidth() {
		return 680;
	}

	public int getDialogHeight() {
		return 480;
	}

	/**
	 * Lists the manager's connections in its order.
	 */
	public void populate(DatasourceManager manager) {
		// Listed in the order of the manager's iterator.
		List<NameObject> list = new ArrayList<NameObject>();
		for (Iterator<String> it = manager.getConnectionNameIterator(); it.hasNext();) {
			String name = it.next();
			list.add(new NameObject<DataConnection>(name, manager.getConnection(name)));
		}
		controlPane.populate(list.toArray(new NameObject[list.size()]));
	}

	/**
	 * Replaces the manager's connections by the ones listed, in list order.
	 */
	public void update(DatasourceManager manager) {
		Nameable[] nameables = controlPane.update();
		// Clearing first makes the manager's order the list order, and drops connections removed
		// from the list.
		manager.clearAllConnection();
		for (int i = 0; i < nameables.length; i++) {
			// Every entry comes from a creator above or from populate, so each is a NameObject.
			NameObject nameObject = (NameObject) nameables[i];
			manager.putConnection(nameObject.getName(), (DataConnection) nameObject.getObject());
		}
	}

	/**
	 * Refuses a connection without a name and two connections of the same name.
	 */
	public void checkValid() throws Exception {
		Nameable[] nameables = controlPane.update();
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < nameables.length; i++) {
			String name = nameables[i].getName();
			// A blank name is refused. Other names are compared exactly, so "a" and "a " count as
			// different.
			if (name == null || name.trim().length() == 0) {
				throw new Exception(Inter.getLocText("Datasource-Connection_Name_Empty"));
			}
			// add is false on the second occurrence of a name, which the message then shows.
			if (!names.add(name)) {
				throw new Exception(Inter.getLocText("Datasource-Connection_Name_Repeat") + ": " + name);
			}
		}
	}

	/**
	 * Edits the connection of the NameObject shown, by its kind: a JDBC database connection or a
	 * directory. A connection of another kind is shown as its class name and kept as it is.
	 */
	private static class ConnectionEditPane extends UpdatePane {
		private static final String DATABASE_CARD = "DATABASE";
		private static final String DIRECTORY_CARD = "DIRECTORY";
		private static final String OTHER_CARD = "OTHER";

		private CardLayout cardLayout = new CardLayout();
		private DatabaseConnectionPane databasePane = new DatabaseConnectionPane();
		private JPanel directoryHolder = new JPanel(new BorderLayout());
		private DirectoryConnectionPane directoryPane;
		private JLabel otherLabel = new JLabel("", SwingConstants.CENTER);
		private NameObject nameObject;

		ConnectionEditPane() {
			setLayout(cardLayout);
			add(databasePane, DATABASE_CARD);
			add(directoryHolder, DIRECTORY_CARD);
			add(otherLabel, OTHER_CARD);
		}

		public void populate(Object object) {
			nameObject = (NameObject) object;
			Object connection = nameObject.getObject();
			if (connection instanceof JDBCDatabaseConnection) {
				databasePane.populate((JDBCDatabaseConnection) connection);
				cardLayout.show(this, DATABASE_CARD);
			} else if (connection instanceof DirectoryConnection) {
				// a new pane each time: the directory pane keeps its tree selection otherwise
				directoryHolder.removeAll();
				// Made and added to the holder on each populate, so it is null until a directory
				// connection is shown.
				directoryPane = new DirectoryConnectionPane();
				directoryPane.populate((DirectoryConnection) connection);
				directoryHolder.add(directoryPane, BorderLayout.CENTER);
				// Lays out the holder again with its new child.
				directoryHolder.revalidate();
				cardLayout.show(this, DIRECTORY_CARD);
			} else {
				// A null connection shows an empty label.
				otherLabel.setText(connection == null ? "" : connection.getClass().getName());
				cardLayout.show(this, OTHER_CARD);
			}
		}

		public void update() {
			// Before any populate there is nothing to write back. A connection of another kind is
			// not touched.
			Object connection = nameObject == null ? null : nameObject.getObject();
			if (connection instanceof JDBCDatabaseConnection) {
				nameObject.setObject(databasePane.update());
			} else if (connection instanceof DirectoryConnection) {
				// an empty folder field keeps the folder there was
				DirectoryConnection edited = directoryPane.update();
				if (edited.getLocation() != null) {
					nameObject.setObject(edited);
				}
			}
		}
	}
}
