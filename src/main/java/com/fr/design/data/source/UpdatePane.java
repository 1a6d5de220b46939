package com.fr.design.data.source;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A pane that shows one object and writes its edits back into that same object.
 */
public abstract class UpdatePane extends JPanel {
	/**
	 * Null until set.
	 */
	private PropertyChangeListener propertyChangeListener;

	/**
	 * Shows the object.
	 */
	public abstract void populate(Object object);

	/**
	 * Writes the edits into the object given to populate.
	 */
	public abstract void update();

	/**
	 * The listener the pane calls when its fields are edited, so the owner can show the change at
	 * once; null when none is set.
	 */
	public PropertyChangeListener getPropertyChangeListener() {
		return propertyChangeListener;
	}

	public void setPropertyChangeListener(PropertyChangeListener listener) {
		// Null removes the listener.
		this.propertyChangeListener = listener;
	}
}
