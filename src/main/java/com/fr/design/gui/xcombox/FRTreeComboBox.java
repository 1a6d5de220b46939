package com.fr.design.gui.xcombox;

import com.fr.design.gui.NameObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A combo box that drops down a tree instead of a list. Clicking a leaf of the tree selects it:
 * the selected item is the TreePath of that leaf, which the list renderer draws in the box, and
 * the change fires item and action events as in any combo box.
 */
public class FRTreeComboBox extends JComboBox {
	private JTree tree;
	private JScrollPane treeScrollPane;

	public FRTreeComboBox(JTree tree, TreeCellRenderer renderer) {
		// The model holds no items, only the selected TreePath set through setSelectedItem.
		super(new DefaultComboBoxModel());
		this.tree = tree;
		if (renderer != null) {
			tree.setCellRenderer(renderer);
		}
		// The root is hidden, so its children are the top choices.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// the popup closes when the combo box loses the focus, so nothing in it may take it
		tree.setFocusable(false);
		// Without this, a click on the tree would still ask for the focus.
		tree.setRequestFocusEnabled(false);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = FRTreeComboBox.this.tree.getPathForLocation(e.getX(), e.getY());
				// Only leaves can be chosen; a click on a branch leaves the selection as it is.
				if (path != null && FRTreeComboBox.this.tree.getModel().isLeaf(path.getLastPathComponent())) {
					setSelectedItem(path);
					hidePopup();
				}
			}
		});
		treeScrollPane = new JScrollPane(tree);
		// The scroll pane and its bars must not take the focus either, for the same reason as the
		// tree.
		treeScrollPane.setFocusable(false);
		treeScrollPane.getVerticalScrollBar().setFocusable(false);
		treeScrollPane.getHorizontalScrollBar().setFocusable(false);
		treeScrollPane.setBorder(null);

		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				showTreeState();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		installTreePopup();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * The user object of the selected node, such as a NameObject; null when nothing is selected.
	 */
	public Object getSelectedObject() {
		Object item = getSelectedItem();
		if (item instanceof TreePath && ((TreePath) item).getLastPathComponent() instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) ((TreePath) item).getLastPathComponent()).getUserObject();
		}
		return null;
	}

	/**
	 * Selects a TreePath, or the node named by a String: the first node whose user object is a
	 * NameObject of that name, else the first whose user object equals the String. A name that no
	 * node has, or null, clears the selection.
	 */
	public void setSelectedItem(Object item) {
		// A TreePath is taken as it is, even one not in this tree.
		TreePath path = item instanceof TreePath ? (TreePath) item : findPath(item);
		// the model fires the change, and the combo box turns it into item and action events
		getModel().setSelectedItem(path);
	}

	private TreePath findPath(Object name) {
		if (name == null || !(tree.getModel().getRoot() instanceof DefaultMutableTreeNode)) {
			return null;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode equalNode = null;
		Enumeration nodes = root.preorderEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			Object userObject = node.getUserObject();
			// A NameObject of that name wins, even over an equal user object found earlier in the
			// walk.
			if (userObject instanceof NameObject && name.equals(((NameObject) userObject).getName())) {
				return new TreePath(node.getPath());
			}
			// Only the first equal node in preorder is kept.
			if (equalNode == null && name.equals(userObject)) {
				equalNode = node;
			}
		}
		return equalNode == null ? null : new TreePath(equalNode.getPath());
	}

	/**
	 * Opens every branch and marks the selected node, so the popup shows the whole tree.
	 */
	private void showTreeState() {
		// getRowCount grows as rows open, so the loop also reaches branches inside branches.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		Object item = getSelectedItem();
		if (item instanceof TreePath) {
			tree.setSelectionPath((TreePath) item);
			tree.scrollPathToVisible((TreePath) item);
		} else {
			tree.clearSelection();
		}
		Dimension size = tree.getPreferredSize();
		// The width is at least the box's, otherwise the tree's width plus 24, capped at 400. The
		// height is the tree's plus 8, kept between 60 and 260. For example, a tree 500 by 100 in
		// a box 150 wide gives 400 by 108.
		treeScrollPane.setPreferredSize(new Dimension(Math.max(getWidth(), Math.min(size.width + 24, 400)),
				Math.max(60, Math.min(size.height + 8, 260))));
	}

	/**
	 * Puts the tree into the popup of the look and feel, in place of its list.
	 */
	private void installTreePopup() {
		// In the basic combo box UI, accessible child 0 is the popup. For a UI where it is not a
		// JPopupMenu, the list stays.
		Object popup = getUI().getAccessibleChild(this, 0);
		if (popup instanceof JPopupMenu) {
			JPopupMenu popupMenu = (JPopupMenu) popup;
			popupMenu.removeAll();
			popupMenu.setLayout(new BorderLayout());
			popupMenu.add(treeScrollPane, BorderLayout.CENTER);
		}
	}

	public void updateUI() {
		super.updateUI();
		// the constructor of JComboBox comes here before the tree exists
		if (treeScrollPane != null) {
			// The tree is not inside the combo box, so a new look and feel reaches it only through
			// this call.
			SwingUtilities.updateComponentTreeUI(treeScrollPane);
			// A new UI makes a new popup with a list, so the tree is put in again.
			installTreePopup();
		}
	}
}
