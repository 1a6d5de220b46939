package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.design.mainframe.DesignerContext;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Sets the background colour of the selected cells. The toolbar button opens a small menu under
 * it: "No Fill" takes the background away, "More Colours..." opens a colour chooser.
 */
public class StyleBackgroundAction extends CellStyleAction {

	public StyleBackgroundAction() {
		setName(Inter.getLocText("M_Format-Background"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/background.png"));
	}

	/**
	 * The change that gives a style this background colour; null for no background.
	 */
	public static StyleChange createStyleChange(final Color background) {
		return new StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				// A null background removes the fill; "No Fill" passes null. The colour is fixed
				// when the change is made.
				return style.deriveBackground(background);
			}
		};
	}

	/**
	 * From the toolbar button, shows the menu of "No Fill" and "More Colours..." under it; from
	 * elsewhere (a menu item), opens the colour chooser at once.
	 */
	public void actionPerformed(ActionEvent e) {
		// A null event has no source, so the chooser opens at once.
		Object source = e == null ? null : e.getSource();
		// JMenuItem is an AbstractButton too, so it is excluded to send menu items straight to the
		// chooser. popup.show needs the button on screen.
		if (source instanceof AbstractButton && !(source instanceof JMenuItem)
				&& ((Component) source).isShowing()) {
			showChoices((Component) source);
		} else {
			chooseColour();
		}
	}

	private void showChoices(Component button) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem noFillItem = new JMenuItem(Inter.getLocText("Style-No_Fill"));
		noFillItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyToSelection(createStyleChange(null));
			}
		});
		popup.add(noFillItem);
		JMenuItem moreItem = new JMenuItem(Inter.getLocText("Style-More_Colours"));
		moreItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseColour();
			}
		});
		popup.add(moreItem);
		// At x 0 and y equal to the button's height, the popup opens just below the button's
		// bottom left corner.
		popup.show(button, 0, button.getHeight());
	}

	/**
	 * Opens the colour chooser on the selected cell's background; Cancel changes nothing.
	 */
	private void chooseColour() {
		Color background = getSelectedStyle().getBackground();
		Color color = JColorChooser.showDialog(DesignerContext.getDesignerFrame(), getName(),
				background == null ? Color.WHITE : background);
		if (color != null) {
			applyToSelection(createStyleChange(color));
		}
	}
}
