package com.fr.design.gui.core.checkboxtree;

import com.fr.cell.core.GUICoreUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree with a check box before each node; a click on the box checks or unchecks the node. The
 * checked paths are kept in getCheckBoxTreeSelectionModel, apart from the tree's own selection.
 * With dig-in, checking or unchecking a node does the same to all the nodes under it, and
 * unchecking a node unchecks the nodes above it.
 */
public class CheckBoxTree extends JTree {
	private TreeSelectionModel checkModel;
	private boolean digIn = false;

	public CheckBoxTree() {
		this(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}

	public CheckBoxTree(TreeModel model) {
		super(model);
		// A separate model, so checking a box and selecting a row never affect each other.
		checkModel = new DefaultTreeSelectionModel();
		checkModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		checkModel.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Repaints so the boxes follow changes made through getCheckBoxTreeSelectionModel
				// as well.
				repaint();
			}
		});
		// Goes through the override, so the renderer JTree already has gets wrapped in a
		// CheckRenderer.
		setCellRenderer(getCellRenderer());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				Rectangle bounds = path == null ? null : getPathBounds(path);
				// Only a press within a check box's width from the row's left edge toggles; a
				// press on the rest only selects.
				int boxWidth = new JCheckBox().getPreferredSize().width;
				if (SwingUtilities.isLeftMouseButton(e) && bounds != null && e.getX() < bounds.x + boxWidth) {
					setChecked(path, !checkModel.isPathSelected(path));
				}
			}
		});
	}

	/**
	 * The checked paths.
	 */
	public TreeSelectionModel getCheckBoxTreeSelectionModel() {
		return checkModel;
	}

	/**
	 * Whether checking or unchecking a node does the same to the nodes under it.
	 */
	public void setDigIn(boolean digIn) {
		this.digIn = digIn;
	}

	/**
	 * Shows the renderer's component after a check box.
	 */
	public void setCellRenderer(TreeCellRenderer renderer) {
		// An existing CheckRenderer is not wrapped twice, and null passes through.
		super.setCellRenderer(renderer == null || renderer instanceof CheckRenderer ? renderer : new CheckRenderer(renderer));
	}

	private void setChecked(TreePath path, boolean checked) {
		if (checked) {
			checkModel.addSelectionPath(path);
		} else {
			checkModel.removeSelectionPath(path);
		}
		if (!digIn) {
			return;
		}
		Object node = path.getLastPathComponent();
		// Recursive, so with dig-in every node below the path changes too.
		for (int i = 0; i < getModel().getChildCount(node); i++) {
			setChecked(path.pathByAddingChild(getModel().getChild(node, i)), checked);
		}
		// Only unchecking changes the nodes above; checking every child does not check the parent.
		for (TreePath parent = path.getParentPath(); !checked && parent != null; parent = parent.getParentPath()) {
			checkModel.removeSelectionPath(parent);
		}
	}

	private class CheckRenderer extends JPanel implements TreeCellRenderer {
		private TreeCellRenderer renderer;
		private JCheckBox checkBox = new JCheckBox();

		CheckRenderer(TreeCellRenderer renderer) {
			super(new BorderLayout());
			this.renderer = renderer;
			setOpaque(false);
			checkBox.setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Component component = renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// For TreeNode values the path is built from the node, so it does not depend on the
			// row.
			TreePath path = value instanceof TreeNode ? GUICoreUtils.getTreePath((TreeNode) value) : tree.getPathForRow(row);
			// checkModel is still null while JTree's constructor runs, and that constructor can
			// already install a renderer.
			checkBox.setSelected(checkModel != null && path != null && checkModel.isPathSelected(path));
			// One panel serves every cell, so its children are replaced on each call.
			removeAll();
			add(checkBox, BorderLayout.WEST);
			add(component, BorderLayout.CENTER);
			return this;
		}
	}
}
