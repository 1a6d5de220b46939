package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as a text file with tab delimited
 * values.
 */
public class TextExportAction extends ReportAction {

	public TextExportAction() {
		setName(Inter.getLocText("M_File-Export-Text"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/text.png"));
	}

	/**
	 * Computes the selected template and writes it, as a text file with tab delimited values, to
	 * the file chosen in a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
