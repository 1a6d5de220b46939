package com.fr.design.format.core;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.condition.Condition;
import com.fr.design.gui.ColorButton;
import com.fr.design.gui.xcombox.DictionaryComboBox;
import com.fr.design.insert.dscolumn.LiteConditionPane;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one highlight of a cell: the condition on the cell's own value (an operator and a value,
 * where a typed number becomes a number and any other text stays text), and the changes made when
 * it holds (text colour, background colour, font style), each applied only while its check box is
 * on. An empty value gives a highlight with no condition, which applies to no value.
 */
public class ConditionAttributesPane extends JPanel {
	/**
	 * The values are Font style bits, in the same order as the labels given to the combo box.
	 */
	private static final Integer[] FONT_STYLES = new Integer[] {
			Integer.valueOf(Font.PLAIN), Integer.valueOf(Font.BOLD), Integer.valueOf(Font.ITALIC),
			Integer.valueOf(Font.BOLD | Font.ITALIC)};

	private DictionaryComboBox operatorComboBox;
	private JTextField valueField;
	private JCheckBox foregroundCheckBox;
	private ColorButton foregroundButton;
	private JCheckBox backgroundCheckBox;
	private ColorButton backgroundButton;
	private JCheckBox fontStyleCheckBox;
	private DictionaryComboBox fontStyleComboBox;

	public ConditionAttributesPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		operatorComboBox = LiteConditionPane.createOperatorComboBox();
		valueField = new JTextField(16);
		double p = -2.0;
		JPanel conditionPane = TableLayouts.createTableLayoutPane(new Component[][] {
				{new JLabel(Inter.getLocText("Condition-Operator") + ":"), operatorComboBox},
				{new JLabel(Inter.getLocText("Value") + ":"), valueField},
				{null, new JLabel(Inter.getLocText("Highlight-No_Value_Applies_To_Nothing"))}},
				new double[] {p, p, p}, new double[] {p, -1.0});
		conditionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Highlight-Condition")));

		// One listener serves all three check boxes; each box enables only its own control.
		ActionListener enabler = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkEnabled();
			}
		};
		foregroundCheckBox = new JCheckBox(Inter.getLocText("M_Format-Foreground"));
		foregroundCheckBox.addActionListener(enabler);
		foregroundButton = new ColorButton(Inter.getLocText("M_Format-Foreground"));
		backgroundCheckBox = new JCheckBox(Inter.getLocText("M_Format-Background"));
		backgroundCheckBox.addActionListener(enabler);
		backgroundButton = new ColorButton(Inter.getLocText("M_Format-Background"));
		fontStyleCheckBox = new JCheckBox(Inter.getLocText("Highlight-Font_Style"));
		fontStyleCheckBox.addActionListener(enabler);
		fontStyleComboBox = new DictionaryComboBox(FONT_STYLES, new String[] {
				Inter.getLocText("Highlight-Regular"), Inter.getLocText("M_Format-Bold"),
				Inter.getLocText("M_Format-Italic"), Inter.getLocText("Highlight-Bold_Italic")});
		JPanel changePane = TableLayouts.createTableLayoutPane(new Component[][] {
				{foregroundCheckBox, foregroundButton},
				{backgroundCheckBox, backgroundButton},
				{fontStyleCheckBox, fontStyleComboBox}},
				new double[] {p, p, p}, new double[] {p, p});
		changePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Highlight-Change")));

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(conditionPane);
		content.add(changePane);
		add(content, BorderLayout.NORTH);
		// This sets the offered defaults and the enabled states before the pane is first shown.
		populate(null);
	}

	private void checkEnabled() {
		foregroundButton.setEnabled(foregroundCheckBox.isSelected());
		backgroundButton.setEnabled(backgroundCheckBox.isSelected());
		fontStyleComboBox.setEnabled(fontStyleCheckBox.isSelected());
	}

	/**
	 * Shows the highlight; null, or a kind other than DefaultHighlight, shows a new one (red
	 * text, yellow background and bold offered, none applied).
	 */
	public void populate(Highlight highlight) {
		DefaultHighlight shown = highlight instanceof DefaultHighlight ? (DefaultHighlight) highlight : new DefaultHighlight();
		Condition condition = shown.getCondition();
		// The operator combo box holds Integers; with no condition it shows EQUAL.
		operatorComboBox.setSelectedItem(Integer.valueOf(condition == null ? Condition.EQUAL : condition.getOperator()));
		Object value = condition == null ? null : condition.getValue();
		valueField.setText(value == null ? "" : value.toString());
		showChange(foregroundCheckBox, foregroundButton, shown.getForeground(), Color.RED);
		showChange(backgroundCheckBox, backgroundButton, shown.getBackground(), Color.YELLOW);
		// A negative font style means no change, and updateHighlight writes -1 for that.
		fontStyleCheckBox.setSelected(shown.getFontStyle() >= 0);
		fontStyleComboBox.setSelectedItem(Integer.valueOf(shown.getFontStyle() >= 0 ? shown.getFontStyle() : Font.BOLD));
		checkEnabled();
	}

	/**
	 * A null colour leaves the box off, but the button shows the offered colour so that turning
	 * the box on starts from it.
	 */
	private static void showChange(JCheckBox checkBox, ColorButton button, Color color, Color offered) {
		checkBox.setSelected(color != null);
		button.setColor(color == null ? offered : color);
	}

	/**
	 * A new DefaultHighlight of what is shown: a condition on the cell's own value (no column
	 * name), none when the value is empty, and only the changes whose check box is on.
	 */
	public Highlight updateHighlight() {
		DefaultHighlight highlight = new DefaultHighlight();
		String text = valueField.getText();
		// Whitespace-only text counts as empty, so the highlight gets no condition.
		if (text.trim().length() > 0) {
			int operator = ((Integer) operatorComboBox.getSelectedItem()).intValue();
			highlight.setCondition(new Condition(null, operator, toValue(text)));
		}
		highlight.setForeground(foregroundCheckBox.isSelected() ? foregroundButton.getColor() : null);
		highlight.setBackground(backgroundCheckBox.isSelected() ? backgroundButton.getColor() : null);
		// -1 marks the style as off, which matches the >= 0 test in populate.
		highlight.setFontStyle(fontStyleCheckBox.isSelected() ? ((Integer) fontStyleComboBox.getSelectedItem()).intValue() : -1);
		return highlight;
	}

	/**
	 * An Integer for a whole number that fits one, a Double for another number, else the text.
	 */
	private static Object toValue(String text) {
		BigDecimal number;
		try {
			number = new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return text;
		}
		try {
			return Integer.valueOf(number.intValueExact());
		} catch (ArithmeticException e) {
			return Double.valueOf(number.doubleValue());
		}
	}
}
