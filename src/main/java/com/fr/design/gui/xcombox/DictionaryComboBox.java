package com.fr.design.gui.xcombox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box whose items are values, each shown by its display text. setSelectedItem and
 * getSelectedItem work on the values.
 */
public class DictionaryComboBox extends JComboBox {
	private Object[] values;
	private String[] displays;

	public DictionaryComboBox(Object[] values, String[] displays) {
		// The values are the model's items, so selection works on values while only the rendering
		// uses displays.
		super(values);
		this.values = values;
		this.displays = displays;
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, getDisplay(value), index, isSelected, cellHasFocus);
			}
		});
	}

	private Object getDisplay(Object value) {
		for (int i = 0; i < values.length && i < displays.length; i++) {
			// Values are matched with equals, and a null value matches only null.
			if (values[i] == null ? value == null : values[i].equals(value)) {
				return displays[i];
			}
		}
		// A value with no display, including one past the shorter of the two arrays, is shown as
		// itself.
		return value;
	}
}
