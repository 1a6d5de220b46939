/*
 * Lets the user pick a table data set and one of its columns, and converts that choice to and from
 * an AnDSColumn. populate fills a two-level tree combo box with the editing report's data sets and
 * the server data sets, selects the stored name, then loads and selects the stored column. update
 * reads both combo boxes back. Whenever the data set selection changes, an item listener previews
 * the chosen data set and refills the column combo box with its sorted column names.
 */
package com.fr.design.gui.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.TableDataException;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.TextTableData;
import com.fr.design.data.source.TableDataTreeComboBox;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xcombox.FRTreeComboBox;
import com.fr.design.gui.xcombox.FilterComboBox;
import com.fr.report.Report;
import com.fr.report.cellElement.TableDataColumn;
import com.fr.report.core.AnDSColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * 增强数据列面板（设置界面）
 */
public class AnDSColumnPane extends JPanel{
	private FRTreeComboBox tableNameComboBox;//数据集
	private JTree tableNameComboBoxTree;
	private FilterComboBox columnNameComboBox;//列
	
	/**
	 * Group headers, whose user objects are plain strings, get a folder-style icon. Data set
	 * leaves (NameObject) show their name and an icon picked by TableData subclass; any other
	 * subclass keeps the default icon.
	 */
	TreeCellRenderer tableNameTreeRenderer = new DefaultTreeCellRenderer() {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if(value instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode)value).getUserObject ();
                if (userObject instanceof String) {
                	setIcon(BaseUtils.readIcon("com/fr/design/images/m_insert/expandCell.gif"));
                } else if (userObject instanceof NameObject) {
                    NameObject no = (NameObject)userObject;
                    setText(no.getName());
                    TableData td = (TableData)no.getObject();
                    if(td instanceof DBTableData){
                    	setIcon(BaseUtils.readIcon("/com/fr/design/images/data/database.png"));
                    }else if(td instanceof TextTableData) {
                    	setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/textDatasource.png"));
                    }else if(td instanceof ClassTableData) {
                    	setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png"));
                    }else if(td instanceof EmbeddedTableData) {
                    	setIcon(BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png"));
                    }else if(td instanceof ExcelTableData) {
                    	setIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
                    } 
                }
            }
			return this;
		}
	};

	public AnDSColumnPane() {
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	public void initComponents() {
		setLayout(new BorderLayout());

		JPanel jp = new JPanel();
		this.add(jp,BorderLayout.CENTER);

        jp.setLayout(new BorderLayout());
        jp.add(new JLabel(Inter.getLocText("TableData") + ":"),BorderLayout.WEST);

        tableNameComboBox = new FRTreeComboBox(new JTree(), tableNameTreeRenderer);
        tableNameComboBox.setRenderer(TableDataTreeComboBox.listCellRenderer);
        // Each item event from the data set box rebuilds the column list, so the column choices
        // follow the selected data set.
        tableNameComboBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent evt){
        		calculateColumnNameList();
        	}
        });
        jp.add(tableNameComboBox,BorderLayout.CENTER);
        // Holds the data set part at 180 pixels wide at its natural height; the column part on the
        // east edge is given 120.
        jp.setPreferredSize(new Dimension(180, jp.getPreferredSize().height));
        jp.setMinimumSize(new Dimension(180, jp.getPreferredSize().height));
        
        JPanel columnPanel = new JPanel();
        this.add(columnPanel,BorderLayout.EAST);
        columnPanel.setLayout(new BorderLayout());
        columnPanel.add(new JLabel(" " + Inter.getLocText("Column") + ":"), BorderLayout.WEST);
        columnNameComboBox = new FilterComboBox();
        columnPanel.add(columnNameComboBox, BorderLayout.CENTER);
        columnPanel.setPreferredSize(new Dimension(120, jp.getPreferredSize().height));
	}

	/**
	 * 重设数据初始化
	 * @param anDSColumn 增强数据列
	 */
	public void populate(AnDSColumn anDSColumn) {
		JTree tree = null;
		DefaultMutableTreeNode root = null;
		DefaultMutableTreeNode serverNode = null;
		DefaultMutableTreeNode reportNode = null;
        Report report = DesignUtils.getEditingReport();
		
		tree = tableNameComboBox.getTree();
		if(tree == null) return;

		root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		// The tree is rebuilt on every call; reload makes the view drop the old nodes before new
		// ones are added.
		root.removeAllChildren();

		((DefaultTreeModel)(tree.getModel())).reload();

		serverNode = new DefaultMutableTreeNode(Inter.getLocText("DS-Server_TableData"), true);
		reportNode = new DefaultMutableTreeNode(Inter.getLocText("DS-Report_TableData"), true);
		// With no editing report neither group is added, so the tree stays empty. Server data sets
		// are listed only when a report exists.
		if( report != null ){
			List list = new ArrayList();
			Iterator iter = null;
			// A report inside a workbook takes its data sets from the workbook, otherwise from the
			// report itself; the same choice is made again when each TableData is fetched.
			if(report.getWorkBook() == null){
				iter = report.getTableDataNameIterator();
			} else {
				iter = report.getWorkBook().getTableDataNameIterator();	
			}
			while(iter.hasNext()){
				list.add((String)iter.next());
			}
			Collections.sort(list);

			// A group header is added only when it has at least one child, and the report group
			// goes in before the server group.
			if (list.size() > 0) {
				root.add(reportNode);
			}

			for (int i = 0; i < list.size(); i++) {
				String name = (String) list.get(i);
				TableData td = null;
				if(report.getWorkBook() == null){
					td = report.getTableData(name);
				} else {
					td = report.getWorkBook().getTableData(name);
				}
				reportNode.add(new DefaultMutableTreeNode(new NameObject(name, td)));
			}
			list.clear();
			
			DatasourceManager mgr = FRContext.getDatasourceManager();

			Iterator tableNameIt = mgr.getTableDataNameIterator();

			while (tableNameIt.hasNext()) {
				String nameStr = (String) tableNameIt.next();

				list.add(nameStr);
			}
			Collections.sort(list);

			if (list.size() > 0) {
				root.add(serverNode);
			}

			for (int i = 0; i < list.size(); i++) {
				String name = (String) list.get(i);
				TableData td = null;
				td = mgr.getTableData(name);
				serverNode.add(new DefaultMutableTreeNode(new NameObject(name, td)));
			}
		}
        
        ((DefaultTreeModel)(tree.getModel())).reload();

        // With a null column the tree is filled but nothing is selected.
        if(anDSColumn == null) return;
        String dsName = anDSColumn.getDsName();
        
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        // Walks the leaves from the first one. For an empty root the root itself is the only leaf,
        // and it is skipped because it holds no NameObject. The first name match wins, so a report
        // data set named sales hides a server data set of the same name.
        DefaultMutableTreeNode tn = root.getFirstLeaf();
		do{
			if(tn.getUserObject() instanceof NameObject){
			    NameObject no = (NameObject)tn.getUserObject();
			    if(no.getName().equals(dsName)){
					TreePath path =new TreePath(model.getPathToRoot(tn));
					tree.setSelectionPath(path);
	            	tableNameComboBox.setSelectedItem(path);
					break;
			    }
			}

			tn = tn.getNextLeaf();
		}while(tn!=null);

		// Rebuilding the list selects its first entry, so the stored column must be applied after
		// it, not before.
		calculateColumnNameList();
        columnNameComboBox.setSelectedItem(TableDataColumn.getColumnName(anDSColumn.getColumn()));
	}

	/**
	 * 返回对象
	 * @return 增强数据列
	 */
	public AnDSColumn update() {
		AnDSColumn anDSColumn = new AnDSColumn();
		// Returns null when nothing or only a group header is selected, or no column is given.
		if(tableNameComboBox.getSelectedObject() == null||!(tableNameComboBox.getSelectedObject() instanceof NameObject)) return null;
		anDSColumn.setDsName(((NameObject)tableNameComboBox.getSelectedObject()).getName());

        String columnName = (String)columnNameComboBox.getSelectedItem();
        if (StringUtils.isBlank(columnName)) return null;
        TableDataColumn column;
        // A value starting with # is read as a column index, so #3 gives the column at index 3;
        // any other text is taken as a column name.
        if (columnName.startsWith("#")) {
            column = TableDataColumn.createColumn(Integer.parseInt(columnName.substring(1)));
        } else     
            column = TableDataColumn.createColumn(columnName);
        anDSColumn.setColumn(column);
        
		return anDSColumn;
	}

	/**
	 * 计算列名
	 */
    private void calculateColumnNameList() {
    	// A group header or an empty selection is not a NameObject and clears the column list
    	// instead.
    	Object obj = tableNameComboBox.getSelectedObject();
    	if(obj instanceof NameObject && (((NameObject)obj).getObject() instanceof TableData)){
        	//选中数据集时，更新列下拉列表.
        	TableData t = (TableData)((NameObject)obj).getObject();
        	TableData td = null;
    		// 读取ColumnName
    		try {
    		    // Runs a preview with an empty parameter map only to learn the columns; a failure
    		    // is logged and leaves td null, which gives an empty list.
    		    td = FRContext.getCurrentEnv().previewTableData(t, Collections.EMPTY_MAP, 0);
    		} catch (Exception e) {
    		    FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
    		}
    		
    		List<String> columnNameList = new ArrayList<String>();
    		if(td != null) {
        		try {
        			int columnCount = td.getColumnCount();
        			for (int i = 0; i < columnCount; i ++) {
        				columnNameList.add(td.getColumnName(i));
        			}
        		} catch (TableDataException e) {
        		    FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
        		}
        		try {
        			// The preview is released after reading, even when reading the names failed.
        			td.release();
        		} catch (Exception e) {
        		    FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
        		}
    		}
    		// Names are sorted alphabetically, so the box does not follow the data set's own
    		// column order.
    		Collections.sort(columnNameList);
    		
    		columnNameComboBox.setItemList(columnNameList);
    		// Selects the first name, or clears the selection when the data set has no columns.
    		if (columnNameComboBox.getModel().getSize() > 0){
    			columnNameComboBox.setSelectedIndex(0);
    		} else {
    			columnNameComboBox.setSelectedIndex(-1);
    		}
        } else {
            columnNameComboBox.removeAllItems();
        }
    }
}
