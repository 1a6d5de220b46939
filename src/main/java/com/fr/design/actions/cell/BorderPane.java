package com.fr.design.actions.cell;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Chooses the borders of the selected area of cells: the outside lines (top, left, bottom, right
 * of the area as a whole), the inside lines between its cells, the line style and the colour.
 * The buttons None, Outside, Inside and All set the checks at once; None also removes the old
 * borders. createStyleChange gives what the pane holds.
 */
public class BorderPane extends BasicPane {
	/**
	 * LINE_STYLES and LINE_STYLE_KEYS go together by index and must keep the same length and
	 * order.
	 */
	private static final int[] LINE_STYLES = { Style.BORDER_THIN, Style.BORDER_THICK, Style.BORDER_DASHED };
	private static final String[] LINE_STYLE_KEYS = { "Border-Thin", "Border-Thick", "Border-Dashed" };

	// the checks of the lines, in the order of LINES
	private static final int[] LINES = { BorderStyleChange.TOP, BorderStyleChange.LEFT, BorderStyleChange.BOTTOM,
			BorderStyleChange.RIGHT, BorderStyleChange.INSIDE_HORIZONTAL, BorderStyleChange.INSIDE_VERTICAL };
	/**
	 * Labels of LINES by index; a new line needs an entry in both arrays.
	 */
	private static final String[] LINE_KEYS = { "Border-Top", "Border-Left", "Border-Bottom", "Border-Right",
			"Border-Inside_Horizontal", "Border-Inside_Vertical" };
	/**
	 * One check per entry of LINES, at the same index.
	 */
	private final JCheckBox[] lineChecks = new JCheckBox[LINES.length];
	private final JCheckBox clearOldCheck = new JCheckBox(Inter.getLocText("Border-Remove_Old"));
	private final JComboBox lineStyleComboBox = new JComboBox();
	private final JLabel colourLabel = new JLabel();
	/**
	 * Never null: setColour turns null into black.
	 */
	private Color colour = Color.BLACK;

	public BorderPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		JPanel presetPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		presetPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border-Presets")));
		// None passes no lines, so every check is cleared, and it also checks "remove the old".
		// The other presets leave that check as it was.
		presetPane.add(createPresetButton(Inter.getLocText("None"), 0, true));
		presetPane.add(createPresetButton(Inter.getLocText("Border-Outside"), BorderStyleChange.OUTSIDE, false));
		presetPane.add(createPresetButton(Inter.getLocText("Border-Inside"), BorderStyleChange.INSIDE, false));
		presetPane.add(createPresetButton(Inter.getLocText("Border-All"), BorderStyleChange.ALL, false));
		add(presetPane, BorderLayout.NORTH);

		JPanel linePane = new JPanel(new BorderLayout());
		linePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border-Lines")));
		// Two columns, so the checks pair up: Top and Left, Bottom and Right, then the two inside
		// lines.
		JPanel checkPane = new JPanel(new GridLayout(0, 2, 8, 0));
		for (int i = 0; i < LINES.length; i++) {
			lineChecks[i] = new JCheckBox(Inter.getLocText(LINE_KEYS[i]));
			checkPane.add(lineChecks[i]);
		}
		linePane.add(checkPane, BorderLayout.CENTER);
		linePane.add(clearOldCheck, BorderLayout.SOUTH);
		add(linePane, BorderLayout.CENTER);

		add(createStylePane(), BorderLayout.SOUTH);
	}

	private JPanel createStylePane() {
		JPanel stylePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		stylePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border-Line")));
		stylePane.add(new JLabel(Inter.getLocText("Border-Line_Style") + ":"));
		for (int i = 0; i < LINE_STYLES.length; i++) {
			// The items are the Integer style constants; the renderer shows their names, and
			// createStyleChange reads the int back.
			lineStyleComboBox.addItem(Integer.valueOf(LINE_STYLES[i]));
		}
		lineStyleComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Shows the localised name instead of the number.
				return super.getListCellRendererComponent(list, lineStyleText(value), index, isSelected, cellHasFocus);
			}
		});
		stylePane.add(lineStyleComboBox);

		colourLabel.setOpaque(true);
		colourLabel.setPreferredSize(new Dimension(32, 16));
		colourLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		colourLabel.setBackground(colour);
		stylePane.add(colourLabel);
		JButton colourButton = new JButton(Inter.getLocText("Border-Colour"));
		colourButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(BorderPane.this, Inter.getLocText("M_Format-Border"), colour);
				// Null when the chooser is cancelled; the colour then stays as it was.
				if (chosen != null) {
					setColour(chosen);
				}
			}
		});
		stylePane.add(colourButton);
		return stylePane;
	}

	/**
	 * A button that checks exactly the given lines; the None button also checks "remove the old
	 * borders".
	 */
	private JButton createPresetButton(String text, final int lines, final boolean clearOld) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setLines(lines);
				if (clearOld) {
					clearOldCheck.setSelected(true);
				}
			}
		});
		return button;
	}

	private static String lineStyleText(Object value) {
		for (int i = 0; i < LINE_STYLES.length; i++) {
			if (value instanceof Integer && ((Integer) value).intValue() == LINE_STYLES[i]) {
				return Inter.getLocText(LINE_STYLE_KEYS[i]);
			}
		}
		// A value not in LINE_STYLES shows as its plain text.
		return String.valueOf(value);
	}

	public String getDialogTitle() {
		return Inter.getLocText("M_Format-Border");
	}

	public int getDialogWidth() {
		return 440;
	}

	public int getDialogHeight() {
		return 320;
	}

	/**
	 * Checks exactly the given lines, an OR of the line constants of BorderStyleChange.
	 */
	public void setLines(int lines) {
		for (int i = 0; i < LINES.length; i++) {
			// Example: TOP | BOTTOM checks Top and Bottom and clears the other four. Bits outside
			// LINES are ignored.
			lineChecks[i].setSelected((lines & LINES[i]) != 0);
		}
	}

	/**
	 * The checked lines, an OR of the line constants of BorderStyleChange.
	 */
	public int getLines() {
		// The inverse of setLines for the six lines in LINES.
		int lines = 0;
		for (int i = 0; i < LINES.length; i++) {
			if (lineChecks[i].isSelected()) {
				lines |= LINES[i];
			}
		}
		return lines;
	}

	public void setColour(Color colour) {
		this.colour = colour == null ? Color.BLACK : colour;
		colourLabel.setBackground(this.colour);
	}

	/**
	 * The change of the cells' styles that the pane holds.
	 */
	public BorderStyleChange createStyleChange() {
		// The first added style is selected by default, so the combo always has a selected item.
		int lineStyle = ((Integer) lineStyleComboBox.getSelectedItem()).intValue();
		return new BorderStyleChange(getLines(), lineStyle, colour, clearOldCheck.isSelected());
	}
}
