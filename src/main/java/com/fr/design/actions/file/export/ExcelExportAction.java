package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as an Excel file, as one sheet without
 * page breaks.
 */
public class ExcelExportAction extends ReportAction {

	public ExcelExportAction() {
		setName(Inter.getLocText("M_File-Export-Excel_Original"));
		setMnemonic('O');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/**
	 * Computes the selected template and writes it, as an Excel file, as one sheet without page
	 * breaks, to the file chosen in a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
