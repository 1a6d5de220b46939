package com.fr.design.format;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.design.actions.cell.BorderPane;
import com.fr.design.actions.cell.BorderStyleChange;
import com.fr.design.gui.ColorButton;
import com.fr.dialog.BasicPane;
import com.fr.report.DefaultCellElement;
import com.fr.report.cellElement.TextFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The cell style dialog: tabs for the format, the font, the alignment, the borders and the
 * background of one style. populate shows a style and update gives it back with the edits. The
 * Border tab is the border dialog's BorderPane: its lines are drawn over the shown style's
 * borders, as on a single cell, and getBorderStyleChange gives them for a whole area.
 */
public class StylePane extends BasicPane {
	/**
	 * These are indexes into FORMAT_KEYS and PATTERNS, which must keep this order.
	 */
	private static final int GENERAL = 0;
	private static final int NUMBER = 1;
	private static final int DATE = 2;
	private static final int TEXT = 3;
	private static final String[] FORMAT_KEYS = { "Style-General", "Number", "Date", "Text" };
	/**
	 * General and Text have no patterns, so the pattern box is disabled for them.
	 */
	private static final String[][] PATTERNS = { {},
			{ "#,##0.00", "#,##0", "0.00", "0", "0.00%", "0%", "0.00E0" },
			{ "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss", "HH:mm:ss" }, {} };

