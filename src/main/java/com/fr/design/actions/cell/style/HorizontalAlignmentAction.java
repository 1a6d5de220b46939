package com.fr.design.actions.cell.style;

import com.fr.base.Style;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Gives the selected cells one horizontal alignment. On the toolbar it is a toggle button that is
 * selected while the selected cell has that alignment.
 */
public abstract class HorizontalAlignmentAction extends CellStyleAction {

	/**
	 * SwingConstants.LEFT, CENTER or RIGHT.
	 */
	protected abstract int getHorizontalAlignment();

	/**
	 * Works out the enabled state, and selects the toggle button when the selected cell has this
	 * alignment.
	 */
	public void update() {
		super.update();
		// A disabled action leaves the button unselected, whatever the alignment.
		setSelected(isEnabled() && getSelectedStyle().getHorizontalAlignment() == getHorizontalAlignment());
	}

	public Component createToolBarComponent() {
		return createToggleButton();
	}

	/**
	 * The change that gives a style this action's alignment.
	 */
	public StyleChange createStyleChange() {
		final int alignment = getHorizontalAlignment();
		return new StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				// Only the horizontal alignment changes. Pressing a selected button again does not
				// undo it.
				return style.deriveHorizontalAlignment(alignment);
			}
		};
	}

	/**
	 * Gives the selected cells this alignment.
	 */
	public void actionPerformed(ActionEvent e) {
		applyToSelection(createStyleChange());
	}
}
