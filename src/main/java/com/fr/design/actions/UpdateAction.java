package com.fr.design.actions;

import com.fr.design.config.ShortCut;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * A command of the designer's menus and toolbars. Its menu items and buttons follow its name,
 * icon and enabled state; update works out again whether it can run now.
 */
public abstract class UpdateAction extends ShortCut implements Action {
	// keeps the values and the listeners of the Action
	private final AbstractAction values = new AbstractAction() {
		// Left empty: the action run is the subclass's; this object only keeps values, enabled
		// state and listeners.
		public void actionPerformed(java.awt.event.ActionEvent e) {
		}
	};

	/**
	 * Sets the enabled state for what the designer shows now; by default the action is always
	 * enabled.
	 */
	public void update() {
		setEnabled(true);
	}

	public String getName() {
		return (String) getValue(Action.NAME);
	}

	public void setName(String name) {
		putValue(Action.NAME, name);
		// The tooltip is the name too, which shows on toolbar buttons that hide their text.
		putValue(Action.SHORT_DESCRIPTION, name);
	}

	public void setMnemonic(char mnemonic) {
		// Stored upper-case because the key codes of letters are their upper-case chars: 'b' gives
		// 66, VK_B.
		putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic)));
	}

	public void setSmallIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}

	public Icon getSmallIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}

	public void setAccelerator(KeyStroke keyStroke) {
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

	public Object getValue(String key) {
		return values.getValue(key);
	}

	public void putValue(String key, Object value) {
		values.putValue(key, value);
	}

	public boolean isEnabled() {
		return values.isEnabled();
	}

	public void setEnabled(boolean enabled) {
		// The change is reported to the listeners, so menu items and buttons follow it.
		values.setEnabled(enabled);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		values.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		values.removePropertyChangeListener(listener);
	}

	public void intoJPopupMenu(JPopupMenu menu) {
		// The menu makes an item bound to this action.
		menu.add(this);
	}

	public void intoJToolBar(JToolBar toolBar) {
		toolBar.add(createToolBarComponent());
	}

	/**
	 * The toolbar's component for this action: an icon button with the name as its tooltip.
	 */
	public Component createToolBarComponent() {
		JButton button = new JButton(this);
		// The text is hidden only when there is an icon, so a button without one still shows the
		// name.
		button.setHideActionText(getSmallIcon() != null);
		// Not focusable, so clicking it leaves the keyboard focus where it was.
		button.setFocusable(false);
		return button;
	}
}
