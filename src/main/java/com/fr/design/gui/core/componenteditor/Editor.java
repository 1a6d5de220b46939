package com.fr.design.gui.core.componenteditor;

import com.fr.cell.core.GUICoreUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A small panel that edits one value of a given kind, such as a number, a date or a formula.
 * getValue gives the value as the fields hold it now; setValue shows a value in the fields.
 */
public abstract class Editor extends JPanel {

	public Editor() {
		// Subclasses place their fields at CENTER and EAST, so they rely on this layout.
		this.setLayout(new BorderLayout());
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/**
	 * Enables or disables the editor together with all of its fields.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Component[] children = this.getComponents();
		for (int i = 0; i < children.length; i++) {
			// A JPanel does not pass setEnabled on to its children, so each one is passed on here.
			GUICoreUtils.setEnabled(children[i], enabled);
		}
	}
}
