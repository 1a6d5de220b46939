package com.fr.design.gui.core.componenteditor;

import com.fr.base.Inter;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

/**
 * Edits a Boolean with a combo box of true and false.
 */
public class BooleanEditor extends Editor {
	private JComboBox<String> booleanComboBox;

	/**
	 * Starts at true.
	 */
	public BooleanEditor() {
		booleanComboBox = new JComboBox<String>(new String[]{Inter.getLocText("Utils-True"), Inter.getLocText("Utils-False")});
		this.add(booleanComboBox, BorderLayout.CENTER);
	}

	public Object getValue() {
		// Index 0 is true; any other index, -1 included, gives false.
		return Boolean.valueOf(booleanComboBox.getSelectedIndex() == 0);
	}

	/**
	 * Takes a Boolean, or a String read with Boolean.valueOf; other values are ignored.
	 */
	public void setValue(Object value) {
		Boolean b = null;
		if (value instanceof Boolean) {
			b = (Boolean) value;
		} else if (value instanceof String) {
			// Boolean.valueOf gives true only for "true" in any case, so "yes" selects false.
			b = Boolean.valueOf(((String) value).trim());
		}
		if (b != null) {
			booleanComboBox.setSelectedIndex(b.booleanValue() ? 0 : 1);
		}
	}
}
