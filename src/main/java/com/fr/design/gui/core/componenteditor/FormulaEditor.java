package com.fr.design.gui.core.componenteditor;

import com.fr.base.Inter;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a Formula: a read-only field shows its content, and the button beside it opens the
 * formula dialog on it.
 */
public class FormulaEditor extends Editor {
	private JTextField contentTextField;
	private JButton editButton;
	/**
	 * This is never null, because setValue always puts a new Formula here; getValue reads it
	 * without a check.
	 */
	private Formula formula = new Formula("");

	public FormulaEditor() {
		contentTextField = new JTextField();
		// The field is read-only so the formula changes only through the dialog. This keeps
		// formula and the text shown in step.
		contentTextField.setEditable(false);
		editButton = new JButton("...");
		editButton.setToolTipText(Inter.getLocText("FormulaD-Formula_Definition"));
		// The button is 24 pixels wide and as tall as the field, so it does not make the row
		// taller.
		editButton.setPreferredSize(new Dimension(24, contentTextField.getPreferredSize().height));
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFormulaDialog();
			}
		});
		this.add(contentTextField, BorderLayout.CENTER);
		this.add(editButton, BorderLayout.EAST);
	}

	/**
	 * Opens the formula dialog on the current formula and takes its result after OK.
	 */
	private void showFormulaDialog() {
		FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		// The dialog gets a copy, so the formula shown changes only when the result is taken after
		// OK.
		dialog.populate((Formula) getValue());
		dialog.setVisible(true);
		if (dialog.getReturnValue() == FormulaDialog.OK_OPTION) {
			setValue(dialog.update());
		}
	}

	/**
	 * A copy of the formula shown, so that the caller can keep it.
	 */
	public Object getValue() {
		Formula copy = new Formula(formula.getContent());
		copy.setReserveExecute(formula.isReserveExecute());
		return copy;
	}

	/**
	 * Takes a Formula, or a String as the content of a new one; null shows an empty formula.
	 */
	public void setValue(Object value) {
		if (value instanceof Formula) {
			Formula f = (Formula) value;
			// The formula is copied so that later changes to the caller's Formula do not reach the
			// one shown.
			formula = new Formula(f.getContent());
			formula.setReserveExecute(f.isReserveExecute());
		} else {
			formula = new Formula(value == null ? "" : value.toString());
		}
		contentTextField.setText(formula.getContent() == null ? "" : formula.getContent());
	}
}
