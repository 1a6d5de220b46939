package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Exports the computed report of the template being edited as SVG files, one a page.
 */
public class SVGExportAction extends ReportAction {

	public SVGExportAction() {
		setName(Inter.getLocText("M_File-Export-SVG"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/svg.png"));
	}

	/**
	 * Computes the selected template and writes it, as SVG files, one a page, to the file chosen in
	 * a file dialog. Not done yet: the export work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
