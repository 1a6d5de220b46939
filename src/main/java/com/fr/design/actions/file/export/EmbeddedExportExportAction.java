package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.EmbeddedExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the template being edited as a template file whose data sets are replaced by the rows
 * they give with the parameter values asked for, so the file computes without its databases.
 */
public class EmbeddedExportExportAction extends AbstractExportAction {

	public EmbeddedExportExportAction() {
		setName(Inter.getLocText("M_File-Export-Embedded"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/embedded.png"));
	}

	/** The file ending "cpt". */
	protected String getExtension() {
		// This is the templates' own ending, so the name suggested for "sales.cpt" is again
		// "sales.cpt".
		return "cpt";
	}

	/** Writes a copy of the template whose data sets hold the rows they give now. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// A new exporter is made for each export, so nothing carries over between exports.
		new EmbeddedExporter().export(out, template, parameters);
	}
}
