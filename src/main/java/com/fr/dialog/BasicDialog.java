package com.fr.dialog;

import java.awt.BorderLayout;
import java.awt.Window;

/**
 * A modal BaseDialog around one BasicPane; OK runs the pane's checkValid.
 */
public class BasicDialog extends BaseDialog {
	private BasicPane pane;

	private BasicDialog(Window parent, BasicPane pane) {
		super(parent);
		this.pane = pane;
		initComponents();
	}

	/**
	 * A dialog for the pane over the parent window, which may be a Frame, a Dialog or null.
	 */
	public static BasicDialog createDialog(Window parent, BasicPane pane) {
		return new BasicDialog(parent, pane);
	}

	protected void initComponents() {
		super.initComponents();
		getContentPane().add(pane, BorderLayout.CENTER);
		getContentPane().add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
	}

	public void checkValid() throws Exception {
		pane.checkValid();
	}
}
