package com.fr.design.actions.cell.style;

import com.fr.base.FRFont;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A font style of the selected cells that is on or off (bold, italic, underline). On the toolbar
 * it is a toggle button that shows whether the selected cell's font has the style.
 */
public abstract class FontStyleToggleAction extends CellStyleAction {

	/**
	 * Whether the font has this action's style.
	 */
	protected abstract boolean hasFontStyle(FRFont font);

	/**
	 * Works out the enabled state, and selects the toggle button when the selected cell's font has
	 * the style.
	 */
	public void update() {
		super.update();
		boolean selected = isEnabled() && hasFontStyle(getSelectedStyle().getFRFont());
		putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
	}

	public Component createToolBarComponent() {
		JToggleButton button = new JToggleButton(this);
		button.setHideActionText(getSmallIcon() != null);
		button.setFocusable(false);
		return button;
	}
}
