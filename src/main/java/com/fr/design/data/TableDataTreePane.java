package com.fr.design.data;

import com.fr.base.Inter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A docking view of the designer: a tree of data set names under one root, filled from a
 * TableDataOP.
 */
public class TableDataTreePane extends JPanel {
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Inter.getLocText("DS-TableData"));
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);

	public TableDataTreePane() {
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Shows the data sets that the op gives.
	 */
	public void populate(TableDataOP op) {
		root.removeAllChildren();
		String[] names = op == null ? new String[0] : op.getTableDataNames();
		for (int i = 0; i < names.length; i++) {
			root.add(new DefaultMutableTreeNode(names[i], false));
		}
		treeModel.reload();
		tree.expandRow(0);
	}
}
