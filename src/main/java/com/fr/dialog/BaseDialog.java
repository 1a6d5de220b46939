package com.fr.dialog;

import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog with OK and Cancel: OK runs checkValid and closes with return value 0 when it passes,
 * showing the check's message otherwise; Cancel and the close box close with 1. Subclasses build
 * their content in initComponents, which they call themselves after their own fields are set.
 */
public class BaseDialog extends JDialog {
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;

	/**
	 * Starts as Cancel, so a dialog closed any way other than OK reads as cancelled.
	 */
	private int returnValue = CANCEL_OPTION;

	public BaseDialog(Frame parent) {
		super(parent);
	}

	public BaseDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * Over the parent window, which may be a Frame, a Dialog or null.
	 */
	public BaseDialog(Window parent) {
		super(parent);
	}

	/**
	 * Gives the dialog a JPanel content pane with a BorderLayout and makes the close box cancel.
	 */
	protected void initComponents() {
		setContentPane(new JPanel(new BorderLayout()));
		// Without this the close box would hide the dialog without going through doCancel, so the
		// return value and any overriding doCancel would be skipped.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});
	}

	/**
	 * The OK and Cancel buttons, on the right.
	 */
	protected JPanel createControlButtonPane() {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Inter.getLocText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		pane.add(okButton);
		pane.add(cancelButton);
		// Enter anywhere in the dialog presses OK, so it also runs the check.
		getRootPane().setDefaultButton(okButton);
		return pane;
	}

	/**
	 * Throws with a message for the user when what the dialog holds can not be accepted.
	 */
	public void checkValid() throws Exception {
	}

	public void doOK() {
		try {
			checkValid();
		} catch (Exception e) {
			// A failing check keeps the dialog open and leaves the return value as it was; the
			// exception's message is shown as it is, so it should be written for the user.
			JOptionPane.showMessageDialog(this, e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		returnValue = OK_OPTION;
		dialogExit();
	}

	public void doCancel() {
		returnValue = CANCEL_OPTION;
		dialogExit();
	}

	protected void dialogExit() {
		// Hiding first lets a caller blocked in setVisible(true) on a modal dialog go on; dispose
		// then frees the native window.
		setVisible(false);
		dispose();
	}

	/**
	 * 0 after OK, 1 after Cancel or the close box.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	protected void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
