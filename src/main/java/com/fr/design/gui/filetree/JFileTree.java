package com.fr.design.gui.filetree;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of files under one or more root files. The children of a directory are listed when it
 * is first expanded, through the file filter, directories first and then by name.
 */
public class JFileTree extends JTree {
	// directories first, then by name
	private static final Comparator<FileNode> NODE_ORDER = new Comparator<FileNode>() {
		public int compare(FileNode a, FileNode b) {
			// getAllowsChildren is true exactly for directories, as FileNode sets it from
			// isDirectory.
			if (a.getAllowsChildren() != b.getAllowsChildren()) {
				return a.getAllowsChildren() ? -1 : 1;
			}
			int order = a.file.getName().compareToIgnoreCase(b.file.getName());
			// Names that differ only in case are then ordered case-sensitively, so two different
			// names never compare as equal.
			return order != 0 ? order : a.file.getName().compareTo(b.file.getName());
		}
	};

	private File[] rootFiles = new File[0];
	private FileFilter fileFilter;

	public JFileTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The model's root is an empty node, and only the root files below it are shown.
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof FileNode) {
					// Children are read before the node opens, so it shows them at once.
					loadChildren((FileNode) node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
	}

	/**
	 * Shows the files as the top nodes of the tree; a single one is expanded at once.
	 */
	public void setRootFiles(File[] files) {
		rootFiles = files == null ? new File[0] : files;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (int i = 0; i < rootFiles.length; i++) {
			// These are made as root nodes, so they show their whole path.
			root.add(new FileNode(rootFiles[i], true));
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		// This lets the model ask whether a node allows children. A directory whose children are
		// not read yet still shows as expandable, and a file never does.
		model.setAsksAllowsChildren(true);
		setModel(model);
		if (root.getChildCount() == 1) {
			// Expanding fires treeWillExpand, which reads this root's children.
			expandPath(new TreePath(((FileNode) root.getChildAt(0)).getPath()));
		}
	}

	public void setRootFile(File file) {
		setRootFiles(file == null ? null : new File[] {file});
	}

	/**
	 * Sets the filter of the listed children and lists the tree again from its roots; null lists
	 * every file.
	 */
	public void setFileFilter(FileFilter filter) {
		this.fileFilter = filter;
		// The tree is built anew, so children read under the old filter are dropped and open
		// branches close.
		setRootFiles(rootFiles);
	}

	/**
	 * The file of the selected node, or null when nothing is selected.
	 */
	public File getSelectedFile() {
		TreePath path = getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof FileNode) {
			return ((FileNode) path.getLastPathComponent()).file;
		}
		return null;
	}

	/**
	 * Expands the tree down to the file and selects it. A file that is not under a root, or that
	 * the filter leaves out, leaves the selection as it is.
	 */
	public void selectFile(File file) {
		if (file == null) {
			return;
		}
		// the file and its parents, the file first
		List<File> chain = new ArrayList<File>();
		// Paths are normalized so that relative paths and ".." parts match the tree's files. The
		// chain holds the file at index 0 and the file-system root last.
		for (File f = normalize(file); f != null; f = f.getParentFile()) {
			chain.add(f);
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			FileNode node = (FileNode) root.getChildAt(i);
			// level is how many steps below this root the file lies. It is -1 when the file is not
			// under the root and 0 when the file is the root.
			int level = chain.indexOf(normalize(node.file));
			while (level > 0) {
				// Children are read here as on expanding, so the file is found even under branches
				// never opened.
				loadChildren(node);
				FileNode child = findChild(node, chain.get(level - 1));
				if (child == null) {
					// A child that is filtered out or gone makes the search try the next root.
					break;
				}
				node = child;
				level--;
			}
			if (level == 0) {
				TreePath path = new TreePath(node.getPath());
				setSelectionPath(path);
				scrollPathToVisible(path);
				return;
			}
		}
	}

	private FileNode findChild(FileNode node, File file) {
		for (int i = 0; i < node.getChildCount(); i++) {
			FileNode child = (FileNode) node.getChildAt(i);
			if (normalize(child.file).equals(file)) {
				return child;
			}
		}
		return null;
	}

	private static File normalize(File file) {
		try {
			// toPath throws InvalidPathException, a RuntimeException, for a name the file system
			// can not take. The plain absolute file is used then.
			return file.getAbsoluteFile().toPath().normalize().toFile();
		} catch (RuntimeException e) {
			return file.getAbsoluteFile();
		}
	}

	private void loadChildren(FileNode node) {
		if (node.loaded) {
			return;
		}
		// The node is marked before listing, so a directory that can not be read is not tried
		// again.
		node.loaded = true;
		File[] files = fileFilter == null ? node.file.listFiles() : node.file.listFiles(fileFilter);
		// listFiles gives null for a file that is not a directory or can not be read.
		if (files == null || files.length == 0) {
			return;
		}
		FileNode[] children = new FileNode[files.length];
		for (int i = 0; i < files.length; i++) {
			children[i] = new FileNode(files[i], false);
		}
		Arrays.sort(children, NODE_ORDER);
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			node.add(children[i]);
			indices[i] = i;
		}
		((DefaultTreeModel) getModel()).nodesWereInserted(node, indices);
	}

	/**
	 * A node of one file; a directory may have children, which are read once.
	 */
	private static class FileNode extends DefaultMutableTreeNode {
		private File file;
		private boolean isRoot;
		private boolean loaded = false;

		FileNode(File file, boolean isRoot) {
			// allowsChildren is fixed when the node is made, so a file that later becomes a
			// directory is not seen as one.
			super(file, file.isDirectory());
			this.file = file;
			this.isRoot = isRoot;
		}

		public String toString() {
			// a root of the file system, such as "/" or "C:\", has no name
			return isRoot || file.getName().length() == 0 ? file.getPath() : file.getName();
		}
	}
}
