package com.fr.design.gui.xcombox;

import javax.swing.JComboBox;

/**
 * A combo box of Integer items, read and set as plain ints.
 */
public class IntComboBox extends JComboBox {

	public IntComboBox() {
		super();
	}

	/**
	 * Selects the item equal to the value; a value not among the items leaves the selection as it
	 * is.
	 */
	public void setSelectedInt(int value) {
		// Boxed so that the items, which are Integer objects, can be matched by equals.
		setSelectedItem(Integer.valueOf(value));
	}

	/**
	 * The selected value, or -1 when nothing is selected.
	 */
	public int getSelectedInt() {
		Object item = getSelectedItem();
		// Anything else as the selected item, not only null, also reads as -1.
		if (item instanceof Integer) {
			return ((Integer) item).intValue();
		}
		return -1;
	}
}
