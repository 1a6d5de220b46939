package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;

/**
 * Sets the font colour of the selected cells, chosen in a colour chooser.
 */
public class ReportFontForegroundAction extends CellStyleAction {

	public ReportFontForegroundAction() {
		setName(Inter.getLocText("M_Format-Foreground"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/foreground.png"));
	}

	/**
	 * The change that gives a style's font this colour.
	 */
	public static StyleChange createStyleChange(final Color foreground) {
		// The colour is fixed when the change is made, so every cell it is applied to gets the
		// same colour. The cell and the area are not looked at.
		return new StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				return style.deriveFRFont(style.getFRFont().applyForeground(foreground));
			}
		};
	}

	/**
	 * Opens the colour chooser on the selected cell's font colour and gives the colour chosen to
	 * the selected cells; Cancel changes nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		// The chooser starts at the font colour of the selected cell's style. showDialog returns
		// null on Cancel.
		Color color = JColorChooser.showDialog(DesignerContext.getDesignerFrame(), getName(),
				getSelectedStyle().getFRFont().getForeground());
		if (color != null) {
			applyToSelection(createStyleChange(color));
		}
	}
}
