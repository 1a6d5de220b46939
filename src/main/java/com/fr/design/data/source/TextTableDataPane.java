/*
 * Edits the settings of a text-file table data: a directory connection chosen by name, a file path
 * relative to that connection's directory, the delimiter, whether a run of delimiters counts as
 * one, and whether the first row holds column names. Choosing a connection in the combo box roots
 * the file tree at its location, and choosing a file in the tree writes its path, without the root
 * prefix, into the file field. populate loads a TextTableData into these controls and update
 * builds a new one from them. preview calls update and refills the preview table, and each
 * delimiter or checkbox change reruns preview.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.NameTextDatasource;
import com.fr.data.impl.TextTableData;
import com.fr.design.gui.filetree.JFileTree;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TextTableDataPane extends JPanel{
	/**
	 * Lists only names of connections the datasource manager holds as DirectoryConnection; the
	 * selected name is what update stores and what both listeners look up in the manager.
	 */
	private JComboBox datasourceNameComboBox;
	/**
	 * Holds the path relative to the connection root, e.g. root /data and selected file
	 * /data/a/b.txt give /a/b.txt; update reads this text as it stands, so a typed path is stored
	 * as well.
	 */
	private JTextField filePathTextField;	
	private String defaultRoot;
	/**
	 * Bordered holder for the preview table; it is not added to this pane but placed in a new
	 * dialog each time Preview is pressed.
	 */
	private JPanel previewPane;
	private PreviewTablePane previewTablePane;
	private JRadioButton tableDismemberRadioButton;
	private JRadioButton spaceDismemberRadioButton;
	private JRadioButton commaDismemberRadioButton;
	private JCheckBox ignoreOneMoreDelimiterCheckBox;	
	private JCheckBox needColumnNameCheckBox;	
	private JFileTree fileTree;

	/**
	 * Builds the connection chooser at the top and the settings and file tree in the centre, then
	 * wires the listeners that keep the tree, the path field and the preview in step.
	 */
	public TextTableDataPane() {
		this.setLayout(new BorderLayout());
		
		JPanel directoryPanel = new JPanel();

		this.add(directoryPanel, BorderLayout.NORTH);
		directoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 5));
		directoryPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Directory")));

		directoryPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		datasourceNameComboBox = new JComboBox(model);
		directoryPanel.add(datasourceNameComboBox);
		datasourceNameComboBox.setPreferredSize(new Dimension(200,
				datasourceNameComboBox.getPreferredSize().height + 2));
		
		DatasourceManager manager = FRContext.getDatasourceManager();
		Iterator it = manager.getConnectionNameIterator();
		// Only directory connections are listed; other connection kinds in the manager are
		// skipped.
		while (it.hasNext()) {
			String name = (String) it.next();
			if (manager.getConnection(name) instanceof DirectoryConnection) {
				model.addElement(name);
			}
		}
		// The refresh clears the model and fills it again by the same rule, so each name appears
		// once.
		refreshDatabaseComboBox();
		
		JButton addDatabaseButton = new JButton(Inter
				.getLocText("Datasource-Add_DataConnection"));
		directoryPanel.add(addDatabaseButton);
		addDatabaseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final ConnectionListPane connectionManagerPane = new ConnectionListPane();
				BasicDialog datasourceDialog = connectionManagerPane.showWindow(
						SwingUtilities.getWindowAncestor(TextTableDataPane.this),
						Inter.getLocText("Server-Define_Data_Connection"),680,480);
				DatasourceManager manager = FRContext.getDatasourceManager();
				// The dialog edits the shared manager object, so on OK the manager that is written
				// out already holds the changes.
				connectionManagerPane.populate(manager);
				datasourceDialog.setVisible(true);
				// Only when the dialog is confirmed are the edited
				// connections written back to datasource.xml. A write failure is logged and the
				// dialog still closes normally.
				if (datasourceDialog.getReturnValue() == BasicDialog.OK_OPTION) {
					connectionManagerPane.update(manager);
					Env env = FRContext.getCurrentEnv();
					try {
						env.writeResource(manager, "datasource.xml");
					} catch (Exception e2) {
						FRContext.getLogger().log(Level.WARNING, e2.getMessage(), e2);
					}
				}
				// The previous connection is chosen again by its name after the refill; when it was
				// removed the first one stays chosen.
				Object selected = datasourceNameComboBox.getSelectedItem();
				refreshDatabaseComboBox();
				datasourceNameComboBox.setSelectedItem(selected);
			}
		});
		
		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout());

		panel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Set")));
		needColumnNameCheckBox = new JCheckBox(Inter.getLocText("FirstRow_IS_ColumnName"), true);
		panel.add(needColumnNameCheckBox,BorderLayout.WEST);
		JPanel delimiterPane = new JPanel(new GridLayout(1,4));
		tableDismemberRadioButton = new JRadioButton(Inter.getLocText("TableDismember"),false);
		tableDismemberRadioButton.setToolTipText(Inter.getLocText("TableDismember"));
		spaceDismemberRadioButton = new JRadioButton(Inter.getLocText("Space"),true);		
		spaceDismemberRadioButton.setToolTipText(Inter.getLocText("Space"));
		commaDismemberRadioButton = new JRadioButton(Inter.getLocText("CommaDismenber"),false);		
		commaDismemberRadioButton.setToolTipText(Inter.getLocText("CommaDismenber"));
		// The group keeps at most one delimiter on; space starts selected, which matches the space
		// fallback in showDelimiter.
		ButtonGroup bG = new ButtonGroup();		
		bG.add(tableDismemberRadioButton);
		bG.add(spaceDismemberRadioButton);
		bG.add(commaDismemberRadioButton);
		delimiterPane.add(tableDismemberRadioButton);
		delimiterPane.add(spaceDismemberRadioButton);
		delimiterPane.add(commaDismemberRadioButton);
		JPanel toJpanel=new JPanel(new FlowLayout());
		toJpanel.add(new JLabel(Inter.getLocText("Dismenber")+":"));
		toJpanel.add(delimiterPane);
		panel.add(toJpanel,BorderLayout.SOUTH);
		ignoreOneMoreDelimiterCheckBox = new JCheckBox(Inter.getLocText("Series_Dismenber_As_Single"),true);
		panel.add(ignoreOneMoreDelimiterCheckBox,BorderLayout.EAST);

		JPanel extraDataPane = new JPanel();
		contentPane.add(extraDataPane, BorderLayout.CENTER);
		extraDataPane.setLayout(new BorderLayout());
		extraDataPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));

		JPanel filePane = new JPanel(new BorderLayout());
		extraDataPane.add(filePane,BorderLayout.CENTER);
		fileTree = new JFileTree();
		filePane.add(new JScrollPane(fileTree), BorderLayout.CENTER);
		fileTree.setFileFilter(new AllShowFileFilter());
				
		fileTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Returns early when the selection has no file, e.g. when the selection is
				// cleared.
				if (fileTree.getSelectedFile() == null) {
					return;
				}
				String selectedFilePath = fileTree.getSelectedFile().getPath();
				if (selectedFilePath == null) {
					return;
				}
				DatasourceManager dsManager = FRContext.getDatasourceManager();
				
				// A null connection leaves the path field unchanged.
				DirectoryConnection nameDatasource = (DirectoryConnection) dsManager
						.getConnection((String) datasourceNameComboBox
								.getSelectedItem());
				if (nameDatasource == null) {
					return;
				}
				String rootFile = nameDatasource.getLocation();

				// Cuts as many characters as the root location has from the front of the path,
				// e.g. root C:/data (7 characters) and C:/data/x/y.txt give /x/y.txt; the selected
				// file must lie under that root.
				String path = selectedFilePath.substring(rootFile.length());
				filePathTextField.setText(path);
			}
		});
		datasourceNameComboBox.addItemListener(new ItemListener() {

			// Each change of selection roots the tree again at the location of the connection now
			// selected.
			public void itemStateChanged(ItemEvent e) {
				DatasourceManager dsManager = FRContext.getDatasourceManager();

				DirectoryConnection nameDatasource = (DirectoryConnection) dsManager
						.getConnection((String) datasourceNameComboBox
								.getSelectedItem());
				if (nameDatasource == null) {
					return;
				}
				File rootFile = new File(nameDatasource.getLocation());
				fileTree.setRootFile(rootFile);
			}
		});
		// The preview panel's title, table and file row are built here, but it is shown only
		// through the Preview button.
		previewPane = new JPanel (new BorderLayout());
		previewPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Preview")+":"));
		previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);
		
		JPanel nPanel = new JPanel();
		previewPane.add(nPanel, BorderLayout.NORTH);
		nPanel.setLayout(LayoutFactory.createBorderLayout());
		nPanel.setBorder(BorderFactory.createEmptyBorder(0,1,0,1));
		JPanel filePanel = new JPanel(new BorderLayout(10,10));
		filePanel.add(new JLabel(Inter.getLocText("File") + ":"),BorderLayout.WEST);
		// filePathTextField is only created here, after the tree selection listener that writes to it
		// has been registered. This is fine only because no selection event can fire before the
		// constructor ends.
		filePanel.add(filePathTextField = new JTextField(40),BorderLayout.CENTER);
		JButton previewButton = new JButton(Inter.getLocText("Preview"));		
		filePanel.add(previewButton,BorderLayout.EAST);
		
        // defaultRoot is the root of the initially selected connection; populate falls back to it
        // when the data has no connection. It stays null when the list is empty.
        String dsName = (String) datasourceNameComboBox.getSelectedItem(); 
        if (dsName != null) {
            DirectoryConnection connection = new NameTextDatasource(dsName); 
            if (connection != null) {
            	defaultRoot = connection.getLocation();                 
            } else {
            	defaultRoot = null;
            }
        } else {
        	defaultRoot = null;
        }
		
		// preview refreshes the model first, then the panel is placed in a new BasicPane and shown
		// at 650 by 520 over the window holding this pane.
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				preview();
				BasicPane bp = new BasicPane();
				bp.setLayout(new BorderLayout(10, 10));				
				bp.add(previewPane, BorderLayout.CENTER);								
				bp.showWindow(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
						Inter.getLocText("Preview"),650,520).show(true);				
			}
		});
		
		filePane.add(filePanel, BorderLayout.NORTH);
		// Changing the delimiter, the merge rule or the header flag reruns preview at once, even
		// while no preview dialog is open.
		tableDismemberRadioButton.addActionListener(previewListener);
		spaceDismemberRadioButton.addActionListener(previewListener);
		commaDismemberRadioButton.addActionListener(previewListener);
		ignoreOneMoreDelimiterCheckBox.addActionListener(previewListener);
		needColumnNameCheckBox.addActionListener(previewListener);
		
	}
	
	/**
	 * As a field initializer this runs before the constructor body, so the listener exists when
	 * the constructor attaches it to the buttons.
	 */
	ActionListener previewListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			preview();
		}
	};
	
	/**
	 * Restores the controls from data; null data leaves them as they are.
	 */
	public void populate(TextTableData data) {
		if (data == null) {
			return;
		}
		DatasourceManager manager = FRContext.getDatasourceManager();
		NameTextDatasource dc = (NameTextDatasource)data.getDirectoryConnection();
		// The stored connection holds only a name; its location is looked up in the manager. A
		// name that no longer exists there is treated as no connection.
		if (dc != null && dc.getLocation() != null) {
			datasourceNameComboBox.setSelectedItem(dc.getName());
			// The tree is rooted at the location the manager holds for that name, not at the
			// stored connection's own location.
			String location = ((DirectoryConnection)manager.getConnection(dc.getName())).getLocation();
			File rootFile = new File(location);
			fileTree.setRootFile(rootFile);
			// The stored path is appended to the root as a plain string, so it has to start with a
			// separator, as the paths written by the tree listener do.
			fileTree.selectFile(new File(rootFile + data.getFilePath()));
		} else {
			// Without a stored connection the tree is rooted at defaultRoot; no file is selected
			// when the stored path is null.
			if (defaultRoot != null) {
				File rootFile = new File(defaultRoot);
				fileTree.setRootFile(rootFile);
		        String tempFile = data.getFilePath();
		        String beSelectedFile = defaultRoot + tempFile;
		        if (tempFile != null) {
				    fileTree.selectFile(new File(beSelectedFile));
		        }
			}
		}
		// The field always shows the stored path, even when no file in the tree could be selected.
		filePathTextField.setText(data.getFilePath());
		this.needColumnNameCheckBox.setSelected(data.needColumnName());
		// With no stored delimiter, the delimiter buttons and the merge checkbox keep their
		// current state.
		if (data.getDelimiter()==null){
			return ;
		}
		// Tab and comma select their own buttons; any other delimiter is shown as space.
		if (data.getDelimiter().equals("\t")){
			tableDismemberRadioButton.setSelected(true);
		}else if(data.getDelimiter().equals(","))
			commaDismemberRadioButton.setSelected(true);
		else
			spaceDismemberRadioButton.setSelected(true);
		ignoreOneMoreDelimiterCheckBox.setSelected(data.isIgnoreOneMoreDelimiter());
	}

	/**
	 * Builds a new TextTableData on each call; the connection is stored by name only, and a null
	 * name, as when the list is empty, is passed on as is.
	 */
	public TextTableData update () {
		String selectedItem = (String) datasourceNameComboBox.getSelectedItem();
		TextTableData data = new TextTableData();
		data.setDirectoryConnection(new NameTextDatasource(selectedItem));
		data.setFilePath(filePathTextField.getText());
		data.setDelimiter(showDelimiter());
		data.setIgnoreOneMoreDelimiter(ignoreOneMoreDelimiterCheckBox.isSelected());
		data.setNeedColumnName(needColumnNameCheckBox.isSelected());
		return data;		
	}
	
	/**
	 * Maps the selected button to its delimiter: tab, comma, otherwise a single space, so the
	 * space button and a state with no button selected both give a space.
	 */
	public String showDelimiter(){
		if (tableDismemberRadioButton.isSelected())
			return "\t";
		else if(commaDismemberRadioButton.isSelected())
			return ",";		
		return " ";
	}

	/**
	 * Passes the table's maximum preview number to the model, then shows the model's row count as
	 * the current rows.
	 */
	public void preview(){
		TextTableData data = this.update();
		PreviewTableModel model = new PreviewTableModel(data, previewTablePane.getMaxPreviewNumber());
		previewTablePane.setModel(model);		
		this.previewTablePane.setCurrentRows(model.getRowCount());
	}
	
	/**
	 * Clears and refills the shared model; adding the first name to the empty model selects it, so
	 * after a refill the first directory connection is selected.
	 */
	private void refreshDatabaseComboBox() {
		DatasourceManager manager = FRContext.getDatasourceManager();
		Iterator it = manager.getConnectionNameIterator();
		DefaultComboBoxModel model = (DefaultComboBoxModel) datasourceNameComboBox.getModel();
		model.removeAllElements();
		while (it.hasNext()) {
			String name = (String) it.next();
			if (manager.getConnection(name) instanceof DirectoryConnection) {
				model.addElement(name);
			}
		}
	}
}
