package com.fr.design.parameter;

import com.fr.base.Inter;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.ReportParameterAttr;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The parameter view of the designer: a tree of the names of the parameters of the template being
 * edited, under one root.
 */
public class ParameterTreePane extends JPanel {
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Inter.getLocText("Parameter"));
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);

	public ParameterTreePane() {
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Reads the parameters of the selected report frame's template again; with no frame, or a
	 * template without parameters, the tree holds only its root.
	 */
	public void refreshParameter() {
		root.removeAllChildren();
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		ReportParameterAttr attr = frame == null || frame.getTemplate() == null ? null
				: frame.getTemplate().getReportParameterAttr();
		if (attr != null) {
			for (int i = 0; i < attr.getParameterCount(); i++) {
				root.add(new DefaultMutableTreeNode(attr.getParameter(i).getName(), false));
			}
		}
		treeModel.reload();
		tree.expandRow(0);
	}
}
