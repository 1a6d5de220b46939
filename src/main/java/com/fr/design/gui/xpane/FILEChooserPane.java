package com.fr.design.gui.xpane;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.DesignerEnvManager;
import com.fr.design.file.core.ChooseFileFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks for a template file to save to or open, with a file chooser that shows folders and .cpt
 * files. It does not ask about overwriting a file: the caller does.
 */
public class FILEChooserPane {
	private final JFileChooser chooser;
	private final ChooseFileFilter filter;
	private File selectedFile;

	private FILEChooserPane(File directory) {
		chooser = new JFileChooser(directory);
		filter = new ChooseFileFilter(new String[]{"cpt"}, Inter.getLocText("Utils-Template_File"));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(filter);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
	}

	/**
	 * A chooser that starts in the current env's reportlets folder (isPathEnv true) or in the
	 * folder of the last save dialog, else the user's home (isPathEnv false).
	 */
	public static FILEChooserPane getInstance(boolean isPathEnv) {
		return new FILEChooserPane(isPathEnv ? getReportletsDirectory() : getSaveDialogDirectory());
	}

	private static File getReportletsDirectory() {
		Env env = FRContext.getCurrentEnv();
		if (env == null || env.getPath() == null) {
			return getHomeDirectory();
		}
		File dir = new File(env.getPath() + "/" + LocalEnv.REPORTLETS);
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
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
	}

	/**
	 * Shows the save dialog. A name chosen without the ".cpt" ending gets it.
	 *
	 * @return JFileChooser.APPROVE_OPTION or JFileChooser.CANCEL_OPTION
	 */
	public int showSaveDialog(Component parent) {
		selectedFile = null;
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return JFileChooser.CANCEL_OPTION;
		}
		File file = chooser.getSelectedFile();
		if (!filter.matches(file.getName())) {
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
		return selectedFile == null ? null : new FileFILE(selectedFile);
	}
}
