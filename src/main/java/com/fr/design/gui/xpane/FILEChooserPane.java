package com.fr.design.gui.xpane;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.design.DesignerEnvManager;
import com.fr.design.file.core.ChooseFileFilter;
import com.fr.design.gui.filetree.TemplateReportFileTree;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Asks for a template file to save to or open, with a file chooser that shows folders and .cpt
 * files; in the reportlets of an env that is not a local folder (a report server), with the env's
 * template tree to open and the path there to save. It does not ask about overwriting a file: the
 * caller does.
 */
public class FILEChooserPane {
	private final JFileChooser chooser;
	private final ChooseFileFilter filter;
	private File selectedFile;
	// the env's reportlets, not this machine's files
	private boolean inEnv = false;
	private String fileName;
	private FILE selectedEnvFile;

	private FILEChooserPane(File directory) {
		chooser = new JFileChooser(directory);
		filter = new ChooseFileFilter(new String[]{"cpt"}, Inter.getLocText("Utils-Template_File"));
		// No "all files" choice, so only folders and .cpt files are shown.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(filter);
		// A folder can be browsed into but never returned.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
	}

	/**
	 * A chooser that starts in the current env's reportlets folder (isPathEnv true) or in the
	 * folder of the last save dialog, else the user's home (isPathEnv false).
	 */
	public static FILEChooserPane getInstance(boolean isPathEnv) {
		FILEChooserPane pane = new FILEChooserPane(isPathEnv ? getReportletsDirectory() : getSaveDialogDirectory());
		Env env = FRContext.getCurrentEnv();
		// A LocalEnv's reportlets folder is on this disk, so the plain file chooser serves it.
		// Only other envs use the path dialog and the tree.
		pane.inEnv = isPathEnv && env != null && !(env instanceof LocalEnv);
		return pane;
	}

	private static File getReportletsDirectory() {
		Env env = FRContext.getCurrentEnv();
		if (env == null || env.getPath() == null) {
			return getHomeDirectory();
		}
		File dir = new File(env.getPath() + "/" + LocalEnv.REPORTLETS);
		// Only a local env's folder is created. Any path that is not a folder on this machine
		// falls back to home.
		if (!dir.isDirectory() && env instanceof LocalEnv) {
			dir.mkdirs();
		}
		return dir.isDirectory() ? dir : getHomeDirectory();
	}

	private static File getSaveDialogDirectory() {
		String path = DesignerEnvManager.getEnvManager().getSaveDialogCurrentDirectory();
		if (path != null) {
			File dir = new File(path);
			if (dir.isDirectory()) {
				return dir;
			}
		}
		return getHomeDirectory();
	}

	private static File getHomeDirectory() {
		return new File(System.getProperty("user.home"));
	}

	/**
	 * Puts the name into the chooser's file name field.
	 */
	public void setFileNameTextField(String name) {
		if (name == null) {
			return;
		}
		// Kept as the default text of the env path dialog.
		fileName = name;
		// Fills the chooser's name field, relative to its current folder.
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
	}

	/**
	 * Shows the save dialog. A name chosen without the ".cpt" ending gets it.
	 *
	 * @return JFileChooser.APPROVE_OPTION or JFileChooser.CANCEL_OPTION
	 */
	public int showSaveDialog(Component parent) {
		// Both are cleared first, so a cancel leaves getSelectedFILE null rather than returning
		// the last dialog's file.
		selectedFile = null;
		selectedEnvFile = null;
		if (inEnv) {
			String path = (String) JOptionPane.showInputDialog(parent, Inter.getLocText("Env-Path_In_Reportlets") + ":",
					Inter.getLocText("Save"), JOptionPane.PLAIN_MESSAGE, null, null, fileName);
			// Null and a blank path both count as cancel.
			if (path == null || path.trim().length() == 0) {
				return JFileChooser.CANCEL_OPTION;
			}
			path = path.trim();
			// For example, "sub/sales" becomes "sub/sales.cpt", while "sub/sales.cpt" is kept as
			// typed.
			selectedEnvFile = new EnvFILE(filter.matches(path) ? path : path + "." + filter.getFirstExtension());
			return JFileChooser.APPROVE_OPTION;
		}
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return JFileChooser.CANCEL_OPTION;
		}
		File file = chooser.getSelectedFile();
		if (!filter.matches(file.getName())) {
			// For example, "report" becomes "report.cpt" in the same folder.
			file = new File(file.getParentFile(), file.getName() + "." + filter.getFirstExtension());
		}
		selectedFile = file;
		return JFileChooser.APPROVE_OPTION;
	}

	/**
	 * Shows the open dialog.
	 *
	 * @return JFileChooser.APPROVE_OPTION or JFileChooser.CANCEL_OPTION
	 */
	public int showOpenDialog(Component parent) {
		selectedFile = null;
		selectedEnvFile = null;
		if (inEnv) {
			TemplateReportFileTree tree = new TemplateReportFileTree();
			tree.refreshEnv(FRContext.getCurrentEnv());
			JScrollPane pane = new JScrollPane(tree);
			pane.setPreferredSize(new Dimension(300, 360));
			if (JOptionPane.showConfirmDialog(parent, pane, Inter.getLocText("Utils-Template_File"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || tree.getSelectionPath() == null) {
				return JFileChooser.CANCEL_OPTION;
			}
			Object node = ((ExpandMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
			// Folders, and nodes that are not FileNodes, count as cancel.
			if (!(node instanceof FileNode) || ((FileNode) node).isDirectory()) {
				return JFileChooser.CANCEL_OPTION;
			}
			// The env path starts with the reportlets folder, with or without a slash. It is
			// stripped so the EnvFILE path is relative to it; REPORTLETS + "/sub/a.cpt" gives
			// "sub/a.cpt".
			selectedEnvFile = new EnvFILE(((FileNode) node).getEnvPath().replaceFirst("^/?" + LocalEnv.REPORTLETS + "/", ""));
			return JFileChooser.APPROVE_OPTION;
		}
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return JFileChooser.CANCEL_OPTION;
		}
		selectedFile = chooser.getSelectedFile();
		return JFileChooser.APPROVE_OPTION;
	}

	/**
	 * The file chosen in the last dialog, or null when it was cancelled.
	 */
	public FILE getSelectedFILE() {
		// Each dialog sets at most one of the two.
		if (selectedEnvFile != null) {
			return selectedEnvFile;
		}
		return selectedFile == null ? null : new FileFILE(selectedFile);
	}
}
