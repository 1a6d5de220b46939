package com.fr.dialog;

/**
 * Hears a dialog end: doOk after OK (once its check has passed), doCancel after Cancel or the
 * close box.
 */
public interface DialogActionListener {

	/**
	 * Called after the dialog has been hidden and disposed.
	 */
	public void doOk();

	public void doCancel();
}
