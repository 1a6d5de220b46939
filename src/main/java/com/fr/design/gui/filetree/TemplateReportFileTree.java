package com.fr.design.gui.filetree;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.comp.ExpandMutableTreeNode;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The folders and templates (.cpt files) of an env's reportlets folder: below a hidden root, each
 * node is an ExpandMutableTreeNode whose user object is the env's FileNode, shown by its name.
 */
public class TemplateReportFileTree extends JTree {

	public TemplateReportFileTree() {
		// The root is empty until refreshEnv is called.
		super(new DefaultTreeModel(new ExpandMutableTreeNode(LocalEnv.REPORTLETS)));
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// A node without a FileNode keeps the default text and icon.
				Object object = value instanceof ExpandMutableTreeNode ? ((ExpandMutableTreeNode) value).getUserObject() : null;
				if (object instanceof FileNode) {
					FileNode file = (FileNode) object;
					setText(file.getName());
					// The icon follows what the file is, not whether the node is a leaf, so an
					// empty folder still gets a folder icon.
					setIcon(!file.isDirectory() ? getLeafIcon() : expanded ? getOpenIcon() : getClosedIcon());
				}
				return this;
			}
		});
	}

	/**
	 * Lists the env's reportlets folder again, the whole tree at once; a folder that can not be
	 * listed stays empty and the failure is logged.
	 */
	public void refreshEnv(Env env) {
		ExpandMutableTreeNode root = new ExpandMutableTreeNode(LocalEnv.REPORTLETS);
		if (env != null) {
			// Every folder is read now, down to the bottom, before the tree is shown; nothing is
			// read later when a folder opens.
			addChildren(env, LocalEnv.REPORTLETS, root);
		}
		setModel(new DefaultTreeModel(root));
	}

	private void addChildren(Env env, String path, ExpandMutableTreeNode parent) {
		FileNode[] files;
		try {
			files = env.listFile(path);
		} catch (Exception e) {
			// The error is logged and skipped: this folder stays empty while its siblings are
			// still listed.
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				ExpandMutableTreeNode node = new FileTreeNode(files[i]);
				parent.add(node);
				// A child's path is the parent's path and the child's name, joined by "/".
				addChildren(env, path + "/" + files[i].getName(), node);
			} else if (files[i].getName().toLowerCase().endsWith(".cpt")) {
				parent.add(new FileTreeNode(files[i]));
			}
		}
	}

	/**
	 * A node of an env's file, named by the file's name.
	 */
	private static class FileTreeNode extends ExpandMutableTreeNode {
		FileTreeNode(FileNode file) {
			super(file);
		}

		public String toString() {
			return ((FileNode) getUserObject()).getName();
		}
	}
}
