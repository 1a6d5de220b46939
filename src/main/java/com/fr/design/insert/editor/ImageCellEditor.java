package com.fr.design.insert.editor;

import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;

import javax.swing.SwingUtilities;

/**
 * Puts an image in: a modal dialog with a file chooser for png, jpg and gif files; the value is
 * the image read from the file chosen.
 */
public class ImageCellEditor extends DialogEditor {
	private ImageFileDialog imageDialog;

	public ImageCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		// The value is ignored: each dialog starts with no image chosen.
		imageDialog = ImageFileDialog.createDialog(SwingUtilities.getWindowAncestor(grid));
		return imageDialog;
	}

	/**
	 * The image read from the file chosen, or null.
	 */
	public Object getCellEditorValue() throws Exception {
		// getImage stays null unless OK on the last dialog read an image.
		return imageDialog == null ? null : imageDialog.getImage();
	}
}
