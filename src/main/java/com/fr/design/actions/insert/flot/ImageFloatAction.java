package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts an image as a float element of the report being edited.
 */
public class ImageFloatAction extends ReportAction {

	public ImageFloatAction() {
		setName(Inter.getLocText("M_Insert-Image"));
		setMnemonic('I');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	}

	/**
	 * Adds a float element holding an image at the selection. Not done yet: the float element work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
