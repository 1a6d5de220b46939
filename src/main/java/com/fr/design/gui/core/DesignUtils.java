package com.fr.design.gui.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.ReportPane;
import com.fr.cell.core.ListTableModel;
import com.fr.design.DesignerEnvManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Finds what the designer is editing.
 */
public class DesignUtils {

	private DesignUtils() {
	}

	/**
	 * The selected report frame on the designer's desktop, or null.
	 */
	public static JReportInternalFrame getEditingReportFrame() {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (frame == null || frame.getDesktopPane() == null) {
			return null;
		}
		JInternalFrame selected = frame.getDesktopPane().getSelectedFrame();
		return selected instanceof JReportInternalFrame ? (JReportInternalFrame) selected : null;
	}

	/**
	 * The report pane of the selected frame's tab (the parameter form's on the parameter tab), or
	 * null.
	 */
	public static ReportPane getEditingReportPane() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditingReportPane();
	}

	/**
	 * The report pane of the selected frame's template, or null.
	 */
	public static ReportPane getEditedReportPane() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditedReportPane();
	}

	public static Report getEditingReport() {
		JReportInternalFrame frame = getEditingReportFrame();
		return frame == null ? null : frame.getEditingReport();
	}

	/**
	 * Makes the env the current one: FRContext's env, the current env name of the designer's
	 * settings (when the env is one of theirs) and, when the designer's window is there, its title
	 * and views.
	 */
	public static void switchToEnv(Env env) {
		FRContext.setCurrentEnv(env);
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		// Matched by identity: only the same env object sets the current name; an equal copy
		// leaves it unchanged.
		for (Iterator<String> it = envManager.getEnvNameIterator(); it.hasNext();) {
			String name = it.next();
			if (envManager.getEnv(name) == env) {
				envManager.setCurEnvName(name);
				break;
			}
		}
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (frame != null) {
			frame.refreshEnv(env);
		}
	}

	/**
	 * Throws with a message for the user when the local env's folder is not there.
	 */
	public static void checkLocalEnv(LocalEnv env) throws Exception {
		// A missing path and a path to a plain file are both refused.
		if (env.getPath() == null || !new File(env.getPath()).isDirectory()) {
			throw new Exception(Inter.getLocText("Env-Directory_Not_Found") + ": " + env.getPath());
		}
	}

	/**
	 * The label and the field side by side in a row aligned as the FlowLayout alignment says.
	 */
	public static JPanel createFlowLayoutPane(Component label, Component field, int flowAlign) {
		JPanel pane = new JPanel(new FlowLayout(flowAlign));
		pane.add(label);
		pane.add(field);
		return pane;
	}

	/**
	 * The reportlets folder of the current env, or null when there is no env.
	 */
	public static File getReportletsFolder() {
		if (FRContext.getCurrentEnv() == null || FRContext.getCurrentEnv().getPath() == null) {
			return null;
		}
		return new File(FRContext.getCurrentEnv().getPath(), LocalEnv.REPORTLETS);
	}

	/**
	 * The path of the file relative to the current env's reportlets folder, with "/" between the
	 * names; null when there is no env or the file is outside that folder.
	 */
	public static String getReportletPath(File file) {
		File reportlets = getReportletsFolder();
		if (reportlets == null || file == null) {
			return null;
		}
		try {
			// Canonical paths resolve ".." and links before the test. Path.startsWith compares
			// whole names, so "reportlets2" is not under "reportlets".
			Path folder = reportlets.getCanonicalFile().toPath();
			Path path = file.getCanonicalFile().toPath();
			// Folder /env/reportlets and file /env/reportlets/sales/a.cpt give "sales/a.cpt"; the
			// folder itself gives "".
			return path.startsWith(folder) ? folder.relativize(path).toString().replace(File.separatorChar, '/') : null;
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return null;
		}
	}

	/**
	 * Lays the container's children out in a grid of rows and columns through its SpringLayout:
	 * each column as wide as its widest child, each row as high as its highest, starting at
	 * (initialX, initialY) with the pads between them.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// The parent must use SpringLayout and hold at least rows*cols children in row order
		// (child r*cols+c), else this throws.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// The next column starts after this one and the pad. With initialX 5, widths 40 and 60
			// and xPad 3, columns start at 5 and 48, and EAST is 111.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		// The parent's size takes the trailing pad after the last row and column too.
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	/**
	 * After the user confirms, removes the table's selected rows from its ListTableModel and
	 * selects the row above the first removed one (or the new first row).
	 *
	 * @return true when rows were removed, false when none was selected or the user declined
	 */
	public static boolean removeJTableSelectedNodes(Window owner, JTable table) {
		int[] rows = table.getSelectedRows();
		// Only a ListTableModel can have rows removed; any other model returns false without
		// asking.
		if (rows.length == 0 || !(table.getModel() instanceof ListTableModel)) {
			return false;
		}
		if (JOptionPane.showConfirmDialog(owner, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
				Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
			return false;
		}
		ListTableModel model = (ListTableModel) table.getModel();
		List list = model.getList();
		// the rows come in ascending order, so each earlier removal shifts the later ones by one
		for (int i = 0; i < rows.length; i++) {
			// e.g. selected rows 2 and 5 remove list indices 2, then 4.
			list.remove(rows[i] - i);
		}
		model.fireTableDataChanged();
		// Removing row 3 selects 2, and removing row 0 selects the new row 0. When the list is
		// empty, select is -1 and nothing is selected.
		int select = Math.min(Math.max(rows[0] - 1, 0), list.size() - 1);
		if (select >= 0) {
			table.getSelectionModel().setSelectionInterval(select, select);
		}
		return true;
	}

	/**
	 * The paths, relative to the folder, of the files under it whose names end with the ending
	 * (in any case), the folders joined by the separator; sorted. None when the folder is null.
	 */
	public static List<String> listFilePaths(File folder, String separator, String ending) {
		List<String> paths = new ArrayList<String>();
		// The ending is lowercased once and each name as it is read, so ".cpt" also matches
		// "A.CPT".
		addFilePaths(folder, "", separator, ending.toLowerCase(), paths);
		// Plain String order: uppercase sorts before lowercase, and paths sort by their full text.
		Collections.sort(paths);
		return paths;
	}

	private static void addFilePaths(File folder, String prefix, String separator, String ending, List<String> paths) {
		// listFiles gives null for a folder that cannot be read; it is skipped.
		File[] files = folder == null ? null : folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isDirectory()) {
				// Subfolder names go before the file name, so "a/b/c.cpt" with "/" as separator.
				addFilePaths(files[i], prefix + name + separator, separator, ending, paths);
			} else if (name.toLowerCase().endsWith(ending)) {
				paths.add(prefix + name);
			}
		}
	}
}
