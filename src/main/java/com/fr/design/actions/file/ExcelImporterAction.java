package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * Makes a new template from an Excel file; always enabled.
 */
public class ExcelImporterAction extends UpdateAction {

	public ExcelImporterAction() {
		setName(Inter.getLocText("M_File-Import-Excel"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/**
	 * Reads the Excel file chosen in a file dialog into a new template. Not done yet: the Excel
	 * import work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
