package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses a template among those of the current env's reportlets/ folder, listed by their paths
 * relative to it ("/" between the folders). A double click chooses as OK does.
 */
public class ReportletDialog extends BaseDialog {
	private JList reportletList;
	private String reportletPath;

	private ReportletDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new modal dialog over the window; the caller shows it.
	 */
	public static ReportletDialog showWindow(Window parent) {
		return new ReportletDialog(parent);
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(new JLabel(Inter.getLocText("Reportlet") + ":"), BorderLayout.NORTH);
		// The list is read once, when the dialog is built; with no env the folder is null and the
		// list is empty. ".cpt" matches in any case.
		reportletList = new JList(DesignUtils.listFilePaths(DesignUtils.getReportletsFolder(), "/", ".cpt").toArray());
		reportletList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportletList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Needs a selection, so a double click in an empty list does nothing.
				if (e.getClickCount() >= 2 && reportletList.getSelectedValue() != null) {
					doOK();
				}
			}
		});
		contentPane.add(new JScrollPane(reportletList), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// Modal, so showing the dialog blocks the caller until it closes.
		setModal(true);
		setSize(400, 420);
		setTitle(Inter.getLocText("Schedule-Select_Template"));
		GUIUtils.centerWindow(this);
	}

	/**
	 * Selects the template of that path when it is listed ("\" is read as "/"); getReportletPath
	 * gives the path back until another is chosen.
	 */
	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
		// The list holds "/" paths, so "\" separators are replaced only for matching; the path is
		// kept as given for getReportletPath.
		reportletList.setSelectedValue(reportletPath == null ? null : reportletPath.replace('\\', '/'), true);
	}

	/**
	 * The chosen template's path, or the one set when none is chosen.
	 */
	public String getReportletPath() {
		Object selected = reportletList.getSelectedValue();
		// A selection always wins over the path that was set.
		return selected == null ? reportletPath : (String) selected;
	}
}
