package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as a text file with comma delimited
 * values.
 */
public class CSVExportAction extends ReportAction {

	public CSVExportAction() {
		setName(Inter.getLocText("M_File-Export-CSV"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/csv.png"));
	}

	/**
	 * Computes the selected template and writes it, as a text file with comma delimited values, to
	 * the file chosen in a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
