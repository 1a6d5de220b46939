package com.fr.design.actions.cell.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * A font setting of the selected cells chosen from a list (font name, font size). On the toolbar
 * it is a combo box that shows the selected cell's setting; choosing an item runs actionPerformed.
 */
public abstract class FontComboAction extends CellStyleAction {
	private JComboBox comboBox;
	// true while update puts the selected cell's setting into the combo box, so that this is not
	// taken as the user's choice
	private boolean populating = false;

	/**
	 * The items of the combo box.
	 */
	protected abstract Object[] createItems();

	/**
	 * The item that stands for the font's setting.
	 */
	protected abstract Object getFontValue(FRFont font);

	/**
	 * The font with the setting that the item stands for, the rest unchanged.
	 */
	protected abstract FRFont applyFontValue(FRFont font, Object value);

	/**
	 * The width of the combo box on the toolbar.
	 */
	protected abstract int getComboBoxWidth();

	/**
	 * The one combo box of this action, made on first use; it follows this action's enabled state.
	 */
	public Component createToolBarComponent() {
		// One combo box per action, and later calls return the same one.
		if (comboBox == null) {
			comboBox = new JComboBox(createItems());
			comboBox.setFocusable(false);
			Dimension size = new Dimension(getComboBoxWidth(), comboBox.getPreferredSize().height);
			comboBox.setPreferredSize(size);
			comboBox.setMaximumSize(size);
			// setAction makes the combo box follow the enabled state and makes a choice run
			// actionPerformed.
			comboBox.setAction(this);
			// The box shows the selected cell's setting as soon as it is made.
			update();
		}
		return comboBox;
	}

	/**
	 * Works out the enabled state, and shows the selected cell's setting in the combo box.
	 */
	public void update() {
		super.update();
		if (comboBox == null) {
			return;
		}
		// setSelectedItem fires an action event, which runs actionPerformed. The flag makes
		// getChosenValue give null so nothing is applied, and finally resets it even on an
		// exception.
		populating = true;
		try {
			comboBox.setSelectedItem(getFontValue(getSelectedStyle().getFRFont()));
		} finally {
			populating = false;
		}
	}

	/**
	 * The item the user chose in the combo box, or null while update is showing the selected
	 * cell's setting.
	 */
	protected Object getChosenValue() {
		// Also null before the combo box exists.
		return populating || comboBox == null ? null : comboBox.getSelectedItem();
	}

	/**
	 * The change that gives a style the setting that the item stands for.
	 */
	public StyleChange createStyleChange(final Object value) {
		return new StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				return style.deriveFRFont(applyFontValue(style.getFRFont(), value));
			}
		};
	}

	/**
	 * Gives the selected cells the setting the user chose in the combo box; does nothing while
	 * update is showing the selected cell's setting.
	 */
	public void actionPerformed(ActionEvent e) {
		Object value = getChosenValue();
		// Null means the event came from update, not from the user.
		if (value != null) {
			applyToSelection(createStyleChange(value));
		}
	}
}
