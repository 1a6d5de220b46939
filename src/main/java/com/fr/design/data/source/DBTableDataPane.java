package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.DatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits a database query data set: the database connection, chosen by name among the server's
 * database connections, and the SQL query, with a button that previews the rows the query gives.
 */
public class DBTableDataPane extends JPanel {
	private JComboBox connectionComboBox;
	private JTextArea sqlTextArea;
	// the parameters of the data set shown, kept for the data set made of the edited SQL
	private Parameter[] parameters;

	public DBTableDataPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		connectionComboBox = new JComboBox();
		// Width fixed at 200; the height stays the preferred one.
		connectionComboBox.setPreferredSize(new Dimension(200, connectionComboBox.getPreferredSize().height));
		fillConnectionNames(null);
		JButton previewButton = new JButton(Inter.getLocText("Preview"));
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		JPanel connectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		connectionPane.add(new JLabel(Inter.getLocText("Database") + ":"));
		connectionPane.add(connectionComboBox);
		connectionPane.add(previewButton);
		add(connectionPane, BorderLayout.NORTH);

		sqlTextArea = new JTextArea();
		sqlTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JScrollPane sqlPane = new JScrollPane(sqlTextArea);
		sqlPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("SQL")));
		add(sqlPane, BorderLayout.CENTER);
	}

	/**
	 * Shows the data set; null shows an empty one. Only a connection given by name
	 * (NameDatabaseConnection) is shown; a name the server no longer has is still listed. The data
	 * set's parameters are kept for update.
	 */
	public void populate(DBTableData tableData) {
		String name = null;
		String query = null;
		// Cleared so the parameters of a data set shown earlier are not carried over.
		parameters = null;
		if (tableData != null) {
			parameters = tableData.getParameters();
			// Another kind of connection gives no name, so the first connection listed is
			// selected.
			if (tableData.getDatabase() instanceof NameDatabaseConnection) {
				name = ((NameDatabaseConnection) tableData.getDatabase()).getName();
			}
			query = tableData.getQuery();
		}
		fillConnectionNames(name);
		sqlTextArea.setText(query == null ? "" : query);
		// The start of the query shows, not its end.
		sqlTextArea.setCaretPosition(0);
	}

	/**
	 * A new data set of the chosen connection (none when none is chosen) and the SQL typed, which
	 * keeps the default values of the parameters of the data set shown whose names the SQL still has.
	 */
	public DBTableData update() {
		String name = (String) connectionComboBox.getSelectedItem();
		// No chosen name gives a data set without a connection. The SQL is kept as typed,
		// untrimmed.
		DBTableData tableData = new DBTableData(name == null ? null : new NameDatabaseConnection(name), sqlTextArea.getText());
		// Null for a new data set.
		tableData.setParameters(parameters);
		return tableData;
	}

	/**
	 * True when no connection is chosen or the SQL is empty: the data set can not be made yet.
	 */
	public boolean isCreate() {
		return connectionComboBox.getSelectedItem() == null || sqlTextArea.getText().trim().length() == 0;
	}

	/**
	 * Lists the server's database connections and selects the one of that name (added when the
	 * server does not have it); null selects the first.
	 */
	private void fillConnectionNames(String selected) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) connectionComboBox.getModel();
		model.removeAllElements();
		DatasourceManager manager = FRContext.getDatasourceManager();
		for (Iterator<String> it = manager.getConnectionNameIterator(); it.hasNext();) {
			String name = it.next();
			// Only database connections are listed; directory connections are left out.
			if (manager.getConnection(name) instanceof DatabaseConnection) {
				model.addElement(name);
			}
		}
		if (selected != null) {
			// A name the server no longer has is added at the end. The data set keeps its
			// connection rather than taking the first.
			if (model.getIndexOf(selected) < 0) {
				model.addElement(selected);
			}
			model.setSelectedItem(selected);
		}
	}

	private void preview() {
		// Preview needs a chosen connection and SQL that is not blank.
		if (isCreate()) {
			JOptionPane.showMessageDialog(this, Inter.getLocText("Connect_SQL_Cannot_Null") + ".");
			return;
		}
		TableDataUtils.showPreview(update(), this);
	}
}
