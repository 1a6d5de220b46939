package com.fr.design.insert.editor;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.core.SubReport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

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
		subReportPane.populate(value instanceof SubReport ? (SubReport) value : null);
		return subReportPane.showWindow(SwingUtilities.getWindowAncestor(grid));
	}

	public Object getCellEditorValue() throws Exception {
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
		 * The reportlets folder of the current env, or null when there is no env.
		 */
		private static File getReportletsFolder() {
			if (FRContext.getCurrentEnv() == null || FRContext.getCurrentEnv().getPath() == null) {
				return null;
			}
			return new File(FRContext.getCurrentEnv().getPath(), LocalEnv.REPORTLETS);
		}

		/**
		 * Lets the user choose a template in the reportlets folder and shows its path relative to
		 * that folder, with "/" between the names; a file outside the folder is refused.
		 */
		private void browse() {
			File reportlets = getReportletsFolder();
			JFileChooser fileChooser = new JFileChooser(reportlets);
			fileChooser.setFileFilter(new FileNameExtensionFilter(Inter.getLocText("SubReport-Template_Files") + " (*.cpt)", "cpt"));
			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || fileChooser.getSelectedFile() == null) {
				return;
			}
			String path = null;
			if (reportlets != null) {
				try {
					Path folder = reportlets.getCanonicalFile().toPath();
					Path file = fileChooser.getSelectedFile().getCanonicalFile().toPath();
					if (file.startsWith(folder)) {
						path = folder.relativize(file).toString().replace(File.separatorChar, '/');
					}
				} catch (IOException e) {
					path = null;
				}
			}
			if (path == null) {
				JOptionPane.showMessageDialog(this, Inter.getLocText("SubReport-Not_In_Reportlets"),
						Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			pathTextField.setText(path);
		}

		void populate(SubReport subReport) {
			String path = subReport == null ? null : subReport.getPackeePath();
			pathTextField.setText(path == null ? "" : path);
		}

		SubReport update() {
			return new SubReport(pathTextField.getText().trim());
		}

		public void checkValid() throws Exception {
			if (StringUtils.isBlank(pathTextField.getText())) {
				throw new Exception(Inter.getLocText("SubReport-Choose_Template"));
			}
		}
	}
}
