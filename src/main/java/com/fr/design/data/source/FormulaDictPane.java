package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.Dictionary;
import com.fr.data.impl.FormulaDictionary;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a dictionary worked out by formulas: the formula of the actual values and the formula of
 * the shown values, each typed in a field or written in the formula dialog. A formula starts with
 * "=", which is added when it is not typed.
 */
public class FormulaDictPane extends JPanel {
	private JTextField keyFormulaField;
	private JTextField valueFormulaField;

	public FormulaDictPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		keyFormulaField = new JTextField();
		valueFormulaField = new JTextField();
		String formula = "(" + Inter.getLocText("Formula") + "):";
		Component[][] comps = new Component[][] {
				new Component[] {new JLabel(Inter.getLocText("Actual_Value") + formula), createFormulaPane(keyFormulaField)},
				new Component[] {new JLabel(Inter.getLocText("Display_Value") + formula), createFormulaPane(valueFormulaField)}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p}, new double[] {p, -1.0}), BorderLayout.NORTH);
	}

	/**
	 * Shows the dictionary's formulas; null shows empty fields.
	 */
	public void populate(FormulaDictionary dictionary) {
		// A null dictionary or a null formula shows an empty field.
		keyFormulaField.setText(dictionary == null || dictionary.getKeyFormula() == null ? "" : dictionary.getKeyFormula());
		valueFormulaField.setText(dictionary == null || dictionary.getValueFormula() == null ? "" : dictionary.getValueFormula());
	}

	/**
	 * A new FormulaDictionary of the two formulas, each starting with "="; an empty field gives
	 * null.
	 */
	public Dictionary update() {
		FormulaDictionary dictionary = new FormulaDictionary();
		dictionary.setKeyFormula(toFormula(keyFormulaField.getText()));
		dictionary.setValueFormula(toFormula(valueFormulaField.getText()));
		return dictionary;
	}

	/**
	 * The field with a button beside it that opens the formula dialog on the field's text.
	 */
	private JPanel createFormulaPane(final JTextField field) {
		JButton editButton = new JButton("...");
		editButton.setToolTipText(Inter.getLocText("FormulaD-Formula_Definition"));
		// As tall as the field, so the row does not grow.
		editButton.setPreferredSize(new Dimension(24, field.getPreferredSize().height));
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(FormulaDictPane.this));
				dialog.populate(new Formula(field.getText().trim()));
				dialog.setVisible(true);
				// Only OK writes the dialog's formula into the field; cancelling leaves the field
				// as it was.
				if (dialog.getReturnValue() == FormulaDialog.OK_OPTION) {
					field.setText(dialog.update().getContent());
				}
			}
		});
		JPanel pane = new JPanel(new BorderLayout(2, 0));
		pane.add(field, BorderLayout.CENTER);
		pane.add(editButton, BorderLayout.EAST);
		return pane;
	}

	/**
	 * The text trimmed and starting with "="; null when nothing is typed.
	 */
	private static String toFormula(String text) {
		text = text.trim();
		if (text.length() == 0) {
			return null;
		}
		// "A1+1" gives "=A1+1"; "=SUM(A1)" is kept as it is.
		return text.startsWith("=") ? text : "=" + text;
	}
}
