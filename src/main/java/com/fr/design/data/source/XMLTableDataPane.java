/*
 * Edits an XML table definition. The user picks a source, either a file under a directory
 * connection or a URL, plus an encoding. The source is parsed into a tree of distinct tag names.
 * Clicking a tree node yields an XPath, and that node's child tags become candidate columns, which
 * are edited in a table. populate copies an XMLTableData into the widgets, and update builds a new
 * one from them. Editing the source swaps the tag tree for a placeholder until Refresh parses it
 * again; selectedNode carries the chosen node between the tree, the XPath field, populate and the
 * column actions.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.file.DatasourceManager;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.ListTableModel;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.core.define.DataSource;
import com.fr.data.core.define.FileDataSource;
import com.fr.data.core.define.URLDataSource;
import com.fr.data.core.define.XMLColumnNameDateType;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.data.impl.DirectoryConnection;
import com.fr.data.impl.NameTextDatasource;
import com.fr.data.impl.XMLTableData;
import com.fr.design.actions.UpdateAction;
import com.fr.design.config.ToolBarDef;
import com.fr.design.gui.filetree.JFileTree;
import com.fr.design.gui.xpane.ChooseTypeFileFilter;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.design.gui.xpane.TableEditorPaneAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The pane holds no XMLTableData of its own: populate only writes to widgets and update only reads
 * them, so the widgets are the whole state between the two calls.
 */
public class XMLTableDataPane extends BasicPane{
	private JRadioButton fileRadioButton;                                //文件单选框
	private JRadioButton urlRadioButton;                                 //url单选框
	private JComboBox datasourceNameComboBox;                            //存放数据连接的combox
	private JTextField filePathTextField;                                //存放文件路径
	private JFileTree fileTree;                                          //选择xml文件的面板树
	private XMLNodeTree xmlNodeTree;                                     //可用节点的树
	private JTextField urlTextField;                                     //存放url路径
	private JTextField xpathTextField;                                   //显示xpath信息
	private JComboBox encodingComboBox;                                  //编码类型
	private TableEditorPane columnEditPane;                              //编辑列名称、类型的面板
	private ColumnNameTypeTableModel tableModel;                         //列名称、类型的table model
	/**
	 * Set by a tree click (a non-leaf node itself, a leaf's parent) or by selectNode during
	 * populate. Its children supply the column names for Refresh All and the name choices in the
	 * column dialog.
	 */
	private ExpandMutableTreeNode selectedNode = null;                   //当前选中节点
	private CardLayout card;
	private JPanel cardPane;
	
