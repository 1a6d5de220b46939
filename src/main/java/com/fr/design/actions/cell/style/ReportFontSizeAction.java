/*
 * Fills in FontComboAction's hooks for font size with boxed Integers, so the combo box can match
 * the current size by equals, and the chosen item is cast back when applied.
 */
package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;

/**
 * The font size of the selected cells; on the toolbar a combo box of the sizes 6 to 72.
 */
public class ReportFontSizeAction extends FontComboAction {
	private static final int MIN_SIZE = 6;
	private static final int MAX_SIZE = 72;

	public ReportFontSizeAction() {
		setName(Inter.getLocText("M_Format-Font_Size"));
		setMnemonic('Z');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/fontSize.png"));
	}

	protected Object[] createItems() {
		// Both ends count: 72 - 6 + 1 = 67 items, from sizes[0] = 6 to sizes[66] = 72.
		Integer[] sizes = new Integer[MAX_SIZE - MIN_SIZE + 1];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = Integer.valueOf(MIN_SIZE + i);
		}
		return sizes;
	}

	protected Object getFontValue(FRFont font) {
		// Boxed so it can equal an item; a size outside 6 to 72 matches none.
		return Integer.valueOf(font.getSize());
	}

	protected int getComboBoxWidth() {
		return 56;
	}

	protected FRFont applyFontValue(FRFont font, Object value) {
		return font.applySize(((Integer) value).intValue());
	}
}
