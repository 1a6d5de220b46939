package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.DelimitedExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as a text file with tab delimited
 * values.
 */
public class TextExportAction extends AbstractExportAction {

	public TextExportAction() {
		setName(Inter.getLocText("M_File-Export-Text"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/text.png"));
	}

	/** The file ending "txt". */
	protected String getExtension() {
		// Lower case and without a dot; "data.csv" would become "data.csv.txt".
		return "txt";
	}

	/** Writes the computed reports as tab delimited text. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// The tab delimiting lives in DelimitedExporter.TEXT; only the ending and menu entry
		// differ from the CSV export.
		DelimitedExporter.TEXT.export(out, template, parameters);
	}
}
