/*
 * Edits an Excel table data set. A combo box lists the names of configured directory connections,
 * a file tree filtered to xls files shows the chosen connection's folder, and a text field holds
 * the file path relative to that folder. Choosing a connection re-roots the tree, and picking a
 * file strips the connection's folder from its absolute path and writes the rest into the field.
 * update packages the selected name, the field text and the header-row check box into a new
 * ExcelTableData, which preview feeds to a PreviewTableModel. The add-connection button edits the
 * shared datasource manager, saves it to the current environment and reloads the names.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.file.DatasourceManager;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.NameTextDatasource;
import com.fr.design.gui.filetree.JFileTree;
import com.fr.design.gui.xpane.ChooseTypeFileFilter;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * ExcelTableData Pane
 */

public class ExcelTableDataPane extends BasicPane {
	
	private JComboBox datasourceNameComboBox;
	private JTextField filePathTextField;
	
	/**
	 * Location of the connection selected when the pane was built, or null when no directory
	 * connection exists; populate uses it as the tree root when the data set has no connection
	 * with a location.
	 */
	private String defaultRoot;
	private JCheckBox needColumnNameCheckBox;
	/**
	 * Holds the preview table; it is placed into a new dialog each time Preview is pressed.
	 */
	private JPanel previewPane;
	private PreviewTablePane previewTablePane;
	
	/**
	 * Recreated on each press of the add-connection button.
	 */
	private ConnectionListPane databaseListPane;
	
	private JFileTree fileTree;
	
