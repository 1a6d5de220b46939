package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * Inserts an image as a float element of the report being edited.
 */
public class ImageFloatAction extends AbstractFloatAction {

	public ImageFloatAction() {
		setName(Inter.getLocText("M_Insert-Image"));
		setMnemonic('I');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	}

	/**
	 * Opens the image editor on a new float element at the selected cell; the element is added
	 * when an image is chosen.
	 */
	public void actionPerformed(ActionEvent e) {
		// java.awt.Image picks the float editor, matching the class ImageCellAction uses for
		// cells.
		editNewFloatElement(Image.class);
	}
}
