package com.fr.dialog;

import com.fr.cell.GUIUtils;

import java.awt.Window;

import javax.swing.JPanel;

/**
 * A pane that can be shown in its own OK/Cancel dialog.
 */
public class BasicPane extends JPanel {

	public BasicPane() {
	}

	public String getDialogTitle() {
		return "";
	}

	public int getDialogWidth() {
		return 400;
	}

	public int getDialogHeight() {
		return 300;
	}

	/**
	 * Throws with a message for the user when what the pane holds can not be accepted; OK is
	 * refused then.
	 */
	public void checkValid() throws Exception {
	}

	/**
	 * A modal dialog with this pane, titled and sized by getDialogTitle, getDialogWidth and
	 * getDialogHeight; the caller makes it visible.
	 */
	public BasicDialog showWindow(Window window) {
		return showWindow(window, getDialogTitle(), getDialogWidth(), getDialogHeight());
	}

	public BasicDialog showWindow(Window window, String title, int width, int height) {
		// The dialog is modal, so making it visible blocks until OK, Cancel or the close box,
		// after which getReturnValue tells which.
		BasicDialog dialog = BasicDialog.createDialog(window, this);
		dialog.setTitle(title);
		dialog.setSize(width, height);
		// Centred after sizing, so the final size is used.
		GUIUtils.centerWindow(dialog);
		return dialog;
	}
}
