package com.fr.design.mainframe;

import com.fr.base.Inter;
import com.fr.design.data.EnvWidgetConfigOP;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The widget library view of the designer: a tree of the names of the widgets defined on the
 * server, under one root.
 */
public class WidgetConfigTreePane extends JPanel {
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Inter.getLocText("ServerM-Widget_Manager"));
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);

	public WidgetConfigTreePane() {
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Shows the widgets that the op gives.
	 */
	public void populate(EnvWidgetConfigOP op) {
		root.removeAllChildren();
		String[] names = op == null ? new String[0] : op.getWidgetConfigNames();
		for (int i = 0; i < names.length; i++) {
			root.add(new DefaultMutableTreeNode(names[i], false));
		}
		treeModel.reload();
		tree.expandRow(0);
	}
}
