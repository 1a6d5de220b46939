package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as a template file whose table data is
 * embedded in it.
 */
public class EmbeddedExportExportAction extends ReportAction {

	public EmbeddedExportExportAction() {
		setName(Inter.getLocText("M_File-Export-Embedded"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/embedded.png"));
	}

	/**
	 * Computes the selected template and writes it, as a template file whose table data is embedded
	 * in it, to the file chosen in a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
