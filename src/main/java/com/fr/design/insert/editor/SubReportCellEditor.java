package com.fr.design.insert.editor;

import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.cell.Grid;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.core.SubReport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Edits a sub report cell in a modal dialog: the path of another template, relative to the
 * reportlets folder of the current env, typed or chosen with a file chooser opened in that
 * folder. The value is a new SubReport of that path.
 */
public class SubReportCellEditor extends DialogEditor {
	private SubReportPane subReportPane;

	public SubReportCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		subReportPane = new SubReportPane();
		// A value that is not a SubReport starts with an empty path.
		subReportPane.populate(value instanceof SubReport ? (SubReport) value : null);
		return subReportPane.showWindow(SwingUtilities.getWindowAncestor(grid));
	}

	public Object getCellEditorValue() throws Exception {
		// Each call makes a new SubReport from the trimmed text.
		return subReportPane == null ? null : subReportPane.update();
	}

	private static class SubReportPane extends BasicPane {
		private JTextField pathTextField;

		SubReportPane() {
			this.setLayout(new BorderLayout(4, 4));
			this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			pathTextField = new JTextField();
			JButton browseButton = new JButton(Inter.getLocText("Browse") + "...");
			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browse();
				}
			});
			JPanel pathPane = new JPanel(new BorderLayout(4, 0));
			pathPane.add(new JLabel(Inter.getLocText("SubReport-Template_Path") + ":"), BorderLayout.WEST);
			pathPane.add(pathTextField, BorderLayout.CENTER);
			pathPane.add(browseButton, BorderLayout.EAST);
			this.add(pathPane, BorderLayout.NORTH);
		}

		public String getDialogTitle() {
			return Inter.getLocText("Sub_Report");
		}

		public int getDialogWidth() {
			return 460;
		}

		public int getDialogHeight() {
			return 115;
		}

		/**
		 * Lets the user choose a template in the reportlets folder and shows its path relative to
		 * that folder, with "/" between the names; a file outside the folder is refused.
		 */
		private void browse() {
			// Opened in the reportlets folder, so a template there needs no navigation.
			JFileChooser fileChooser = new JFileChooser(DesignUtils.getReportletsFolder());
			fileChooser.setFileFilter(new FileNameExtensionFilter(Inter.getLocText("SubReport-Template_Files") + " (*.cpt)", "cpt"));
			// Cancel, or closing the chooser, leaves the typed path as it was.
			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || fileChooser.getSelectedFile() == null) {
				return;
			}
			// null means the file is not under the reportlets folder; the text is then left
			// unchanged.
			String path = DesignUtils.getReportletPath(fileChooser.getSelectedFile());
			if (path == null) {
				JOptionPane.showMessageDialog(this, Inter.getLocText("SubReport-Not_In_Reportlets"),
						Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			pathTextField.setText(path);
		}

		void populate(SubReport subReport) {
			String path = subReport == null ? null : subReport.getPackeePath();
			// A null path shows an empty field, which checkValid refuses on OK.
			pathTextField.setText(path == null ? "" : path);
		}

		SubReport update() {
			// Trimmed, so surrounding spaces never reach the path; a blank text has already been
			// refused by checkValid.
			return new SubReport(pathTextField.getText().trim());
		}

		public void checkValid() throws Exception {
			// Spaces alone count as blank, matching the trim in update.
			if (StringUtils.isBlank(pathTextField.getText())) {
				throw new Exception(Inter.getLocText("SubReport-Choose_Template"));
			}
		}
	}
}
