package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.WordExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as a Word file.
 */
public class WordExportAction extends AbstractExportAction {

	public WordExportAction() {
		setName(Inter.getLocText("M_File-Export-Word"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/word.png"));
	}

	/** The file ending "docx". */
	protected String getExtension() {
		// Lower case and without a dot; "Report.DOCX" is kept, and "report.doc" becomes
		// "report.doc.docx".
		return "docx";
	}

	/** Writes the computed reports as a Word document, a table a report. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		new WordExporter().export(out, template, parameters);
	}
}
