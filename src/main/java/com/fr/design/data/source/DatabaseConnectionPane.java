package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.impl.JDBCDatabaseConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Edits a JDBC database connection: the driver class (typed, or one of the common ones), the URL,
 * the user and the password, with a button that tries to connect. Choosing a common driver while
 * the URL is empty, or is the example of another driver, puts that driver's example URL in.
 */
public class DatabaseConnectionPane extends JPanel {
	/**
	 * Parallel to EXAMPLE_URLS: the index of the driver selected picks its example URL.
	 */
	private static final String[] DRIVERS = new String[] {
			"org.h2.Driver",
			"com.mysql.cj.jdbc.Driver",
			"org.postgresql.Driver",
			"oracle.jdbc.OracleDriver",
			"com.microsoft.sqlserver.jdbc.SQLServerDriver",
			"org.hsqldb.jdbc.JDBCDriver",
			"org.apache.derby.jdbc.EmbeddedDriver",
			"org.sqlite.JDBC"};
	// the example URL of each driver above
	private static final String[] EXAMPLE_URLS = new String[] {
			"jdbc:h2:~/database",
			"jdbc:mysql://localhost:3306/database",
			"jdbc:postgresql://localhost:5432/database",
			"jdbc:oracle:thin:@localhost:1521:orcl",
			"jdbc:sqlserver://localhost:1433;databaseName=database",
			"jdbc:hsqldb:file:database",
			"jdbc:derby:database;create=true",
			"jdbc:sqlite:database.db"};

	private JComboBox driverComboBox;
	private JTextField urlTextField;
	private JTextField userTextField;
	private JPasswordField passwordField;
	private JButton testButton;
	// the charsets of the connection shown, which the pane does not edit but keeps
	private String originalCharsetName;
	private String newCharsetName;

	public DatabaseConnectionPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		driverComboBox = new JComboBox(DRIVERS);
		driverComboBox.setEditable(true);
		// An empty driver is not in DRIVERS, so no index is selected. The listener is added after
		// this, so no example URL is put in here.
		driverComboBox.setSelectedItem("");
		urlTextField = new JTextField();
		userTextField = new JTextField();
		passwordField = new JPasswordField();
		driverComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				putExampleURL();
			}
		});

		testButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				testConnection();
			}
		});
		JPanel testPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		testPane.add(testButton);

		Component[][] comps = new Component[][] {
				new Component[] {new JLabel(Inter.getLocText("Datasource-Driver") + ":"), driverComboBox},
				new Component[] {new JLabel(Inter.getLocText("Datasource-URL") + ":"), urlTextField},
				new Component[] {new JLabel(Inter.getLocText("Username") + ":"), userTextField},
				new Component[] {new JLabel(Inter.getLocText("Password") + ":"), passwordField},
				new Component[] {null, testPane}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p, p, p, p}, new double[] {p, -1.0}),
				BorderLayout.NORTH);
	}

	/**
	 * Shows the connection; null shows an empty one.
	 */
	public void populate(JDBCDatabaseConnection connection) {
		if (connection == null) {
			connection = new JDBCDatabaseConnection();
		}
		// A null driver shows as empty. Selecting fires the listener, which may put an example URL
		// in.
		driverComboBox.setSelectedItem(connection.getDriver() == null ? "" : connection.getDriver());
		// after the driver, whose choice may have put an example URL in
		urlTextField.setText(connection.getURL());
		userTextField.setText(connection.getUser());
		passwordField.setText(connection.getPassword());
		originalCharsetName = connection.getOriginalCharsetName();
		newCharsetName = connection.getNewCharsetName();
	}

	/**
	 * A new connection of the driver and the URL typed (trimmed), the user and the password; the
	 * charsets of the connection shown are kept.
	 */
	public JDBCDatabaseConnection update() {
		// Driver and URL are trimmed; the user and the password are kept as typed.
		JDBCDatabaseConnection connection = new JDBCDatabaseConnection(driverText(), urlTextField.getText().trim(),
				userTextField.getText(), new String(passwordField.getPassword()));
		connection.setOriginalCharsetName(originalCharsetName);
		connection.setNewCharsetName(newCharsetName);
		return connection;
	}

	private String driverText() {
		// In the editable box, the editor holds what is typed even before it becomes the
		// selection.
		Object driver = driverComboBox.isEditable() ? driverComboBox.getEditor().getItem() : driverComboBox.getSelectedItem();
		return driver == null ? "" : driver.toString().trim();
	}

	private void putExampleURL() {
		String url = urlTextField.getText().trim();
		boolean example = url.length() == 0;
		for (int i = 0; i < EXAMPLE_URLS.length; i++) {
			example = example || EXAMPLE_URLS[i].equals(url);
		}
		// A typed driver not in DRIVERS gives -1 and leaves the URL as it is.
		int index = driverComboBox.getSelectedIndex();
		if (example && index >= 0) {
			urlTextField.setText(EXAMPLE_URLS[index]);
		}
	}

	/**
	 * Connects with what the pane shows, away from the event thread, and tells whether it worked
	 * or why not.
	 */
	private void testConnection() {
		// The fields are read here on the event thread; the worker uses only this connection.
		final JDBCDatabaseConnection connection = update();
		// One test at a time. done enables the button again whatever the outcome.
		testButton.setEnabled(false);
		new SwingWorker<Object, Object>() {
			protected Object doInBackground() throws Exception {
				// An exception thrown here reaches done as an ExecutionException from get.
				connection.testConnection();
				return null;
			}

			protected void done() {
				testButton.setEnabled(true);
				try {
					get();
					JOptionPane.showMessageDialog(DatabaseConnectionPane.this,
							Inter.getLocText("Datasource-Connection_successfully"));
				} catch (InterruptedException e) {
					// Keeps the interrupt status; no message is shown.
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					// The exception testConnection threw, or the wrapper itself when it has no
					// cause.
					Throwable failure = e.getCause() == null ? e : e.getCause();
					FRContext.getLogger().log(Level.INFO, failure.getMessage(), failure);
					JOptionPane.showMessageDialog(DatabaseConnectionPane.this,
							Inter.getLocText("Datasource-Connection_failed") + ":\n" + TableDataUtils.describe(failure),
							Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}.execute();
	}
}
