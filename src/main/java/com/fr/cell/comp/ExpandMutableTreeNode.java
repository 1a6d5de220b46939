package com.fr.cell.comp;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree node that remembers whether it was expanded, so that a tree can open the same branches
 * again after its model has been reloaded.
 */
public class ExpandMutableTreeNode extends DefaultMutableTreeNode {
	private boolean expanded = false;

	public ExpandMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Expands this node in the tree when it is marked expanded, and then each of its children
	 * that is marked expanded, down the whole branch.
	 */
	public void expandCurrentTreeNode(JTree tree) {
		// A node not marked expanded ends the walk, so its branch stays closed even where nodes
		// below it are marked.
		if (!expanded) {
			return;
		}
		tree.expandPath(new TreePath(getPath()));
		for (int i = 0; i < getChildCount(); i++) {
			// Children of other node types are skipped, with their whole branches.
			if (getChildAt(i) instanceof ExpandMutableTreeNode) {
				((ExpandMutableTreeNode) getChildAt(i)).expandCurrentTreeNode(tree);
			}
		}
	}
}
