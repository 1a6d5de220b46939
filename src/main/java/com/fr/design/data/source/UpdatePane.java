package com.fr.design.data.source;

import javax.swing.JPanel;

/**
 * A pane that shows one object and writes its edits back into that same object.
 */
public abstract class UpdatePane extends JPanel {

	/**
	 * Shows the object.
	 */
	public abstract void populate(Object object);

	/**
	 * Writes the edits into the object given to populate.
	 */
	public abstract void update();
}
