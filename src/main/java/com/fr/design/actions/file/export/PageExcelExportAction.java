package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as an Excel file, page after page on one
 * sheet.
 */
public class PageExcelExportAction extends ReportAction {

	public PageExcelExportAction() {
		setName(Inter.getLocText("M_File-Export-Excel_Page"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/**
	 * Computes the selected template and writes it, as an Excel file, page after page on one sheet,
	 * to the file chosen in a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
