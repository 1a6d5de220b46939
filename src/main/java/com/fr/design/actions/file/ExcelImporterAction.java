package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.io.ExcelImporter;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Makes a new template from an Excel file; always enabled.
 */
public class ExcelImporterAction extends UpdateAction {

	public ExcelImporterAction() {
		setName(Inter.getLocText("M_File-Import-Excel"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/**
	 * Reads the first sheet of the Excel file (.xls) chosen in a file dialog into a new template
	 * and opens it; a failure is logged and shown.
	 */
	public void actionPerformed(ActionEvent e) {
		// The dialog opens in the reportlets folder, and only .xls files are offered by the
		// filter.
		JFileChooser chooser = new JFileChooser(DesignUtils.getReportletsFolder());
		chooser.setFileFilter(new FileNameExtensionFilter(Inter.getLocText("Import-Excel_Source") + " (*.xls)", "xls"));
		// Cancelling or closing the dialog ends the action with nothing read and no message.
		if (chooser.showOpenDialog(DesignerContext.getDesignerFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			InputStream in = new FileInputStream(chooser.getSelectedFile());
			try {
				// The sheet is read in full before newReport runs, so a failed import never opens
				// a half-built report.
				DesignerContext.getDesignerFrame().newReport(ExcelImporter.importWorkSheet(in));
			} finally {
				// Closing in finally releases the file whether the import succeeds or throws.
				in.close();
			}
		} catch (Exception ex) {
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			// Some exceptions carry no message, so their toString is shown instead of an empty
			// dialog.
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					ex.getMessage() == null ? ex.toString() : ex.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
