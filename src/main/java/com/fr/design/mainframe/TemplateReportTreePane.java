package com.fr.design.mainframe;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.design.gui.filetree.TemplateReportFileTree;
import com.fr.design.gui.xpane.EnvFILE;
import com.fr.design.gui.xpane.FILE;
import com.fr.design.gui.xpane.FileFILE;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The "Template" view of the designer: the folders and templates of the env's reportlets as the
 * env lists them (Env.listFile), folders first. A double click on a template opens it: a local
 * env's as the file on disk, a report server's through the env.
 */
public class TemplateReportTreePane extends JPanel {
	private final TemplateReportFileTree tree = new TemplateReportFileTree();

	public TemplateReportTreePane() {
		setLayout(new BorderLayout());
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2) {
					return;
				}
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path != null) {
					openTemplate(path);
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
		// Filled from the env current at construction; a later change of env shows only after
		// refresh.
		refresh(FRContext.getCurrentEnv());
	}

	/**
	 * Lists the env's reportlets again; with no env the tree is empty.
	 */
	public void refresh(Env env) {
		tree.refreshEnv(env);
	}

	/**
	 * The tree, for the designer's parts that act on the selected file.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Opens the template at the tree path in the designer; a folder opens nothing.
	 */
	public void openTemplate(TreePath treePath) {
		// Every node is taken to be an ExpandMutableTreeNode; any other node type throws
		// ClassCastException.
		Object node = ((ExpandMutableTreeNode) treePath.getLastPathComponent()).getUserObject();
		Env env = FRContext.getCurrentEnv();
		if (!(node instanceof FileNode) || ((FileNode) node).isDirectory() || env == null
				|| DesignerContext.getDesignerFrame() == null) {
			return;
		}
		// the env's path is "reportlets/..."; the template's path is what follows
		String path = ((FileNode) node).getEnvPath().replaceFirst("^/?" + LocalEnv.REPORTLETS + "/", "");
		// Both "/reportlets/a/b.cpt" and "reportlets/a/b.cpt" give "a/b.cpt"; a path without that
		// prefix is kept as it is.
		FILE file = new EnvFILE(path);
		if (env instanceof LocalEnv) {
			// on disk, so that the recent files and the web preview know it
			try {
				File local = LocalEnv.reportletFile(env.getPath(), path);
				// No file on disk for the path means nothing is opened.
				if (local == null) {
					return;
				}
				file = new FileFILE(local);
			} catch (Exception e) {
				// A failure is only logged; the user sees nothing open.
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				return;
			}
		}
		DesignerContext.getDesignerFrame().openReport(file);
	}
}
