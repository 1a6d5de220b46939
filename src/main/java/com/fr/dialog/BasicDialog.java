package com.fr.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A modal BaseDialog around one BasicPane; OK runs the pane's checkValid.
 */
public class BasicDialog extends BaseDialog {
	private BasicPane pane;

	private BasicDialog(Frame parent, BasicPane pane) {
		super(parent);
		this.pane = pane;
		initComponents();
	}

	private BasicDialog(Dialog parent, BasicPane pane) {
		super(parent);
		this.pane = pane;
		initComponents();
	}

	/**
	 * A dialog for the pane over the parent window, which may be a Frame, a Dialog or null.
	 */
	public static BasicDialog createDialog(Window parent, BasicPane pane) {
		if (parent instanceof Dialog) {
			return new BasicDialog((Dialog) parent, pane);
		}
		return new BasicDialog((Frame) parent, pane);
	}

	protected void initComponents() {
		super.initComponents();
		getContentPane().add(pane, BorderLayout.CENTER);
		getContentPane().add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
	}

	public BasicPane getPane() {
		return pane;
	}

	public void checkValid() throws Exception {
		pane.checkValid();
	}
}
