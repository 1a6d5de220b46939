package com.fr.design.mainframe;

import com.fr.base.FRContext;
import com.fr.base.dav.LocalEnv;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The designer's main window, and values that its parts keep under a key of their own.
 */
public class DesignerContext {
	private static DesignerFrame designerFrame;
	/**
	 * Weak keys: an entry disappears once nothing else refers to its key, so each owner must keep
	 * its key. The map is not synchronized.
	 */
	private static Map<Object, Object> values = new WeakHashMap<Object, Object>();

	private DesignerContext() {
	}

	public static DesignerFrame getDesignerFrame() {
		return designerFrame;
	}

	public static void setDesignerFrame(DesignerFrame frame) {
		designerFrame = frame;
	}

	public static void putValue(Object key, Object value) {
		values.put(key, value);
	}

	public static Object getValue(Object key) {
		return values.get(key);
	}

	/**
	 * A file chooser showing the files the filter accepts, opened in the reportlets folder of the
	 * current env when that is a folder of this machine.
	 */
	public static JFileChooser getSaveFileChooser(FileFilter filter) {
		JFileChooser chooser = new JFileChooser();
		// For any env other than a LocalEnv, the chooser starts in its default directory.
		if (FRContext.getCurrentEnv() instanceof LocalEnv) {
			chooser.setCurrentDirectory(new File(FRContext.getCurrentEnv().getPath(), LocalEnv.REPORTLETS));
		}
		chooser.addChoosableFileFilter(filter);
		// Added and also selected, so the filter is listed and in effect when the chooser opens.
		chooser.setFileFilter(filter);
		return chooser;
	}
}
