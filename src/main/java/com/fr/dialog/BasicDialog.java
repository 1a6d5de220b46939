package com.fr.dialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * A modal BaseDialog around one BasicPane; OK runs the pane's checkValid.
 */
public class BasicDialog extends BaseDialog {
	private BasicPane pane;
	private List<DialogActionListener> listeners = new ArrayList<DialogActionListener>();

	private BasicDialog(Window parent, BasicPane pane) {
		super(parent);
		// The pane must be set before initComponents, which adds it; this is why the superclass
		// constructor does not call initComponents itself.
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

	/** The listener hears the dialog end, with OK or with Cancel. */
	public void addDialogActionListener(DialogActionListener listener) {
		listeners.add(listener);
	}

	public void doOK() {
		super.doOK();
		// The return value test keeps listeners silent when the check refuses OK; when they are
		// called, the dialog has already been hidden.
		for (int i = 0; getReturnValue() == OK_OPTION && i < listeners.size(); i++) {
			listeners.get(i).doOk();
		}
	}

	public void doCancel() {
		super.doCancel();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).doCancel();
		}
	}
}
