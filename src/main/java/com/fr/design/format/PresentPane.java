package com.fr.design.format;

import com.fr.base.Inter;
import com.fr.design.data.source.DictionaryPane;
import com.fr.design.gui.RadioPane;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.Present;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits how a cell's value is presented: not at all, through a data dictionary, or through a
 * formula typed in a field or edited in the formula dialog ("..."). update gives null for none.
 */
public class PresentPane extends BasicPane {
	/**
	 * These are the indexes of the labels and panes passed to ChoicePane at 768, in the same
	 * order.
	 */
	private static final int NONE = 0;
	private static final int DICTIONARY = 1;
	private static final int FORMULA = 2;

	private ChoicePane choicePane;
	private DictionaryPane dictionaryPane;
	private JTextField formulaField;

	public PresentPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		dictionaryPane = new DictionaryPane();
		formulaField = new JTextField();
		JButton formulaButton = new JButton("...");
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(PresentPane.this));
				// The dialog starts from the field's text. Only OK writes the result back, and
				// cancelling leaves the field as it was.
				dialog.populate(new Formula(formulaField.getText().trim()));
				dialog.setVisible(true);
				if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
					formulaField.setText(dialog.update().getContent());
				}
			}
		});
		JPanel formulaRow = new JPanel(new BorderLayout(4, 0));
		formulaRow.add(new JLabel(Inter.getLocText("Formula") + ":"), BorderLayout.WEST);
		formulaRow.add(formulaField, BorderLayout.CENTER);
		formulaRow.add(formulaButton, BorderLayout.EAST);
		JPanel formulaPane = new JPanel(new BorderLayout());
		formulaPane.add(formulaRow, BorderLayout.NORTH);

		choicePane = new ChoicePane(new String[] {Inter.getLocText("None"), Inter.getLocText("Present-Data_Dictionary"),
				Inter.getLocText("Formula")}, new JPanel[] {new JPanel(), dictionaryPane, formulaPane});
		add(choicePane, BorderLayout.CENTER);
	}

	public String getDialogTitle() {
		return Inter.getLocText("Present-Present_Value");
	}

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 460;
	}

	/**
	 * Shows the present; a dictionary is chosen over a formula when it has both, null chooses none.
	 */
	public void populate(Present present) {
		if (present == null) {
			choicePane.select(NONE);
			return;
		}
		// The formula text is filled in even when the dictionary is chosen, so switching to the
		// formula shows it.
		formulaField.setText(present.getFormula() == null ? "" : present.getFormula());
		if (present.getDictionary() != null) {
			dictionaryPane.populate(present.getDictionary());
			choicePane.select(DICTIONARY);
		} else {
			// Only a null formula chooses none. An empty, non-null formula still chooses the
			// formula.
			choicePane.select(present.getFormula() == null ? NONE : FORMULA);
		}
	}

	/**
	 * A new Present of the chosen kind, or null for none.
	 */
	public Present update() {
		// When none is chosen, whatever the other panes hold is dropped.
		if (choicePane.isSelected(NONE)) {
			return null;
		}
		Present present = new Present();
		// Exactly one of dictionary and formula is set, so populating the result chooses the same
		// kind again.
		if (choicePane.isSelected(DICTIONARY)) {
			present.setDictionary(dictionaryPane.update());
		} else {
			present.setFormula(formulaField.getText().trim());
		}
		return present;
	}

	/**
	 * Refuses an empty formula.
	 */
	public void checkValid() throws Exception {
		if (choicePane.isSelected(FORMULA) && formulaField.getText().trim().length() == 0) {
			throw new Exception(Inter.getLocText("FormulaD-Formula_Is_Empty"));
		}
	}

	/**
	 * The radio row of the three kinds over their panes.
	 */
	private static class ChoicePane extends RadioPane {

		ChoicePane(String[] labels, JPanel[] panes) {
			initComponents(labels, panes);
		}

		/**
		 * The index must be one of the panes given to the constructor.
		 */
		void select(int index) {
			radios[index].setSelected(true);
		}

		boolean isSelected(int index) {
			return radios[index].isSelected();
		}
	}
}
