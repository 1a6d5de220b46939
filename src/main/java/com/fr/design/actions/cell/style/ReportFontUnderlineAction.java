package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;

/**
 * Makes the font of the selected cells underlined or not; a toggle button on the toolbar.
 */
public class ReportFontUnderlineAction extends FontStyleToggleAction {

	public ReportFontUnderlineAction() {
		setName(Inter.getLocText("M_Format-Underline"));
		setMnemonic('U');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/underline.png"));
	}

	protected boolean hasFontStyle(FRFont font) {
		return font.isUnderline();
	}

	protected FRFont applyFontStyle(FRFont font, boolean on) {
		// Underline has its own boolean setter, unlike italic, which changes a bit of getStyle().
		return font.applyUnderline(on);
	}
}