	/**
	 * Shows the card that matches the chosen radio button. It also drops the parsed tag tree,
	 * because that tree was read from the other kind of source.
	 */
	private ActionListener radioActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if (fileRadioButton.isSelected()) {
				card.show(cardPane,"file");
			} else {
				card.show(cardPane,"url");
			}
			xmlNodeTree.waitRefresh();
		}
	};
	
	/**
	 * Leaving the file path or URL field marks the tag tree stale by showing the placeholder. The
	 * tree is read again only through the Refresh action or populate.
	 */
	private FocusListener textFocusListener = new FocusListener(){
		
		public void focusLost(FocusEvent e){
			xmlNodeTree.waitRefresh();
		}
		
		public void focusGained(FocusEvent e){}
	};
	
	/**
	 * 构造函数
	 */
	public XMLTableDataPane(){
		initComponents();
	}
	
	/**
	 * 初始化组件
	 */
	protected void initComponents(){
		// Builds three parts: the source box (radio buttons over a card layout), the encoding box,
		// and the column area. The column area has the tag tree on the left and the XPath field
		// plus column table on the right. xmlNodeTree is assigned inside XMLNodeTreePane further
		// down, so listeners that touch it only work once construction has reached that point.
		setLayout(new BorderLayout());
		JPanel northPane = new JPanel();
		northPane.setLayout(new BorderLayout());
		this.add(northPane,BorderLayout.NORTH);
		
		JPanel fileSourceUrlSourcePane = new JPanel();
		fileSourceUrlSourcePane.setLayout(new BorderLayout());
		fileSourceUrlSourcePane.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Datasource")),
						BorderFactory.createEmptyBorder(0, 10, 5, 0))
		);
		northPane.add(fileSourceUrlSourcePane);
		
		ButtonGroup rbuttonGroup = new ButtonGroup();
		fileRadioButton = new JRadioButton(Inter.getLocText("File"));
		fileRadioButton.setSelected(true);
		urlRadioButton = new JRadioButton("URL");
		
		rbuttonGroup.add(fileRadioButton);
		rbuttonGroup.add(urlRadioButton);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPane.add(fileRadioButton);
		buttonPane.add(urlRadioButton);
		fileSourceUrlSourcePane.add(buttonPane,BorderLayout.NORTH);

		cardPane = new JPanel();
		card = new CardLayout();
		cardPane.setLayout(card);
		fileSourceUrlSourcePane.add(cardPane);
		
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
		datasourceNameComboBox = new JComboBox(cbModel);
		// Only connections that are DirectoryConnection instances are offered, because the file
		// card resolves the file path against a directory location.
		datasourceNameComboBox.setPreferredSize(new Dimension(250,datasourceNameComboBox.getPreferredSize().height+2));
		DatasourceManager mgr = FRContext.getDatasourceManager();
		Iterator it = mgr.getConnectionNameIterator();
		while (it.hasNext()){
			String name = (String)it.next();
			if(mgr.getConnection(name) instanceof DirectoryConnection){
				cbModel.addElement(name);
			}
		}
		// Refills the model with the same filter. This runs before the item listener below is
		// attached, so it cannot reach the tag tree, which does not exist yet.
		refreshDatabaseComboBox();
		
		JButton addButton = new JButton(Inter.getLocText("Datasource-Add_DataConnection"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    ConnectionListPane acp = new ConnectionListPane();
			    // Opens the connection editor on the manager's current connections. The combo box
			    // is refilled afterwards whether or not the dialog was confirmed.
			    BasicDialog dlg = acp.showWindow(SwingUtilities.getWindowAncestor(XMLTableDataPane.this),Inter.getLocText("Server-Define_Data_Connection"),680,480);
			    DatasourceManager mgr = FRContext.getDatasourceManager();
			    acp.populate(mgr);
			    dlg.setVisible(true);
			    // Only when the dialog is confirmed are the edited
			    // connections written back to datasource.xml.
			    if(dlg.getReturnValue() == BasicDialog.OK_OPTION){
			    	acp.update(mgr);
			    	Env env = FRContext.getCurrentEnv();
			    	try {
						env.writeResource(mgr,"datasource.xml");
					} catch (Exception ex) {
						FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
					}
			    }
			    
				// The connection chosen before is chosen again by its name; when it was removed
				// the first one stays chosen.
				Object selected = datasourceNameComboBox.getSelectedItem();
				refreshDatabaseComboBox();
				datasourceNameComboBox.setSelectedItem(selected);
			}
		});
		
		filePathTextField = new JTextField();
		JButton fileBrowserButton = new JButton(Inter.getLocText("Upload-Select_a_File"));
		fileBrowserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The dialog shows the shared fileTree rooted at the chosen connection's location,
				// and the stored path is kept relative to that location. Example: location /data
				// and chosen file /data/sub/a.xml store /sub/a.xml. This relies on the absolute
				// path starting with the exact location text.
				FileTreePane fileTree = new FileTreePane();
				DirectoryConnection dc = (DirectoryConnection)FRContext.getDatasourceManager().getConnection((String)datasourceNameComboBox.getSelectedItem());
				if (dc != null){
				    XMLTableDataPane.this.fileTree.setRootFile(new File(dc.getLocation()));
				    // The relative path is appended to the location so that the current file is
				    // preselected when the dialog opens.
				    fileTree.populate(dc.getLocation()+filePathTextField.getText().trim());
				    BasicDialog fileTreeDialog = fileTree.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("File"), 300,400);
			        fileTreeDialog.setVisible(true);
			        if(fileTreeDialog.getReturnValue() == BasicDialog.OK_OPTION){
			    	    String str = fileTree.update();
			    	    filePathTextField.setText(str.substring(dc.getLocation().length()));
			        }
				} else {
					// When the selected name does not resolve to a directory connection, only a
					// warning is logged and the file field is left unchanged.
					FRContext.getLogger().log(Level.WARNING, "DirectoryConnection is null");
				}
				        
			}
		});
		filePathTextField.addFocusListener(this.textFocusListener);
		
		fileTree = new JFileTree();
		fileTree.setFileFilter(new ChooseTypeFileFilter("xml", "XML File"));
		// Choosing another connection moves the file tree root to that connection's location and
		// marks the tag tree stale, since the same relative path now points elsewhere.
		datasourceNameComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				DirectoryConnection dc = (DirectoryConnection)FRContext.getDatasourceManager().getConnection((String)datasourceNameComboBox.getSelectedItem());
			    if (dc != null){
			    	File file = new File(dc.getLocation());
		    	    fileTree.setRootFile(file);
			    }
		    	xmlNodeTree.waitRefresh();
			}
		});
		
		double p = -2.0; // preferred size
		double[] columnSize = {p,p};
		double[] rowSize = {p,p,p};
		JPanel filePane = TableLayouts.createTableLayoutPane(new Component[][]{
				{new JLabel(Inter.getLocText("Directory")+":"),   datasourceNameComboBox, addButton},
				{new JLabel(Inter.getLocText("File")+":"), filePathTextField, fileBrowserButton}
		}, columnSize, rowSize);
		
		JPanel urlPanel = new JPanel();
		urlPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		urlPanel.add(new JLabel("URL:"));
		urlPanel.add(urlTextField = new JTextField(25));
		urlTextField.addFocusListener(this.textFocusListener);
		
		JButton testUrlConnexion = new JButton(Inter.getLocText("Datasource-Test_Connection"));
		testUrlConnexion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only checks that a stream can be opened from the trimmed URL. The content is not
				// parsed, so a reachable URL that does not serve XML still reports success.
				URLDataSource urlDs = new URLDataSource(urlTextField.getText().trim());
				InputStream urlInputStream=null;
				try {
					urlInputStream = urlDs.getSourceStream();
				} catch (Exception ex) {
					FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
				}
				if (null == urlInputStream) {
					JOptionPane.showMessageDialog(
							DesignerContext.getDesignerFrame(),
							Inter.getLocText("Datasource-Connection_failed"));
				} else {
					JOptionPane.showMessageDialog(
							DesignerContext.getDesignerFrame(),
							Inter.getLocText("Datasource-Connection_successfully"));
					try {
						// The stream was opened only for the test, so it is closed right away; a
						// failure while closing is ignored.
						urlInputStream.close();
					} catch (IOException e1) {
						urlInputStream = null;
					}
				}
			}});
		urlPanel.add(testUrlConnexion);
		cardPane.add(filePane,"file");
		cardPane.add(urlPanel,"url");
		
		fileRadioButton.addActionListener(radioActionListener);
		urlRadioButton.addActionListener(radioActionListener);
		
		JPanel encodingPane = new JPanel();
		encodingPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 20));
		encodingPane.add(new JLabel(Inter.getLocText("Encoding_Type")+":"));
		// The selected name is the charset that XMLNodeTree.initData passes to InputStreamReader.
		// A name the platform does not support raises an exception that is logged, and the tree
		// then stays empty.
		encodingComboBox = new JComboBox(new String[]{"BIG5", "EUC_JP", "EUC_KR", "GBK", "ISO-8859-1", "UTF-8", "UTF-16"});
		encodingComboBox.setPreferredSize(new Dimension(90,20));
		encodingPane.add(encodingComboBox);
		encodingPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Encoding_Type")));
		northPane.add(encodingPane,BorderLayout.EAST);
		
		JPanel columnSetPane = new JPanel();
		columnSetPane.setLayout(new BorderLayout());
		columnSetPane.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(Inter.getLocText("DataColumn")+Inter.getLocText("Set")),
						BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()))
		);
		
		JPanel xmlTreePanel = new JPanel();
		xmlTreePanel.setLayout(new BorderLayout());
		XMLNodeTreePane xmlNodeTreePane = new XMLNodeTreePane();
		xmlNodeTreePane.setPreferredSize(new Dimension(180,800));
		xmlTreePanel.add(xmlNodeTreePane);
		JPanel jSpace = new JPanel(); 
		jSpace .setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, GUICoreUtils.getTitleLineBorderColor()));
		jSpace .setPreferredSize(new Dimension(5,800));
		xmlTreePanel.add(jSpace, BorderLayout.EAST);
		columnSetPane.add(xmlTreePanel,BorderLayout.WEST);
		
		JPanel columnSetRightPane = new JPanel();
		columnSetRightPane.setLayout(new BorderLayout());
		columnSetPane.add(columnSetRightPane);
		
		JPanel xpathPane = new JPanel();
		xpathPane.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
		xpathPane.add(new JLabel("XPath:"));
		xpathPane.add(xpathTextField = new JTextField(20));
		xpathPane.add(new JLabel("("+Inter.getLocText("XML_XPath_Message")+")"));
		xpathTextField.setEditable(false);
		columnSetRightPane.add(xpathPane,BorderLayout.NORTH);

		// This array gives the toolbar order: refresh all, insert, edit.
		TableEditorPaneAction[] actions = new TableEditorPaneAction[] {
				new AddAllAction(),
				new AddAction(),
				new EditAction()
		};

		columnEditPane = new TableEditorPane(
				new String[]{
						Inter.getLocText("Name"),
						Inter.getLocText("Type")
				},
				actions,
				new int[]{TableEditorPane.DELETESTYLE});
		
		columnSetRightPane.add(columnEditPane);
		// The model's list holds XMLColumnNameType objects. Each action fetches that list through
		// columnEditPane.update(), changes it in place and then fires a table change.
		tableModel = new ColumnNameTypeTableModel();
		columnEditPane.populate(tableModel);
		this.add(columnSetPane,BorderLayout.CENTER);
	}

	/**
	 * 根据TableDataSource填充组件对象
	 * @param xmlTable xmlTable
	 */
    public void populate(XMLTableData xmlTable) {
        // A null table leaves every widget unchanged.
        if (xmlTable == null) {
            return;
        }
        DataSource ds = xmlTable.getDataSource();
        // For a file source, the file card becomes active. The connection, the file tree root and
        // the path fields are then taken from the table.
        if(ds instanceof FileDataSource) {
        	fileRadioButton.setSelected(true);
        	DatasourceManager mgr = FRContext.getDatasourceManager();
        	DirectoryConnection dc = ((FileDataSource)ds).getDirectoryConnection();
            // Only a named connection that still exists can be matched in the combo box and
            // resolved to a location for the file tree root.
            if (dc instanceof NameTextDatasource && dc.getLocation() != null){
                datasourceNameComboBox.setSelectedItem(((NameTextDatasource)dc).getName());
                // The location is read from the connection the manager currently holds under that
                // name, not from the object stored in the table.
                String locaStr = ((DirectoryConnection)mgr.getConnection(((NameTextDatasource)dc).getName())).getLocation();
                File file = new File(locaStr);
    	        fileTree.setRootFile(file);
    	        if(((FileDataSource)ds).getFilePath() != null) {
    	        	// The stored path is joined to the root as plain text, so it is expected to
    	        	// start with a separator, as paths from the browse dialog do.
    	        	fileTree.selectFile(new File(file + ((FileDataSource)ds).getFilePath()));
    	        }
            }else {
            	// Otherwise the root follows whichever connection the combo box shows. With an
            	// empty combo box the root is left as it was.
            	if (datasourceNameComboBox.getItemCount() > 0){
            		String locaStr = ((DirectoryConnection)mgr.getConnection((String)datasourceNameComboBox.getSelectedItem())).getLocation();
            		File file = new File(locaStr);
            		fileTree.setRootFile(file);
            	}
            }
            filePathTextField.setText(((FileDataSource)ds).getFilePath());
        } else if(ds instanceof URLDataSource) {
        	urlRadioButton.setSelected(true);
            
        	String urlStr = ((URLDataSource)ds).getUrl();
            if (urlStr != null){
            	urlTextField.setText(urlStr);
            }
        }
        // A charset that is not among the listed names leaves the previous choice selected, since
        // this combo box is not editable.
        encodingComboBox.setSelectedItem(xmlTable.getCharSet());
        
        // A table equal to a freshly created one counts as new, and no source is read. Otherwise
        // the tag tree is parsed at once from the widget values set above.
        if(!xmlTable.equals(new XMLTableData())){
        	xmlNodeTree.refreshData();

        	/* xpath解析 */
        	String[] xpath = xmlTable.getXPath();
        	if (xpath != null && xpath.length > 0) {
        		DefaultTreeModel model = (DefaultTreeModel)xmlNodeTree.getModel();
        		if (model.getRoot() instanceof ExpandMutableTreeNode) {
        			// Matches one XPath segment per tree level. For xpath {"rows","row"}, the root
        			// must be named rows, and selectedNode becomes its child named row.
        			selectNode((ExpandMutableTreeNode)model.getRoot(), 0, xpath);
                    // When nothing matches, selectedNode keeps its earlier value and the tree gets
                    // no selection.
                    if(selectedNode != null) {
    	        		TreePath path = new TreePath(model.getPathToRoot(selectedNode));
    	        		xmlNodeTree.setSelectionPath(path);
    	        		xmlNodeTree.expandPath(path);
                    }
        		}

        		// Rebuilds the text form. For example, {"rows","row"} becomes /rows/row, which
        		// update splits back into the same two segments.
        		String xpathStr = "";
        		for(int i=0; i<xpath.length;i++){
        			xpathStr += "/";
        			xpathStr += xpath[i];
        		}
        		xpathTextField.setText(xpathStr);
        	}
        }
		/* 原有column信息根据原来的数据显示出来 */
		ListTableModel columnTableModel = columnEditPane.update();
		java.util.List columnList = columnTableModel.getList();
		XMLColumnNameType[] columns = xmlTable.getColumns();
		if (columns != null && columns.length > 0) {
			for (int i = 0; i < columns.length; i++) {
				columnList.add(columns[i]);
			}
			columnTableModel.fireTableDataChanged();
			columnEditPane.getEditTable().getSelectionModel().setSelectionInterval(0, 0);
		}
    }
    
    private void selectNode(ExpandMutableTreeNode parent, int level, String[] paths){
    	// Depth-first search for the node whose path of user objects equals paths[0..n-1]. The
    	// search stops at the first match. It also returns at once while selectedNode is non-null,
    	// so a node chosen earlier stays chosen. Siblings never share a name, because the tag tree
    	// merges them.
    	if(this.selectedNode != null || parent == null){
    		return;
    	}
    	
    	if(level < paths.length && paths[level] != null && paths[level].equals(parent.getUserObject())){
    		if(level == paths.length -1){
    			this.selectedNode = parent;
    		} else {
        		for(int i=0;i<parent.getChildCount();i++){
            		selectNode((ExpandMutableTreeNode)parent.getChildAt(i), level+1, paths);
        		}    			
    		}
    	}
    }
    
	private void refreshDatabaseComboBox(){
		// Clears the model and refills it with the names of directory connections, in the
		// manager's iteration order. The caller restores the selection afterwards if it needs to.
		DatasourceManager mgr = FRContext.getDatasourceManager();
	    Iterator it = mgr.getConnectionNameIterator();
	    DefaultComboBoxModel cbModel = (DefaultComboBoxModel)datasourceNameComboBox.getModel();
	    cbModel.removeAllElements();
	    while (it.hasNext()){
	    	String name = (String)it.next();
	    	if(mgr.getConnection(name) instanceof DirectoryConnection){
	    		cbModel.addElement(name);
	    	}
		}
	}
	
	/**
	 * 根据组件对象返回TableDataSource对象
	 * @return XMLTableData
	 */
    public XMLTableData update() {
        // Builds a new table from the widgets on every call; nothing is kept between calls.
        XMLTableData xmlTable = new XMLTableData();

        DataSource ds = null;
        if(fileRadioButton.isSelected()){
        	String cnn = (String)datasourceNameComboBox.getSelectedItem();
        	// The file source keeps the connection only by name, wrapped in NameTextDatasource.
        	// The path is the trimmed text of the file field, which is relative to the
        	// connection's location.
        	ds = new FileDataSource(new NameTextDatasource(cnn),filePathTextField.getText().trim());
        } else {
        	ds = new URLDataSource(urlTextField.getText().trim());
        }
        xmlTable.setDataSource(ds);
        xmlTable.setCharSet((String)encodingComboBox.getSelectedItem());
        
        /* xpath使用/分割 */
        String xpath = xpathTextField.getText().trim();
        // Example: /rows/row loses its leading slash and splits into {"rows","row"}. An empty
        // field gives a one-element array holding an empty string.
        if (xpath.startsWith("/")) {
        	xpath = xpath.substring(1);
        }
        xmlTable.setXPath(xpath.split("/"));
        
        ListTableModel columnTableModel = columnEditPane.update();
        List columnList = columnTableModel.getList();
		// Columns are copied into an array in the table's model order, which is the order the rows
		// were inserted.
		XMLColumnNameType[] columns = new XMLColumnNameType[columnList.size()];
		for (int i = 0; i < columnList.size(); i++) {
			columns[i] = (XMLColumnNameType)columnList.get(i);
		}
		xmlTable.setColumns(columns);

        return xmlTable;
    }

	/**
	 * Column 0 shows the column name. Column 1 wraps the type, plus the format for date columns,
	 * in a ColumnType whose toString gives the text shown. Cells are read-only; changes go through
	 * the Edit dialog.
	 */
	private class ColumnNameTypeTableModel extends ListTableModel{
		private String[] columnNames = new String[] {
			Inter.getLocText("Column"),
			Inter.getLocText("Type")
		};

		public ColumnNameTypeTableModel() {
			super();
			setColumn(columnNames);
		}

		public Object getValueAt(int row, int column) {
			XMLColumnNameType columnNameType = (XMLColumnNameType) getList().get(row);

			if (column == 0) {
				return columnNameType.getName();
			} else {
				ColumnType ct = new ColumnType();
				ct.setType(columnNameType.getType());
				if (columnNameType instanceof XMLColumnNameDateType) {
					ct.setFormat(((XMLColumnNameDateType) columnNameType).getFormat());
				}
				return ct;
			}
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
	
	/**
	 * 列名和类型面板
	 */
	private class ColumnNameTypePane extends BasicPane{
		private JComboBox typeComboBox;                      //类型下拉框
		private JComboBox formatComboBox;                        //日期类型的格式
		private JComboBox nameComboBox;
		private DefaultComboBoxModel defaultComboBoxModel; 
		private JLabel dateLabel;                                    //日期类型提示标签
		
		/**
		 * The index of each entry is stored directly as the column type. This order must therefore
		 * agree with the XMLColumnNameType constants that ColumnType.toString switches on. Index 2
		 * is the date entry, the only one that shows the format box.
		 */
		private String[] types = new String[4];
		/**
		 * These are suggestions only; the format box is made editable below, so any pattern text
		 * can be entered.
		 */
		private String[] formatTypes = {"yyyy-MM-dd","MM/dd/yyyy","MM/d/yy","MM-yy","yyyy-M-d","MM-d-yy"};
		
		public ColumnNameTypePane(){
			initComponents();
		}
		
		/**
		 * 初始化组件
		 */
		protected void initComponents(){
			JPanel content = new JPanel();
			content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			content.setLayout(new BorderLayout());
			
			types[0] = Inter.getLocText("String");
			types[1] = Inter.getLocText("Number");
			types[2] = Inter.getLocText("StyleFormat-Date");
			types[3] = Inter.getLocText("Parameter-Boolean");
			
			typeComboBox = new JComboBox(types);
			typeComboBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Shows the format label and box only while the date entry (index 2) is
					// selected, and hides them for every other type.
					if(typeComboBox.getSelectedIndex() == 2){
						dateLabel.setVisible(true);
						formatComboBox.setVisible(true);
					} else {
						dateLabel.setVisible(false);
						formatComboBox.setVisible(false);
					}
				}
			});
			dateLabel = new JLabel(Inter.getLocText("Date")+Inter.getLocText("Style")+":");
			formatComboBox = new JComboBox(formatTypes);
			formatComboBox.setPreferredSize(new Dimension(150,25));
			defaultComboBoxModel = new DefaultComboBoxModel();
			/* 规划面板布局 */
	        double p = -2.0; // preferred size
			double[] columnSize = {p,p,p};
			double[] rowSize = {p,p};
		    
		    // nameComboBox is created inside this array initializer, so it can be used only after
		    // this statement.
		    Component[][] components = new Component[][] {
	                {new JLabel(Inter.getLocText("Name")+":"),nameComboBox=new JComboBox(defaultComboBoxModel)},
	                {new JLabel(Inter.getLocText("Type")+":"), typeComboBox},
	                {dateLabel, formatComboBox}
            	};
		    
			nameComboBox.setEditable(true);
			formatComboBox.setEditable(true);
			    
		    nameComboBox.setPreferredSize(new Dimension(150,25));
		    typeComboBox.setPreferredSize(new Dimension(150,25));
			    
			    
			content.add(TableLayouts.createTableLayoutPane(components,columnSize,rowSize),BorderLayout.NORTH);
			this.setLayout(new BorderLayout());
			this.add(content);
		}
		
		/**
		 * 根据ColumnNameType对象填充组件
		 */
		public void populate(XMLColumnNameType columnNameType){
			// The name choices are the child tag names of selectedNode. Each action builds a fresh
			// pane, so adding to the model here never duplicates entries from an earlier dialog.
			if (columnNameType == null) return;
			/* 填充下拉框的列信息 */
			if (selectedNode != null) {
				for (int i = 0; i < selectedNode.getChildCount(); i++) {
					ExpandMutableTreeNode child = (ExpandMutableTreeNode)selectedNode.getChildAt(i);
					if (child != null) {
						defaultComboBoxModel.addElement(child.getUserObject());
					}
				}
			}
			
			// A negative stored type falls back to the first entry, String.
			typeComboBox.setSelectedIndex(columnNameType.getType()<0?0:columnNameType.getType());
			nameComboBox.setSelectedItem(columnNameType.getName());
			if (columnNameType instanceof XMLColumnNameDateType) {
				formatComboBox.setSelectedItem(((XMLColumnNameDateType)columnNameType).getFormat());
			}
		}
		
		/**
		 * 根据组件对象返回ColumnNameType对象
		 */
		public XMLColumnNameType update(){
			XMLColumnNameType columnNameType = null;
			// Index 2 produces a date column that carries the format text; any other index gives a
			// plain column. The name is whatever the editable name box holds, typed or picked.
			if (typeComboBox.getSelectedIndex() == 2) {
				columnNameType = new XMLColumnNameDateType();
				((XMLColumnNameDateType)columnNameType).setFormat((String)formatComboBox.getSelectedItem());
			} else {
				columnNameType = new XMLColumnNameType();
			}
			columnNameType.setType(typeComboBox.getSelectedIndex());
			columnNameType.setName((String)nameComboBox.getSelectedItem());
			
			return columnNameType;
		}
	}

	/**
	 * 工具栏修改按钮
	 */
	private class EditAction extends TableEditorPaneAction{
		public EditAction(){
			this.setName(Inter.getLocText("Edit"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			// The selected view row is converted to a model row before indexing the list, because
			// view order and model order can differ.
			int row = columnEditPane.getEditTable().getSelectedRow();
			row = row < 0 ? row : columnEditPane.getEditTable().convertRowIndexToModel(row);
			ListTableModel columnTableModel = columnEditPane.update();
			java.util.List columnList = columnTableModel.getList();
			if (row < 0) return;
			XMLColumnNameType columnNameType = (XMLColumnNameType)columnList.get(row);
			ColumnNameTypePane columnNameTypePane = new ColumnNameTypePane();
			
			columnNameTypePane.populate(columnNameType);
			BasicDialog dlg = columnNameTypePane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("DataColumn"), 300, 200);
			dlg.setVisible(true);
			// On cancel the list is left unchanged, but the table is still refreshed and the same
			// row is selected again.
			if(dlg.getReturnValue() == BasicDialog.OK_OPTION){
				columnList.set(row,columnNameTypePane.update());
			}
			
			columnTableModel.fireTableDataChanged();
			columnEditPane.getEditTable().getSelectionModel().setSelectionInterval(row,row);
		}
	}
	
	/**
	 * 工具栏添加按钮
	 */
	private class AddAction extends TableEditorPaneAction{
		public AddAction(){
			this.setName(Inter.getLocText("Insert"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			// Inserts the new column directly after the selected row. With no row selected nothing
			// happens, so an empty table gains rows only through Refresh All.
			int row = columnEditPane.getEditTable().getSelectedRow();
			row = row < 0 ? row : columnEditPane.getEditTable().convertRowIndexToModel(row);
			if (row < 0) return;
			
			ListTableModel columnTableModel = columnEditPane.update();
			java.util.List columnList = columnTableModel.getList();
			
			ColumnNameTypePane columnNameTypePane = new ColumnNameTypePane();
			columnNameTypePane.populate(new XMLColumnNameType());
			BasicDialog dlg = columnNameTypePane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("DataColumn"), 300, 200);
			dlg.setVisible(true);
			if(dlg.getReturnValue() == BasicDialog.OK_OPTION){
				// The new row lands at row + 1, and that index is selected below so the inserted
				// column stays highlighted.
				columnList.add(row + 1, columnNameTypePane.update());
			}
			columnTableModel.fireTableDataChanged();
			columnEditPane.getEditTable().getSelectionModel().setSelectionInterval(row + 1,row + 1);
		}
	}
	
	/**
	 * 工具栏刷新所有按钮
	 */
	private class AddAllAction extends TableEditorPaneAction{
		public AddAllAction(){
			this.setName(Inter.getLocText("Refresh")+Inter.getLocText("All"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			// Replaces every row with one String column per child tag of selectedNode, in child
			// order. Example: a selected node with children id and name yields two String rows, id
			// and name. With no node selected, the table ends up empty.
			ListTableModel columnTableModel = columnEditPane.update();
			java.util.List columnList = columnTableModel.getList();
			
			columnList.clear();
			if (selectedNode != null) {
				for (int i = 0; i < selectedNode.getChildCount(); i++) {
					ExpandMutableTreeNode child = (ExpandMutableTreeNode)selectedNode.getChildAt(i);
					if (child != null) {
						String columnName = (String) child.getUserObject();

						/* 所有列默认为string类型 */
						columnList.add(new XMLColumnNameType(columnName, XMLColumnNameType.STRING));
					}
				}				
			}
			columnTableModel.fireTableDataChanged();
			columnEditPane.getEditTable().getSelectionModel().setSelectionInterval(0,0);
		}
	}
	
    /**
     * 左边XML节点树面板
     */
    private class XMLNodeTreePane extends BasicPane {
        /**
         * The toolbar refresh calls refreshData. It is the only way, besides populate, to swap the
         * placeholder for a freshly parsed tree.
         */
        private RefreshParameterAction refreshAction;
        
        public XMLNodeTreePane(){
            initComponents();
        }

        /**
         * 初始化组件
         */
        protected void initComponents(){
            this.setLayout(new BorderLayout());
            xmlNodeTree = new XMLNodeTree();
            this.add(new JScrollPane(xmlNodeTree));
            refreshAction = new RefreshParameterAction();
            ToolBarDef toolbarDef = new ToolBarDef();
            toolbarDef.addShortCut(refreshAction);
            JToolBar jToolBar = ToolBarDef.createJToolBar();
            toolbarDef.updateToolBar(jToolBar);
            this.add(jToolBar, BorderLayout.NORTH);
        }
        
        /**
         * 刷新节点树动作
         */
        private class RefreshParameterAction extends UpdateAction{
            
            public RefreshParameterAction(){
                this.setName(Inter.getLocText("Refresh"));
                this.setMnemonic('r');
                this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/refresh.png"));
            }
            
            public void actionPerformed(ActionEvent e) {
                xmlNodeTree.refreshData();
            }
        }
    }

    /**
     * XML节点树
     */
	private class XMLNodeTree extends JTree {
		private DefaultTreeModel treeModel;
		private DefaultTreeModel waitTreeModel = null;
		
	    /**
	     * Ignored while the placeholder model is shown, or when the press misses every row. A leaf
	     * stands for a column, so its parent becomes the selected node. The XPath text is the path
	     * from the root joined with slashes: root rows and node row give /rows/row.
	     */
	    private MouseListener treeMouseListener = new MouseAdapter(){
	        public void mousePressed(MouseEvent e){
	        	if(xmlNodeTree.getModel() != treeModel){
	        		return;
	        	}
	        	
	        	if(xmlNodeTree.getRowForLocation(e.getX(),e.getY()) == -1){
	        		return;
	        	}
	            TreePath treepath = xmlNodeTree.getPathForLocation(e.getX(),e.getY());
	        	if (treepath != null && treepath.getLastPathComponent() != null){
	        		Object obj = treepath.getLastPathComponent();

	        		if (obj instanceof ExpandMutableTreeNode) {
	        			ExpandMutableTreeNode nextNode = (ExpandMutableTreeNode) obj;

	        			if (!nextNode.isLeaf()) {
	        				selectedNode = nextNode;
	        			} else {
	        				selectedNode = (ExpandMutableTreeNode) nextNode.getParent();
	        			}
	        			/* 更新TextField的信息 */
	        			TreePath selectedPath = GUICoreUtils.getTreePath(selectedNode);
	        			String selectedPathStr = "";
	        			if (selectedPath != null) {
	        				Object[] objects = selectedPath.getPath();
	        				for (int i = 0; i < objects.length; i++) {
	        					selectedPathStr += "/";
	        					selectedPathStr += objects[i];
	        				}
	        			}
	        			xpathTextField.setText(selectedPathStr);	        			
	        		}
	        	}
	        }
	    };
	    
		/**
		 * A new tree starts on the placeholder model; real content appears only after refreshData.
		 */
		public XMLNodeTree() {
			super();
			initComponents();
			waitRefresh();
		}

		protected void initComponents() {
			this.putClientProperty("JTree.lineStyle", "Angled");
			setShowsRootHandles(true);
			getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			this.addMouseListener(treeMouseListener);
			setEditable(false);
		}
		    
		public void waitRefresh(){
			// The placeholder model is built once and then reused. It is a single root that allows
			// no children, so it shows only the waiting text.
			if(waitTreeModel == null){
				ExpandMutableTreeNode rootNode = new ExpandMutableTreeNode(Inter.getLocText("XML_TREE_Wait"));
				rootNode.setExpanded(false);
				rootNode.setAllowsChildren(false);
				waitTreeModel = new DefaultTreeModel(rootNode);
			}
			
			setModel(waitTreeModel);
		}
		
		public void refreshData(){
			initData();
		}
		
		private void initData() {
			// Resets treeModel and opens the source chosen by the radio buttons. The XML is fed to
			// XMLLayerReader, which fills treeModel, and whatever it built becomes the tree's
			// model; if reading failed or no root tag was read, that model is null. Unlike update,
			// the file source here gets the resolved DirectoryConnection object.
			treeModel = null;
			DataSource ds = null;
	        if(fileRadioButton.isSelected()){
				DirectoryConnection dc = (DirectoryConnection)FRContext.getDatasourceManager().getConnection((String)datasourceNameComboBox.getSelectedItem());
				ds = new FileDataSource(dc,filePathTextField.getText().trim());        	
	        } else  {
				ds = new URLDataSource(urlTextField.getText().trim());        	
	        }

			/* 解析文件 */
	        String encoding = (String)encodingComboBox.getSelectedItem();
	        if (ds != null){
	        	XMLableReader reader;
	        	InputStream inputStream = null;
	            try {
		            inputStream = ds.getSourceStream();
		    		if (inputStream != null) {
		        		InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
						reader = XMLableReader.createXMLableReader(inputStreamReader);
						if (reader != null){
						    // The top reader has no parent and starts at layer 0, so the first tag
						    // read becomes the root of treeModel.
						    reader.readXMLObject(new XMLLayerReader(null, 0));
						}else {
							FRContext.getLogger().log(Level.INFO, "The file is wrong or bad, can not create the XMLReader.");
						}
						inputStreamReader.close();
		    		}
				} catch(Exception e) {
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				} finally {
					// the source is closed also when it can not be read
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
					}
				}
	        } else {
				FRContext.getLogger().log(Level.INFO, "Can not get the DataSource.");
	        }
			
			setModel(treeModel);
		}
		
		/**
		 * 按XML的头标签进行递归
		 *
		 */
		private class XMLLayerReader implements XMLReadable{
			/**
			 * parentNode receives the tags of this layer, and currentNode is the node made or
			 * reused for the latest tag.
			 */
			private ExpandMutableTreeNode parentNode;
			private ExpandMutableTreeNode currentNode;
			private int layer = -1;// 判断是否是头标签
			
			public XMLLayerReader(ExpandMutableTreeNode parentNode, int layer){
				this.parentNode = parentNode;
				this.layer = layer;
			}

			public void readXML(XMLableReader reader){
				// Layer 0 makes the tag the root of treeModel. At deeper layers, a tag whose name
				// already exists under parentNode reuses that node, so siblings are unique by name
				// and repeated elements share one subtree. Example:
				// <rows><row><id/></row><row><name/></row></rows> yields rows with one row child
				// holding id and name. A negative layer reads nothing.
				if(layer < 0){
					return;
				}
            	
				if(reader.isAttr()){
                    String tagName = reader.getTagName();
                    
                    if(tagName != null){
                    	currentNode = new ExpandMutableTreeNode(tagName);

                    	if(layer == 0){ //是根
                    		treeModel = new DefaultTreeModel(currentNode);
                    	} else {
            				boolean isExist = false;
            				for (int i = 0; i < parentNode.getChildCount(); i++) {
            					ExpandMutableTreeNode child = (ExpandMutableTreeNode)parentNode.getChildAt(i);
            					if (child != null ) {
            						if (tagName.equals(child.getUserObject())) {
            							isExist = true;
            							// the tags inside a repeated element join those of the first
            							currentNode = child;
            						}
            					}
            				}
            				/*
            				 * 同一节点不重复添加
            				 * 
            				 */
            				if (!isExist) {
                                parentNode.add(currentNode);            					
            				}
                    	}
                    } else {
                    	return;
                    }
				}
				
				// Child tags are read by a new reader one layer down, with currentNode as their
				// parent. They are skipped when the current tag produced no node.
				if (reader.isChildNode()) {
					if (currentNode == null) {
						return;
					}
					
					reader.readXMLObject(new XMLLayerReader(currentNode, layer + 1));
				}
			}
		}
	}

	/**
	 * 文件树面板
	 */
    private class FileTreePane extends BasicPane {

        public FileTreePane() {
            initComponents();
        }

        protected void initComponents() {
            // Each dialog wraps the same shared JFileTree in a new scroll pane. Selections made in
            // the dialog therefore remain on this pane's fileTree afterwards.
            JScrollPane scrollPane = new JScrollPane(fileTree);
            
            this.setLayout(new BorderLayout());
            this.add(scrollPane);
        }

		/**
		 * Takes the location plus relative path and preselects that file or folder in the shared
		 * tree.
		 */
		public void populate(String fullPath) {
            // 设置当前选中的文件或文件夹
            fileTree.selectFile(new File(fullPath));
		}

        /**
         * Returns the full absolute path; the caller strips the connection location to get the
         * relative path it stores.
         */
        public String update() {
            return fileTree.getSelectedFile().getAbsolutePath();
        }
    }
    
	/**
	 * Value shown in the type cell. toString maps the type code to its localized label and appends
	 * the format in parentheses for dates, e.g. Date(yyyy-MM-dd). An unset (-1) or unknown code
	 * gives null.
	 */
	private class ColumnType {
		private int type = -1;
		private String format;

		public int getType() {
			return this.type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getFormat() {
			return format;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public String toString() {
			switch (type) {
			case XMLColumnNameType.STRING:
				return Inter.getLocText("String");
			case XMLColumnNameType.NUMBER:
				return Inter.getLocText("Number");
			case XMLColumnNameType.DATE:
				return Inter.getLocText("StyleFormat-Date")+"(" + format + ")";
			case XMLColumnNameType.BOOLEAN:
				return Inter.getLocText("Parameter-Boolean");
			default:
				return null;
			}
		}
	}
}
