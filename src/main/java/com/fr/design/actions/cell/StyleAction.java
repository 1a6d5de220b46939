package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.design.actions.cell.style.CellStyleAction;
import com.fr.design.format.StylePane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.report.CellElement;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Edits the style of the selected cells in a StylePane.
 */
public class StyleAction extends CellStyleAction {

	public StyleAction() {
		setName(Inter.getLocText("M_Cell-Style"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/style.png"));
	}

	/**
	 * Shows the style of the first cell of the selected area (the default style at an empty place);
	 * after OK every cell of the area gets, with undo, the parts of the style that were changed in
	 * the dialog, and keeps its own other parts. Cancel changes nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		// Kept to compare with the edited style, so that only the parts changed in the dialog
		// reach the cells.
		Style shown = getSelectedStyle();
		StylePane pane = new StylePane();
		pane.populate(shown);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		EditedStyleChange change = new EditedStyleChange(shown, pane.update(), pane.getBorderStyleChange());
		// OK with nothing changed records no undo step and fires no data change.
		if (!change.isEmpty()) {
			applyToSelection(change);
		}
	}

	/**
	 * The parts in which the edited style differs from the shown one (the format, each part of the
	 * font, each alignment, the background), put into each cell's own style, and the lines of the
	 * Border tab drawn over the whole area.
	 */
	private static class EditedStyleChange implements NeighbourStyleChange {
		private final Style shown;
		private final Style edited;
		private final BorderStyleChange borderChange;

		EditedStyleChange(Style shown, Style edited, BorderStyleChange borderChange) {
			this.shown = shown;
			this.edited = edited;
			this.borderChange = borderChange;
		}

		boolean isEmpty() {
			// Border lines come only through borderChange, so the two styles are compared for the
			// other parts.
			return borderChange.isEmpty() && shown.equals(edited);
		}

		public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
			// Each part is applied only when it differs. Changing only the size from 10 to 12
			// leaves each cell's own font name, colour and format as they were.
			if (!ComparatorUtils.equals(shown.getFormat(), edited.getFormat())) {
				style = style.deriveFormat(edited.getFormat());
			}
			// The font is compared part by part, so a cell with another font name keeps that name
			// when only the size was changed.
			FRFont from = shown.getFRFont();
			FRFont to = edited.getFRFont();
			FRFont font = style.getFRFont();
			if (!from.getName().equals(to.getName())) {
				font = font.applyName(to.getName());
			}
			if (from.getStyle() != to.getStyle()) {
				font = font.applyStyle(to.getStyle());
			}
			if (from.getSize() != to.getSize()) {
				font = font.applySize(to.getSize());
			}
			if (!from.getForeground().equals(to.getForeground())) {
				font = font.applyForeground(to.getForeground());
			}
			if (from.isUnderline() != to.isUnderline()) {
				font = font.applyUnderline(to.isUnderline());
			}
			// Called even when no font part changed, and then it gives the cell its own font back.
			style = style.deriveFRFont(font);
			if (shown.getHorizontalAlignment() != edited.getHorizontalAlignment()) {
				style = style.deriveHorizontalAlignment(edited.getHorizontalAlignment());
			}
			if (shown.getVerticalAlignment() != edited.getVerticalAlignment()) {
				style = style.deriveVerticalAlignment(edited.getVerticalAlignment());
			}
			if (!ComparatorUtils.equals(shown.getBackground(), edited.getBackground())) {
				style = style.deriveBackground(edited.getBackground());
			}
			// The borders go last, over the other parts, and use the cell's place in the area.
			return borderChange.isEmpty() ? style : borderChange.changeStyle(style, cellElement, area);
		}

		public Style changeNeighbourStyle(Style style, CellElement cellElement, Rectangle area) {
			return borderChange.changeNeighbourStyle(style, cellElement, area);
		}
	}
}
