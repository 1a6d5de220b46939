package com.fr.design.actions.cell.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * A font style of the selected cells that is on or off (bold, italic, underline). On the toolbar
 * it is a toggle button that shows whether the selected cell's font has the style. Pressing it
 * turns the style on for the whole area when the selected (first) cell lacks it, and off when the
 * selected cell has it.
 */
public abstract class FontStyleToggleAction extends CellStyleAction {

	/**
	 * Whether the font has this action's style.
	 */
	protected abstract boolean hasFontStyle(FRFont font);

	/**
	 * The font with this action's style turned on or off, the rest unchanged.
	 */
	protected abstract FRFont applyFontStyle(FRFont font, boolean on);

	/**
	 * Works out the enabled state, and selects the toggle button when the selected cell's font has
	 * the style.
	 */
	public void update() {
		super.update();
		// A disabled action leaves the button unselected, whatever the font.
		setSelected(isEnabled() && hasFontStyle(getSelectedStyle().getFRFont()));
	}

	public Component createToolBarComponent() {
		return createToggleButton();
	}

	/**
	 * The change that pressing the button makes when the first cell of the area has this style:
	 * the style goes on every cell when the first cell lacks it, and off when it has it.
	 */
	public StyleChange createToggleChange(Style firstCellStyle) {
		// Decided once from the first cell, so a mixed area ends up uniform: a plain first cell
		// and a bold second cell both become bold.
		final boolean on = !hasFontStyle(firstCellStyle.getFRFont());
		return new StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				return style.deriveFRFont(applyFontStyle(style.getFRFont(), on));
			}
		};
	}

	/**
	 * Turns the style on or off for the selected cells, by the selected cell's font.
	 */
	public void actionPerformed(ActionEvent e) {
		// An empty first place counts with the default style.
		applyToSelection(createToggleChange(getSelectedStyle()));
	}
}
