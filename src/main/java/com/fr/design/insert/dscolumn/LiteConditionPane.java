package com.fr.design.insert.dscolumn;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.condition.Condition;
import com.fr.design.gui.xcombox.DictionaryComboBox;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one condition on rows: a column name, an operator and the value the column is compared
 * with. The value is typed as text; text starting with "=" is a formula. A value shown by
 * populate is given back unchanged, of its own type, while its text is not edited.
 */
public class LiteConditionPane extends JPanel {
	/**
	 * Same order as the names in createOperatorComboBox: reordering one list without the other
	 * mislabels the operators.
	 */
	private static final Integer[] OPERATORS = new Integer[] {
			Integer.valueOf(Condition.EQUAL), Integer.valueOf(Condition.NOT_EQUAL),
			Integer.valueOf(Condition.GREATER), Integer.valueOf(Condition.GREATER_OR_EQUAL),
			Integer.valueOf(Condition.LESS), Integer.valueOf(Condition.LESS_OR_EQUAL),
			Integer.valueOf(Condition.CONTAINS)};

	private JTextField columnNameField;
	private DictionaryComboBox operatorComboBox;
	private JTextField valueField;

	// the value populate showed and its text
	private Object shownValue;
	/**
	 * "" so that update before populate, with an empty value field, gives a null value.
	 */
	private String shownText = "";

	/**
	 * @param flag accepted for the callers, which pass false; it changes nothing
	 */
	public LiteConditionPane(boolean flag) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		columnNameField = new JTextField(16);
		operatorComboBox = createOperatorComboBox();
		valueField = new JTextField(16);

		Component[][] comps = new Component[][] {
				new Component[] {new JLabel(Inter.getLocText("DS-Column_Name") + ":"), columnNameField},
				new Component[] {new JLabel(Inter.getLocText("Condition-Operator") + ":"), operatorComboBox},
				new Component[] {new JLabel(Inter.getLocText("Value") + ":"), valueField}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p, p}, new double[] {p, -1.0}),
				BorderLayout.NORTH);
	}

	/**
	 * A choice of the condition operators, shown by their names.
	 */
	public static DictionaryComboBox createOperatorComboBox() {
		return new DictionaryComboBox(OPERATORS, new String[] {
				Inter.getLocText("Condition-Equal"), Inter.getLocText("Condition-Not_Equal"),
				Inter.getLocText("Condition-Greater"), Inter.getLocText("Condition-Greater_Or_Equal"),
				Inter.getLocText("Condition-Less"), Inter.getLocText("Condition-Less_Or_Equal"),
				Inter.getLocText("Condition-Contains")});
	}

	/**
	 * Shows the condition; null empties the pane.
	 */
	public void populate(Condition condition) {
		if (condition == null) {
			// A default Condition stands in for null, so the fields show its values.
			condition = new Condition();
		}
		columnNameField.setText(condition.getColumnName() == null ? "" : condition.getColumnName());
		// Reset first, so the previous condition's operator is not what stays shown if this one is
		// not among the items.
		operatorComboBox.setSelectedIndex(0);
		operatorComboBox.setSelectedItem(Integer.valueOf(condition.getOperator()));
		shownValue = condition.getValue();
		if (shownValue instanceof Formula) {
			String content = ((Formula) shownValue).getContent() == null ? "" : ((Formula) shownValue).getContent();
			// Shown with one leading "=": "SUM(A1)" becomes "=SUM(A1)", while "=A1" stays as it
			// is.
			shownText = content.startsWith("=") ? content : "=" + content;
		} else {
			shownText = shownValue == null ? "" : shownValue.toString();
		}
		valueField.setText(shownText);
	}

	/**
	 * A new Condition of the column name (trimmed), the operator and the value: the value shown by
	 * populate when its text is unchanged, else a Formula for text starting with "=", else the
	 * text. Null when no column name is given.
	 */
	public Condition update() {
		String columnName = columnNameField.getText().trim();
		if (columnName.length() == 0) {
			return null;
		}
		Object operator = operatorComboBox.getSelectedItem();
		// Equal when no operator is selected.
		int op = operator instanceof Integer ? ((Integer) operator).intValue() : Condition.EQUAL;
		String text = valueField.getText();
		Object value;
		// Unchanged text gives back the original object, so a number or a formula keeps its type
		// instead of turning into text.
		if (text.equals(shownText)) {
			value = shownValue;
		} else if (text.startsWith("=")) {
			// The formula keeps its leading "=".
			value = new Formula(text);
		} else {
			// Any other text, even empty, is kept as a String.
			value = text;
		}
		return new Condition(columnName, op, value);
	}
}
