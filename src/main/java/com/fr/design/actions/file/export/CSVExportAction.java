package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.DelimitedExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as a text file with comma delimited
 * values.
 */
public class CSVExportAction extends AbstractExportAction {

	public CSVExportAction() {
		setName(Inter.getLocText("M_File-Export-CSV"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/csv.png"));
	}

	/** The file ending "csv". */
	protected String getExtension() {
		// Lower case and without a dot; the base class adds the dot and compares the chosen name
		// in lower case.
		return "csv";
	}

	/** Writes the computed reports as comma delimited values. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// The comma delimiting lives in DelimitedExporter.CSV; this class supplies only the ending
		// and the menu entry.
		DelimitedExporter.CSV.export(out, template, parameters);
	}
}
