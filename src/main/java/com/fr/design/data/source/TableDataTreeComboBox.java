/*
 * Builds a JTree that lists table data names for a chooser, using two shared renderers. initTree
 * puts the edited report's data sets (or its workbook's) under one group node and the global
 * datasource manager's data sets under another. Each group is sorted by name and added only when
 * it has entries. The tree renderer tells group nodes (String user objects) apart from data set
 * leaves (NameObject user objects), and the list renderer shows a selected TreePath as the name of
 * its last node.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.design.format.core.WidgetConstants;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.Report;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class TableDataTreeComboBox {

	/**
	 * Group nodes keep the default text of their String constant and get the group icon; leaves
	 * show only the NameObject's name with a field icon.
	 */
	public static TreeCellRenderer tableNameTreeRenderer = new DefaultTreeCellRenderer() {

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			if(value instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
				if(userObject instanceof String) {
					this.setIcon(BaseUtils.readIcon("com/fr/design/images/m_insert/expandCell.gif"));
				} else if(userObject instanceof NameObject){
					this.setText(((NameObject) userObject).getName());
					this.setIcon(BaseUtils.readIcon("com/fr/design/images/data/field.png"));
				}
			}
			
			return this;
		}
	};

	public static ListCellRenderer listCellRenderer = new DefaultListCellRenderer() {

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// Values that are TreePaths must end in a DefaultMutableTreeNode; a path ending at a
			// group node shows no text.
			if(value instanceof TreePath) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)((TreePath)value).getLastPathComponent();
				if(node.getUserObject() instanceof NameObject) {
					this.setText(((NameObject) node.getUserObject()).getName());
				} else {
					this.setText(null);
				}
			}
			
			return this;
		}
	};
	
	public static JTree initTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// The true argument lets these group nodes have children.
		DefaultMutableTreeNode serverTableDataNode = new DefaultMutableTreeNode(WidgetConstants.SERVER_TABLEDATA, true);
		DefaultMutableTreeNode reportTableDataNode = new DefaultMutableTreeNode(WidgetConstants.REPORT_TABLEDATA, true);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		JTree tableNameTree = new JTree(treeModel);
		
		List<String> rowList = new ArrayList<String>();
		// When no report is being edited, report stays null and the tree gets only the server
		// group.
		Report report = DesignUtils.getEditedReportPane() == null ? null : DesignUtils.getEditedReportPane().getEditingReport();
		if(report != null) {
			Iterator it = report.getWorkBook() == null? report.getTableDataNameIterator() : report.getWorkBook().getTableDataNameIterator();
			while (it.hasNext()) {
				rowList.add((String) it.next());
			}
			// Strings sort in their natural order, which is case-sensitive, so uppercase names
			// come before lowercase ones.
			Collections.sort(rowList);
			
	      // The report group is added first, so it appears above the server group when both exist.
	      if (rowList.size() > 0) {
	       	root.add(reportTableDataNode);
	      }
	      
	      for (int i = 0; i < rowList.size(); i++) {
	      	String tableName = rowList.get(i);
	      	TableData tableData =  report.getWorkBook() == null ? report.getTableData(tableName) : report.getWorkBook().getTableData(tableName);
	      	reportTableDataNode.add(new DefaultMutableTreeNode(new NameObject(tableName, tableData)));
	      }
	      // The same list is reused for the server names, so it has to be emptied here.
	      rowList.clear();
		}
      
		DatasourceManager ddm = FRContext.getDatasourceManager();
      Iterator it = ddm.getTableDataNameIterator();
      while (it.hasNext()) {
          rowList.add((String) it.next());
      }
      Collections.sort(rowList);
      
      if (rowList.size() > 0) {
      	root.add(serverTableDataNode);
      }
      
      for (int i = 0; i < rowList.size(); i++) {
      	String tableName = rowList.get(i);
      	TableData tableData = ddm.getTableData(tableName);
      	serverTableDataNode.add(new DefaultMutableTreeNode(new NameObject(tableName, tableData)));
      }
      
      rowList.clear();
      
		// Nodes were added straight to the root without model events, so reload is needed for the
		// tree to show them.
		treeModel.reload();
		tableNameTree.setCellRenderer(tableNameTreeRenderer);
		
		return tableNameTree;
	}
	
}
