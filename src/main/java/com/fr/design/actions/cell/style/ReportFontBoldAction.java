package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;

import java.awt.Font;

/**
 * Makes the font of the selected cells bold or not; a toggle button on the toolbar.
 */
public class ReportFontBoldAction extends FontStyleToggleAction {

	public ReportFontBoldAction() {
		setName(Inter.getLocText("M_Format-Bold"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/bold.png"));
	}

	protected boolean hasFontStyle(FRFont font) {
		return font.isBold();
	}

	protected FRFont applyFontStyle(FRFont font, boolean on) {
		// OR adds BOLD and AND NOT removes it, keeping other bits. BOLD|ITALIC (3) turned off
		// gives ITALIC (2).
		return font.applyStyle(on ? font.getStyle() | Font.BOLD : font.getStyle() & ~Font.BOLD);
	}
}
