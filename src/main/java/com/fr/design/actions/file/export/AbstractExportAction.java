package com.fr.design.actions.file.export;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.parameter.ParameterInputPane;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportTemplate;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * An export of the template being edited: its parameters are asked for, a file is chosen (its
 * ending added when missing), the template is computed and written to that file. A failure is
 * logged and shown, and leaves no file behind.
 */
public abstract class AbstractExportAction extends ReportAction {

	/** The ending of the files written, such as "xls". */
	protected abstract String getExtension();

	/** Computes the template with the parameter values and writes it to the stream. */
	protected abstract void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception;

	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		if (frame == null) {
			return;
		}
		Map parameters;
		try {
			// Any exception here ends the export silently, before a file chooser is shown.
			parameters = ParameterInputPane.askParameters(frame);
		} catch (Exception ex) {
			return;
		}
		JFileChooser chooser = new JFileChooser(DesignUtils.getReportletsFolder());
		// The label drops "..." from the action name, giving a name followed by " (*.pdf)" for a
		// PDF export.
		chooser.setFileFilter(new FileNameExtensionFilter(getName().replace("...", "") + " (*." + getExtension() + ")", getExtension()));
		String name = frame.getEditingFILE() == null ? "" : frame.getEditingFILE().getName();
		ReportExportAttr exportAttr = frame.getTemplate().getReportExportAttr();
		// A file name set in the template's export attributes wins over the template's own file
		// name.
		name = exportAttr != null && exportAttr.getFileName() != null ? exportAttr.getFileName() : name;
		// Only a ".cpt" at the very end is replaced, so "sales.cpt" suggests "sales.pdf", and an
		// unnamed template suggests ".pdf".
		chooser.setSelectedFile(new File(name.replaceFirst("\\.cpt$", "") + "." + getExtension()));
		if (chooser.showSaveDialog(DesignerContext.getDesignerFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// The name is compared in lower case, so "Report.PDF" is kept, "report" becomes
		// "report.pdf" and "report.txt" becomes "report.txt.pdf".
		if (!file.getName().toLowerCase().endsWith("." + getExtension())) {
			file = new File(file.getParentFile(), file.getName() + "." + getExtension());
		}
		try {
			// exportTo removes the file on failure, so the catch below only has to report.
			exportTo(file, frame.getTemplate(), parameters);
			FRContext.getLogger().info(Inter.getLocText("Export") + ": " + file);
		} catch (Exception ex) {
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					ex.getMessage() == null ? ex.toString() : ex.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the computed template to the file; when that fails, the file is removed and the
	 * failure is thrown.
	 */
	public void exportTo(File file, ReportTemplate template, Map parameters) throws Exception {
		// The file is created or emptied here, before anything is computed.
		OutputStream out = new FileOutputStream(file);
		try {
			export(out, template, parameters);
			// close stays inside the try, so a close that fails also removes the unfinished file.
			out.close();
		} catch (Exception e) {
			out.close();
			file.delete();
			// It is rethrown after cleanup, so the caller still logs and shows it.
			throw e;
		}
	}
}
