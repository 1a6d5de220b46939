package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;

import java.awt.Font;

/**
 * Makes the font of the selected cells italic or not; a toggle button on the toolbar.
 */
public class ReportFontItalicAction extends FontStyleToggleAction {

	public ReportFontItalicAction() {
		setName(Inter.getLocText("M_Format-Italic"));
		setMnemonic('I');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/italic.png"));
	}

	protected boolean hasFontStyle(FRFont font) {
		return font.isItalic();
	}

	protected FRFont applyFontStyle(FRFont font, boolean on) {
		// Only the ITALIC bit changes, so bold stays. For example, BOLD|ITALIC (3) turned off
		// gives 3 & ~2 = 1, which is bold.
		return font.applyStyle(on ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC);
	}
}
