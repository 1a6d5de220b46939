package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.PDFExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as a PDF file.
 */
public class PDFExportAction extends AbstractExportAction {

	public PDFExportAction() {
		setName(Inter.getLocText("M_File-Export-PDF"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pdf.png"));
	}

	/** The file ending "pdf". */
	protected String getExtension() {
		// Lower case and without a dot, because the base class adds the dot and lowercases the
		// chosen name to compare.
		return "pdf";
	}

	/** Writes the pages of the computed template as a PDF file. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// A new exporter is made for each export, so nothing carries over between files.
		new PDFExporter().export(out, template, parameters);
	}
}
