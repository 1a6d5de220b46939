package com.fr.design.mainframe;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.gui.xpane.FileFILE;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The "Template" view of the designer: the folders and .cpt files of the env's reportlets folder,
 * folders first, each sorted by name. A double click on a file opens it.
 */
public class TemplateReportTreePane extends JPanel {
	private static final String CPT = ".cpt";

	private final JTree tree;
	private final DefaultTreeModel model;

	public TemplateReportTreePane() {
		setLayout(new BorderLayout());
		model = new DefaultTreeModel(new FileNode(null), true);
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2) {
					return;
				}
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null) {
					return;
				}
				File file = ((FileNode) path.getLastPathComponent()).getFile();
				if (file != null && file.isFile() && DesignerContext.getDesignerFrame() != null) {
					DesignerContext.getDesignerFrame().openReport(new FileFILE(file));
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
		refresh(FRContext.getCurrentEnv());
	}

	/**
	 * Reads the env's reportlets folder again; with no env, or no such folder, the tree is
	 * empty.
	 */
	public void refresh(Env env) {
		FileNode root;
		if (env == null || env.getPath() == null) {
			root = new FileNode(null);
		} else {
			File dir = new File(env.getPath() + "/" + LocalEnv.REPORTLETS);
			root = new FileNode(dir);
			if (dir.isDirectory()) {
				addChildren(root, dir);
			}
		}
		model.setRoot(root);
	}

	/**
	 * The tree, for the designer's parts that act on the selected file.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Adds the sub-folders, then the .cpt files of the folder, both sorted by name, and below each
	 * sub-folder its own.
	 */
	private static void addChildren(FileNode node, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		List<File> folders = new ArrayList<File>();
		List<File> templates = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				folders.add(files[i]);
			} else if (files[i].getName().toLowerCase().endsWith(CPT)) {
				templates.add(files[i]);
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			public int compare(File a, File b) {
				int result = a.getName().compareToIgnoreCase(b.getName());
				return result != 0 ? result : a.getName().compareTo(b.getName());
			}
		};
		Collections.sort(folders, byName);
		Collections.sort(templates, byName);
		for (int i = 0; i < folders.size(); i++) {
			FileNode child = new FileNode(folders.get(i));
			node.add(child);
			addChildren(child, folders.get(i));
		}
		for (int i = 0; i < templates.size(); i++) {
			node.add(new FileNode(templates.get(i)));
		}
	}

	/**
	 * A folder or a template file, shown by its name. A folder may hold children even when it is
	 * empty, so it keeps the folder look.
	 */
	private static class FileNode extends DefaultMutableTreeNode {
		private final File file;

		FileNode(File file) {
			super(file, file == null || file.isDirectory());
			this.file = file;
		}

		File getFile() {
			return file;
		}

		public String toString() {
			return file == null ? "" : file.getName();
		}
	}
}
