package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.Image;

/**
 * Puts an image into the selected cell, through the grid's editor for it.
 */
public class ImageCellAction extends AbstractCellAction {

	public ImageCellAction() {
		setName(Inter.getLocText("M_Insert-Image"));
		setMnemonic('I');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	}

	/**
	 * Puts an image into the selected cell.
	 */
	public Class getCellValueClass() {
		// This is java.awt.Image, the same class ImageFloatAction passes for float elements.
		return Image.class;
	}
}
