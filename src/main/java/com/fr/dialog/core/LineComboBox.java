package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.base.Style;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Chooses one of the line styles given (the Style border constants), shown by their names.
 */
public class LineComboBox extends JComboBox {

	public LineComboBox(int[] lineStyles) {
		for (int i = 0; i < lineStyles.length; i++) {
			// Items are boxed ints, so setSelectedItem and getSelectedItem match by value.
			addItem(Integer.valueOf(lineStyles[i]));
		}
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Only the text is replaced; colours and focus painting from the default renderer
				// are kept.
				setText(lineStyleText(value));
				return this;
			}
		});
	}

	private static String lineStyleText(Object value) {
		// A null value, as when nothing is selected, shows as none; so does any style other than
		// thin, thick and dashed.
		int style = value instanceof Integer ? ((Integer) value).intValue() : Style.BORDER_NONE;
		switch (style) {
		case Style.BORDER_THIN:
			return Inter.getLocText("Border-Thin");
		case Style.BORDER_THICK:
			return Inter.getLocText("Border-Thick");
		case Style.BORDER_DASHED:
			return Inter.getLocText("Border-Dashed");
		default:
			return Inter.getLocText("None");
		}
	}

	/**
	 * Selects the style; one that is not listed leaves the selection as it is.
	 */
	public void setSelectedLineStyle(int lineStyle) {
		setSelectedItem(Integer.valueOf(lineStyle));
	}

	/**
	 * The style chosen; the first one listed when none is.
	 */
	public int getSelectedLineStyle() {
		Object item = getSelectedItem();
		return item instanceof Integer ? ((Integer) item).intValue() : ((Integer) getItemAt(0)).intValue();
	}
}
