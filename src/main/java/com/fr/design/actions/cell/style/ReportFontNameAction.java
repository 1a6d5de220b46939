package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;

import java.awt.GraphicsEnvironment;

/**
 * The font name of the selected cells; on the toolbar a combo box of the font families of this
 * computer.
 */
public class ReportFontNameAction extends FontComboAction {

	public ReportFontNameAction() {
		setName(Inter.getLocText("M_Format-Font_Name"));
		setMnemonic('N');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/fontName.png"));
	}

	protected Object[] createItems() {
		// The items are Strings, which applyFontValue casts back to. The list holds only the
		// families installed on this machine.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	protected Object getFontValue(FRFont font) {
		return font.getName();
	}

	protected int getComboBoxWidth() {
		return 140;
	}

	protected FRFont applyFontValue(FRFont font, Object value) {
		return font.applyName((String) value);
	}
}
