package com.fr.design.insert.formula;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The modal dialog that edits a formula: a multi-line area for its content, which always starts
 * with "=". OK with nothing after the "=" is refused with a message. The reserve-execute flag of
 * the formula shown is kept in the formula given back.
 */
public class FormulaDialog extends BaseDialog {
	private JTextArea contentTextArea;
	private boolean reserveExecute = false;

	private FormulaDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new formula dialog over the window, which may be a Frame, a Dialog or null; the caller
	 * populates it and makes it visible.
	 */
	public static FormulaDialog showWindow(Window window) {
		return new FormulaDialog(window);
	}

	protected void initComponents() {
		super.initComponents();
		this.setTitle(Inter.getLocText("FormulaD-Formula_Definition"));
		this.setModal(true);

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		contentPane.add(new JLabel(Inter.getLocText("FormulaD-Input_Formula") + ":"), BorderLayout.NORTH);

		contentTextArea = new JTextArea("=");
		contentTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		contentTextArea.setLineWrap(true);
		contentPane.add(new JScrollPane(contentTextArea), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setSize(480, 300);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Shows the formula's content with a leading "=", added when it has none; null shows "=".
	 */
	public void populate(Formula formula) {
		this.reserveExecute = formula != null && formula.isReserveExecute();
		contentTextArea.setText(withEquals(formula == null ? null : formula.getContent()));
		contentTextArea.setCaretPosition(contentTextArea.getText().length());
	}

	/**
	 * A new formula of the text typed, starting with "=".
	 */
	public Formula update() {
		Formula formula = new Formula(withEquals(contentTextArea.getText()));
		formula.setReserveExecute(reserveExecute);
		return formula;
	}

	/**
	 * Refuses a formula with nothing after its "=".
	 */
	public void checkValid() throws Exception {
		if (withEquals(contentTextArea.getText()).substring(1).trim().length() == 0) {
			throw new Exception(Inter.getLocText("FormulaD-Formula_Is_Empty"));
		}
	}

	private static String withEquals(String content) {
		if (content == null) {
			return "=";
		}
		return content.startsWith("=") ? content : "=" + content;
	}
}
