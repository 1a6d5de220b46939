package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.ReportTemplate;
import com.fr.report.io.ExcelExporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports the computed report of the template being edited as an Excel file, page after page on one
 * sheet.
 */
public class PageExcelExportAction extends AbstractExportAction {

	public PageExcelExportAction() {
		setName(Inter.getLocText("M_File-Export-Excel_Page"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/** The ending of Excel 97-2003 files. */
	protected String getExtension() {
		// Lower case, because the chosen name is lowercased before the check, so "Book.XLS" keeps
		// its ending.
		return "xls";
	}

	/** Writes the computed template as an Excel file, in the mode ExcelExporter.PAGE. */
	protected void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// The mode is the only difference from the original and page-to-sheet Excel exports.
		ExcelExporter.export(out, template, parameters, ExcelExporter.PAGE);
	}
}
