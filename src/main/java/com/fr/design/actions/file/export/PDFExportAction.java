package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as a PDF file.
 */
public class PDFExportAction extends ReportAction {

	public PDFExportAction() {
		setName(Inter.getLocText("M_File-Export-PDF"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pdf.png"));
	}

	/**
	 * Computes the selected template and writes it, as a PDF file, to the file chosen in a file
	 * dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