	/**
	 * The font style box's index maps into this array, in the order of FONT_STYLE_KEYS.
	 */
	private static final int[] FONT_STYLES = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC };
	private static final String[] FONT_STYLE_KEYS = { "Style-Plain", "M_Format-Bold", "M_Format-Italic",
			"Style-Bold_Italic" };
	/**
	 * Sizes 6 to 72 are listed. populate appends any other size a style has.
	 */
	private static final int MIN_SIZE = 6;
	private static final int MAX_SIZE = 72;

	// Default is the value's own alignment (SwingConstants.LEADING)
	private static final int[] HORIZONTALS = { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT,
			SwingConstants.LEADING };
	private static final String[] HORIZONTAL_KEYS = { "Style-Align_Left", "M_Format-Align_Center",
			"Style-Align_Right", "Style-Align_Default" };
	/**
	 * There is no default entry. An alignment not listed here, or in HORIZONTALS, shows the first
	 * entry.
	 */
	private static final int[] VERTICALS = { SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM };
	private static final String[] VERTICAL_KEYS = { "Style-Align_Top", "M_Format-Align_Center",
			"Style-Align_Bottom" };

	// the style shown; the parts the pane does not edit come from it
	private Style style = Style.getInstance();

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JComboBox formatTypeComboBox = createComboBox(FORMAT_KEYS);
	private final JComboBox patternComboBox = new JComboBox();
	private final JComboBox fontNameComboBox = new JComboBox(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox fontStyleComboBox = createComboBox(FONT_STYLE_KEYS);
	private final JComboBox fontSizeComboBox = new JComboBox();
	private final ColorButton foregroundButton = new ColorButton(Inter.getLocText("M_Format-Foreground"));
	private final JCheckBox underlineCheckBox = new JCheckBox(Inter.getLocText("M_Format-Underline"));
	private final JComboBox horizontalComboBox = createComboBox(HORIZONTAL_KEYS);
	private final JComboBox verticalComboBox = createComboBox(VERTICAL_KEYS);
	/**
	 * Not final, because populate puts in a new BorderPane.
	 */
	private BorderPane borderPane = new BorderPane();
	private final JRadioButton noBackgroundButton = new JRadioButton(Inter.getLocText("Style-No_Fill"));
	private final JRadioButton backgroundButton = new JRadioButton(Inter.getLocText("Style-Colour"));
	private final ColorButton backgroundColorButton = new ColorButton(Inter.getLocText("M_Format-Background"));

	public StylePane() {
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);

		// Editable so the user can type a pattern of their own. getPattern reads the editor.
		patternComboBox.setEditable(true);
		formatTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This also fires when populate selects the type, which is why populate shows the
				// style's own pattern after it.
				showPatterns(null);
			}
		});
		tabbedPane.addTab(Inter.getLocText("Style-Format"), createFormPane(new String[] { "Type", "Style-Pattern" },
				new Component[] { formatTypeComboBox, patternComboBox }));

		for (int size = MIN_SIZE; size <= MAX_SIZE; size++) {
			fontSizeComboBox.addItem(Integer.valueOf(size));
		}
		tabbedPane.addTab(Inter.getLocText("Style-Font"), createFormPane(
				new String[] { "M_Format-Font_Name", "Style-Font_Style", "M_Format-Font_Size", "M_Format-Foreground", "" },
				new Component[] { fontNameComboBox, fontStyleComboBox, fontSizeComboBox, foregroundButton,
						underlineCheckBox }));

		tabbedPane.addTab(Inter.getLocText("Style-Alignment"), createFormPane(
				new String[] { "Style-Horizontal", "Style-Vertical" },
				new Component[] { horizontalComboBox, verticalComboBox }));

		tabbedPane.addTab(Inter.getLocText("M_Format-Border"), borderPane);

		ButtonGroup group = new ButtonGroup();
		group.add(noBackgroundButton);
		group.add(backgroundButton);
		backgroundColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Picking a background colour also chooses the colour option.
				backgroundButton.setSelected(true);
			}
		});
		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		colorPane.add(backgroundButton);
		colorPane.add(backgroundColorButton);
		tabbedPane.addTab(Inter.getLocText("M_Format-Background"), createFormPane(new String[] { "", "" },
				new Component[] { noBackgroundButton, colorPane }));
		// The fields start out showing a default style.
		populate(Style.getInstance());
	}

	private static JComboBox createComboBox(String[] keys) {
		JComboBox comboBox = new JComboBox();
		for (int i = 0; i < keys.length; i++) {
			comboBox.addItem(Inter.getLocText(keys[i]));
		}
		return comboBox;
	}

	/**
	 * The fields in rows at the top of a pane, each after the text of its label key ("" for none).
	 */
	private static JPanel createFormPane(String[] labelKeys, Component[] fields) {
		JPanel formPane = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < fields.length; i++) {
			constraints.gridy = i;
			constraints.gridx = 0;
			constraints.weightx = 0;
			constraints.fill = GridBagConstraints.NONE;
			// An empty key gives an empty label, which keeps the field in the second column.
			formPane.add(new JLabel(labelKeys[i].length() == 0 ? "" : Inter.getLocText(labelKeys[i]) + ":"),
					constraints);
			constraints.gridx = 1;
			constraints.weightx = 1;
			// Combo boxes stretch across the row; other fields keep their preferred size.
			constraints.fill = fields[i] instanceof JComboBox ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
			formPane.add(fields[i], constraints);
		}
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		pane.add(formPane, BorderLayout.NORTH);
		return pane;
	}

	public String getDialogTitle() {
		return Inter.getLocText("M_Cell-Style");
	}

	public int getDialogWidth() {
		return 480;
	}

	public int getDialogHeight() {
		return 400;
	}

	/**
	 * Shows the style; the Border tab starts with no lines, which keeps the style's borders.
	 */
	public void populate(Style style) {
		this.style = style == null ? Style.getInstance() : style;
		Format format = this.style.getFormat();
		// Any format other than these three is shown as General.
		int type = format instanceof DecimalFormat ? NUMBER : format instanceof SimpleDateFormat ? DATE
				: format instanceof TextFormat ? TEXT : GENERAL;
		formatTypeComboBox.setSelectedIndex(type);
		showPatterns(patternOf(format));

		FRFont font = this.style.getFRFont();
		selectItem(fontNameComboBox, font.getName());
		// A font style not in FONT_STYLES shows plain.
		fontStyleComboBox.setSelectedIndex(Math.max(0, indexOf(FONT_STYLES, font.getStyle())));
		selectItem(fontSizeComboBox, Integer.valueOf(font.getSize()));
		foregroundButton.setColor(font.getForeground());
		underlineCheckBox.setSelected(font.isUnderline());

		horizontalComboBox.setSelectedIndex(Math.max(0, indexOf(HORIZONTALS, this.style.getHorizontalAlignment())));
		verticalComboBox.setSelectedIndex(Math.max(0, indexOf(VERTICALS, this.style.getVerticalAlignment())));

		// a new border pane, as the old one can not be cleared
		int borderIndex = tabbedPane.indexOfComponent(borderPane);
		borderPane = new BorderPane();
		tabbedPane.setComponentAt(borderIndex, borderPane);

		Color background = this.style.getBackground();
		// White is only the colour button's starting colour. With no fill selected, update gives
		// no background.
		noBackgroundButton.setSelected(background == null);
		backgroundButton.setSelected(background != null);
		backgroundColorButton.setColor(background == null ? Color.WHITE : background);
	}

	/**
	 * The shown style with the edits; a pattern that is not valid keeps the shown format.
	 */
	public Style update() {
		// The size box holds only Integers: sizes 6 to 72, plus any added by selectItem.
		FRFont font = FRFont.getInstance((String) fontNameComboBox.getSelectedItem(),
				FONT_STYLES[fontStyleComboBox.getSelectedIndex()],
				((Integer) fontSizeComboBox.getSelectedItem()).intValue(), foregroundButton.getColor(),
				underlineCheckBox.isSelected());
		// Starting from the shown style keeps everything this pane does not edit.
		Style edited = style.deriveFRFont(font)
				.deriveHorizontalAlignment(HORIZONTALS[horizontalComboBox.getSelectedIndex()])
				.deriveVerticalAlignment(VERTICALS[verticalComboBox.getSelectedIndex()])
				.deriveBackground(backgroundButton.isSelected() ? backgroundColorButton.getColor() : null);
		try {
			edited = edited.deriveFormat(createFormat());
		} catch (IllegalArgumentException e) {
			// checkValid tells the user; the shown format stays
		}
		// The lines are applied as to a single cell at 0,0 in a 1 by 1 area, so the outer lines
		// all fall on this one style.
		return getBorderStyleChange().changeStyle(edited, new DefaultCellElement(0, 0), new Rectangle(0, 0, 1, 1));
	}

	/**
	 * The lines of the Border tab, as a change of the borders of a selected area.
	 */
	public BorderStyleChange getBorderStyleChange() {
		return borderPane.createStyleChange();
	}

	/**
	 * Refuses a number or date pattern that is empty or that the format does not take.
	 */
	public void checkValid() throws Exception {
		try {
			createFormat();
		} catch (IllegalArgumentException e) {
			throw new Exception(Inter.getLocText("Style-Invalid_Pattern") + ": " + getPattern());
		}
	}

	/**
	 * The format of the Format tab: the shown one when neither its type nor its pattern changed.
	 *
	 * @throws IllegalArgumentException when the pattern is empty or not valid
	 */
	private Format createFormat() {
		int type = formatTypeComboBox.getSelectedIndex();
		String pattern = getPattern();
		Format shown = style.getFormat();
		if (type == NUMBER || type == DATE) {
			// DecimalFormat and SimpleDateFormat both accept an empty pattern, so an empty one is
			// refused here.
			if (pattern.length() == 0) {
				throw new IllegalArgumentException(pattern);
			}
			// When neither the type nor the pattern has changed, the shown format object is kept,
			// along with its symbols and other settings.
			if (pattern.equals(patternOf(shown)) && (type == NUMBER ? shown instanceof DecimalFormat
					: shown instanceof SimpleDateFormat)) {
				return shown;
			}
			// Both constructors throw IllegalArgumentException for a pattern they do not take.
			return type == NUMBER ? new DecimalFormat(pattern) : new SimpleDateFormat(pattern);
		}
		// General gives a null format.
		return type == TEXT ? TextFormat.getInstance() : null;
	}

	private String getPattern() {
		// The editor's item is read, not the selected item, so text typed but not yet committed is
		// included.
		Object pattern = patternComboBox.getEditor().getItem();
		return pattern == null ? "" : pattern.toString().trim();
	}

	/**
	 * Fills the pattern box with the patterns of the chosen type and shows the given pattern, or
	 * the type's first one when it is null; only numbers and dates have patterns.
	 */
	private void showPatterns(String pattern) {
		String[] patterns = PATTERNS[formatTypeComboBox.getSelectedIndex()];
		patternComboBox.removeAllItems();
		for (int i = 0; i < patterns.length; i++) {
			patternComboBox.addItem(patterns[i]);
		}
		// The box is editable, so a style's own pattern shows even when it is not in PATTERNS. For
		// example, "0.000" shows although the list has only "0.00".
		patternComboBox.setSelectedItem(pattern != null ? pattern : patterns.length > 0 ? patterns[0] : "");
		patternComboBox.setEnabled(patterns.length > 0);
	}

	private static String patternOf(Format format) {
		if (format instanceof DecimalFormat) {
			return ((DecimalFormat) format).toPattern();
		} else if (format instanceof SimpleDateFormat) {
			return ((SimpleDateFormat) format).toPattern();
		}
		return null;
	}

	/**
	 * Selects the item, adding it first when the box does not have it.
	 */
	private static void selectItem(JComboBox comboBox, Object item) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			// Items are compared with equals, so the item must be of the box's own type: a String
			// for names, an Integer for sizes.
			if (comboBox.getItemAt(i).equals(item)) {
				comboBox.setSelectedIndex(i);
				return;
			}
		}
		// A font not installed here, or a size outside 6 to 72, is appended so the style's value
		// is kept.
		comboBox.addItem(item);
		comboBox.setSelectedItem(item);
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}
}
