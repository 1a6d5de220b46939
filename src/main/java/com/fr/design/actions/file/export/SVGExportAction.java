package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.SVGExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as one SVG document, the pages one below another.
 */
public class SVGExportAction extends AbstractExportAction {

	public SVGExportAction() {
		setName(Inter.getLocText("M_File-Export-SVG"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/svg.png"));
	}

	/** The file ending "svg". */
	protected String getExtension() {
		// Lower case and without a dot; "Chart.SVG" keeps its ending, and "chart" becomes
		// "chart.svg".
		return "svg";
	}

	/** Writes the pages of the computed template as one SVG document. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// A new exporter is made for each export, so no state carries over between files.
		new SVGExporter().export(out, template, parameters);
	}
}