	public ExcelTableDataPane(){
		this.setLayout(new BorderLayout(4, 4));
		
        JPanel directoryPanel = new JPanel();
		
        this.add(directoryPanel, BorderLayout.NORTH);
        
        directoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 5));
        directoryPanel.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Directory")));

        directoryPanel.add(new JLabel(com.fr.base.Inter.getLocText("Name") + ":"));
        
        DefaultComboBoxModel name_cbm = new DefaultComboBoxModel();
        datasourceNameComboBox = new JComboBox(name_cbm);
        directoryPanel.add(datasourceNameComboBox);
        // Width is fixed at 200 pixels; height is the combo's own preferred height plus 2.
        datasourceNameComboBox.setPreferredSize(new Dimension(200, datasourceNameComboBox.getPreferredSize().height + 2));

        DatasourceManager mgr = FRContext.getDatasourceManager();
        Iterator name_it = mgr.getConnectionNameIterator();
        while (name_it.hasNext()) {
        	String name = (String)name_it.next();
        	// Only DirectoryConnection entries are listed, since the tree root and the relative
        	// paths both need a folder location.
        	if (mgr.getConnection(name) instanceof DirectoryConnection) {
        		name_cbm.addElement(name);
			}
		}
        // refreshDatabaseComboBox clears the model and refills it, so the list ends with each
        // directory connection name once.
        refreshDatabaseComboBox();

       JButton addDatabaseButton = new JButton(com.fr.base.Inter.getLocText("Datasource-Add_DataConnection"));
       directoryPanel.add(addDatabaseButton);

	       addDatabaseButton.addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent ae) {
	               databaseListPane = new ConnectionListPane();
	
	               // Opens a 680 by 480 dialog owned by this pane's window; the list is filled
	               // from the manager after the dialog is made and before it is shown.
	               BasicDialog editDialog = databaseListPane.showWindow(SwingUtilities.getWindowAncestor(ExcelTableDataPane.this), com.fr.base.Inter.getLocText("Server-Define_Data_Connection"), 680, 480);
	
	               DatasourceManager mgr = FRContext.getDatasourceManager();
	               databaseListPane.populate(mgr);
	               editDialog.setVisible(true);
	
	               if (editDialog.getReturnValue() == BasicDialog.OK_OPTION) {
	                   // Writes the dialog's edits into the shared manager, which is then saved as
	                   // datasource.xml.
	                   databaseListPane.update(mgr);
	                   Env env = FRContext.getCurrentEnv();
	                   try {
	                       // The edited connections are saved only when the dialog is confirmed.
	                       // Otherwise the manager is reread unchanged.
	                       env.writeResource(mgr, "datasource.xml");
	                   } catch (Exception e) {
	                       // A failed save is only logged; the manager in memory keeps the edits.
	                       FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
	                   }
	               }
            		// The connection is chosen again by its name after the refresh; when it was
            		// removed the first one stays chosen.
            		Object selected = datasourceNameComboBox.getSelectedItem();
                    refreshDatabaseComboBox();
                    datasourceNameComboBox.setSelectedItem(selected);
	           }
	       });
        
        JPanel contentPane = new JPanel();
        this.add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BorderLayout());
        
        JPanel excelTablePane = new JPanel();
        contentPane.add(excelTablePane, BorderLayout.CENTER);
        excelTablePane.setLayout(new BorderLayout());
        excelTablePane.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Definition")));
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        contentPane.add(buttonPane, BorderLayout.NORTH);
        buttonPane.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Set")));
        // Checked by default, so a new data set treats the first row as column names.
        this.needColumnNameCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("FirstRow_IS_ColumnName"), true);
        buttonPane.add(this.needColumnNameCheckBox);
        JPanel fileChooserPane = new JPanel(new BorderLayout());
        excelTablePane.add(fileChooserPane, BorderLayout.CENTER);
        fileTree = new JFileTree();
        fileChooserPane.add(new JScrollPane(fileTree), BorderLayout.CENTER);
        fileTree.setFileFilter(new ChooseTypeFileFilter("xls", com.fr.base.Inter.getLocText("Import-Excel_Source")));
        
        //给excel Tree 加listener 将选中的文件的路径写到filePathTextField
        //此处写入的路径是相对于选中连接的路径所产生的相对路径。
        fileTree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e) {
            	if(fileTree.getSelectedFile() != null){
            		String filePath = fileTree.getSelectedFile().getPath();
            		
            		if (filePath == null){
						return;
					}
        			// The connection is looked up by the name currently in the combo box, so the
        			// relative path is always taken against the selected connection's folder.
        			DirectoryConnection conn = (DirectoryConnection)FRContext.getDatasourceManager().getConnection((String)ExcelTableDataPane.this.datasourceNameComboBox.getSelectedItem());
					if(conn != null){
						// Example: with location "C:\data" and selected file
						// "C:\data\sales\q1.xls", the first 7 characters are removed and the field
						// gets "\sales\q1.xls", keeping the leading separator so that location
						// plus field rebuilds the full path.
						filePath = filePath.substring(conn.getLocation().length());
						filePathTextField.setText(filePath);
					}
                }
            }
         }
        );
        
        //选中不同的连接时，将文件树的根目录设为该连接的路径。
        datasourceNameComboBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
    			// The combo box fires both a deselect and a select event on a change; each one
    			// re-roots the tree at the folder of the connection now selected.
    			DirectoryConnection conn = (DirectoryConnection)FRContext.getDatasourceManager().getConnection((String)ExcelTableDataPane.this.datasourceNameComboBox.getSelectedItem());
    			if(conn != null){
                    File file = new File(conn.getLocation());
		        	fileTree.setRootFile(file);
    			}
            }
        });
        
        
        this.previewPane = new JPanel(new BorderLayout());
        this.previewPane.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Preview")+":"));

        this.previewTablePane = new PreviewTablePane();
        this.previewPane.add(this.previewTablePane,BorderLayout.CENTER);
        
        
        JPanel filePathPane = new JPanel(new BorderLayout(10, 10));
        fileChooserPane.add(filePathPane,BorderLayout.NORTH);
        filePathPane.add(new JLabel(com.fr.base.Inter.getLocText("File") + ":"), BorderLayout.WEST);
        filePathPane.add(filePathTextField = new JTextField(40), BorderLayout.CENTER);
        
        JButton previewButton = new JButton(com.fr.base.Inter.getLocText("Preview"));
        filePathPane.add(previewButton, BorderLayout.EAST);
        
        
        // defaultRoot comes from the name selected after the list is filled, wrapped in a
        // NameTextDatasource; with an empty combo box it stays null.
        String connectionName = (String) datasourceNameComboBox.getSelectedItem();
        String location = null;
        if(connectionName != null){
        	DirectoryConnection conn = new NameTextDatasource(connectionName);
        	if(conn!=null){
        		location =conn.getLocation();
        	}
        	else{
        		location = null;
        	}
        	this.defaultRoot = location;
        }
        else{
        	this.defaultRoot = null;
        }
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                preview();
                // Each click makes a new pane and dialog; adding previewPane to the new pane takes
                // it out of any earlier parent, as Swing allows one parent per component.
                BasicPane previewDialogPane = new BasicPane();
                previewDialogPane.setLayout(new BorderLayout(10,10));
                previewDialogPane.add(previewPane,BorderLayout.CENTER);
                // The preview dialog is 650 by 520 and owned by this pane's window.
                BasicDialog previewDialog = previewDialogPane.showWindow(SwingUtilities.getWindowAncestor(ExcelTableDataPane.this), com.fr.base.Inter.getLocText("Preview"), 650, 520);
                previewDialog.setVisible(true);
                
            }
        });
        
        needColumnNameCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Toggling the header option rebuilds the preview model at once, even when no
                // preview dialog is open.
                preview();
            }
        });
        
	}
	public void populate(ExcelTableData etd){
		if (etd == null){
			return;
		}
		DatasourceManager mgr = FRContext.getDatasourceManager();
		
		
		NameTextDatasource textName = (NameTextDatasource)etd.getDirectoryConnection();
		// A connection name that no longer exists is treated as no connection.
		if(textName != null && textName.getLocation() != null){
			// The tree root comes from the manager's connection with that name, not from the
			// location held in the stored object.
			this.datasourceNameComboBox.setSelectedItem(textName.getName());
			String location = ((DirectoryConnection)mgr.getConnection(textName.getName())).getLocation();
			// 调用populate时，进行fileTree的初始化。
			File file = new File(location);
			this.fileTree.setRootFile(file);
			// The stored path keeps its leading separator, so appending it to the root gives the
			// absolute file; for example, "C:\data" plus "\sales\q1.xls" gives
			// "C:\data\sales\q1.xls".
			fileTree.selectFile(new File(file+ etd.getFilePath()));
		}
		else if(this.defaultRoot != null){
			File file = new File(this.defaultRoot);
			
			this.fileTree.setRootFile(file);
			String textFilePath = etd.getFilePath();
			
			// Plain string joining: defaultRoot "C:\data" and path "\q1.xls" give
			// "C:\data\q1.xls". The tree selection is skipped when the stored path is null.
			String newFile = this.defaultRoot + textFilePath;
			
			if(textFilePath!=null){
				this.fileTree.selectFile(new File(newFile));
			}
			
		}
		
		
        // The text field is set last. Selecting a file in the tree above triggers the listener
        // that overwrites filePathTextField, so the stored relative path wins.
        this.needColumnNameCheckBox.setSelected(etd.needColumnName());
        this.filePathTextField.setText(etd.getFilePath());
        
	}
	
	
    /**
     * 根据界面内容生成Excel数据集.
     * @return Excel数据集
     */
	
	public ExcelTableData update() {
		// Each call builds a new data set that holds the connection only as its selected name
		// wrapped in a NameTextDatasource.
		ExcelTableData etd=new ExcelTableData();
		String selectName = (String) this.datasourceNameComboBox.getSelectedItem();
		
		// When no directory connection exists, the selection is null and is passed on as a null
		// name.
		etd.setDirectoryConnection(new NameTextDatasource(selectName));
		etd.setFilePath(this.filePathTextField.getText());
		etd.setNeedColumnName(this.needColumnNameCheckBox.isSelected());
        return etd;
	}

    
    public void preview(){
        ExcelTableData etd = this.update();
        // The model reads the data set just built by update, so the preview shows what is on
        // screen now; the row cap comes from the preview pane's maximum preview number.
        PreviewTableModel model = new PreviewTableModel(etd, this.previewTablePane.getMaxPreviewNumber());
        
    	this.previewTablePane.setModel(model);
        // The row count shown is whatever the model loaded, at most the cap passed in above.
        this.previewTablePane.setCurrentRows(model.getRowCount());
    }

    private void refreshDatabaseComboBox() {
        DatasourceManager mgr = FRContext.getDatasourceManager();
        Iterator name_it = mgr.getConnectionNameIterator();
        DefaultComboBoxModel cbm = (DefaultComboBoxModel) datasourceNameComboBox.getModel();
        // The model is cleared first so removed connections disappear; the first name added
        // afterwards becomes the model's selected item.
        cbm.removeAllElements();
        while (name_it.hasNext()) {
        	String name = (String)name_it.next();
        	if (mgr.getConnection(name) instanceof DirectoryConnection) {
        		cbm.addElement(name);
			}
        }
    }

	@Override
	public void checkValid() throws Exception {
		// Only the suffix ".xls" is checked, so ".xlsx" fails.
		if (!this.filePathTextField.getText().endsWith(".xls")) {
			// endsWith is case-sensitive, so a name ending in ".XLS" is rejected as well.
			throw new Exception(Inter.getLocText("Schedule-The_selected_file_must_be_end_with_'.xls'"));
		}
    }
}
