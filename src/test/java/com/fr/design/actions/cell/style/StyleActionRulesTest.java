/*
 * Tests CellStyleAction.applyStyleChange, the apply path the style actions share, on a JWorkSheet
 * pane with a chosen selection. The tests cover which places of a selected area a change reaches,
 * where empty places get new cells and a merged cell is changed once. They also check that undo
 * restores old styles and removes cells it created, and that the bold toggle follows the first
 * cell. BorderStyleChange is checked for outside, inside, all and clearing lines, including the
 * neighbour cell that shares an edge with the area.
 */
package com.fr.design.actions.cell.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.cell.GridSelection;
import com.fr.cell.JWorkSheet;
import com.fr.design.actions.cell.BorderStyleChange;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The rules of the style actions, through their shared apply path on a real sheet pane: which
 * cells an area change reaches, undo, the toggle rule and the border rule.
 */
public class StyleActionRulesTest {

	/** A sheet pane with the area of columns x.. and rows y.. selected. */
	private static JWorkSheet paneWithSelection(WorkSheet sheet, int x, int y, int width, int height) {
		JWorkSheet pane = new JWorkSheet(sheet);
		// The rectangle is x, y, width, height in columns and rows, so (0, 0, 2, 2) covers columns
		// 0 to 1 and rows 0 to 1.
		pane.setGridSelection(new GridSelection(GridSelection.CELL, new Rectangle(x, y, width, height)));
		return pane;
	}

	private static Style styleAt(JWorkSheet pane, int column, int row) {
		// Expects a cell at the place; callers use it only where a change has made or kept one.
		return pane.getEditingReport().getCellElement(column, row).getStyle();
	}

	@Test
	public void emptyPlacesOfTheAreaGetCells() {
		WorkSheet sheet = new WorkSheet();
		// Only column 0, row 0 holds a cell; the other three places of the 2 by 2 area are empty.
		sheet.addCellElement(new DefaultCellElement(0, 0, "a"));
		JWorkSheet pane = paneWithSelection(sheet, 0, 0, 2, 2);

		// The call returns true here, where styles were changed.
		assertTrue(CellStyleAction.applyStyleChange(pane, StyleBackgroundAction.createStyleChange(Color.YELLOW)));

		for (int row = 0; row < 2; row++) {
			for (int column = 0; column < 2; column++) {
				assertNotNull(sheet.getCellElement(column, row));
				assertEquals(Color.YELLOW, styleAt(pane, column, row).getBackground());
			}
		}
		// The existing cell keeps its value; only its style changes.
		assertEquals("a", sheet.getCellElement(0, 0).getValue());
		// Column 2 lies outside the area and stays empty.
		assertNull(sheet.getCellElement(2, 0));
	}

	@Test
	public void aMergedCellIsChangedOnce() {
		WorkSheet sheet = new WorkSheet();
		// One cell spanning 2 columns and 2 rows fills the whole selected area.
		DefaultCellElement merged = new DefaultCellElement(0, 0, 2, 2, "m");
		sheet.addCellElement(merged);
		JWorkSheet pane = paneWithSelection(sheet, 0, 0, 2, 2);
		// A one-element array lets the anonymous class count its calls.
		final int[] calls = new int[1];

		CellStyleAction.applyStyleChange(pane, new CellStyleAction.StyleChange() {
			public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
				calls[0]++;
				return style.deriveFRFont(style.getFRFont().applySize(style.getFRFont().getSize() + 1));
			}
		});

		// Four places are covered yet the change ran once, because one merged cell covers them
		// all.
		assertEquals(1, calls[0]);
		assertEquals(Style.getInstance().getFRFont().getSize() + 1, merged.getStyle().getFRFont().getSize());
		// no new cell was put under the merged one
		assertEquals(merged, sheet.getCellElement(1, 1));
	}

	@Test
	public void undoBringsTheOldStylesBack() {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement cell = new DefaultCellElement(0, 0, "a");
		cell.setStyle(Style.getInstance().deriveHorizontalAlignment(SwingConstants.RIGHT));
		sheet.addCellElement(cell);
		// The area adds the empty place at column 1 to the right-aligned cell.
		JWorkSheet pane = paneWithSelection(sheet, 0, 0, 2, 1);

		CellStyleAction.applyStyleChange(pane, new AlignmentCenterAction().createStyleChange());
		assertEquals(SwingConstants.CENTER, styleAt(pane, 0, 0).getHorizontalAlignment());
		assertTrue(pane.canUndo());

		pane.undo();
		assertEquals(SwingConstants.RIGHT, styleAt(pane, 0, 0).getHorizontalAlignment());
		// Undo also removes the cell the change had created at column 1.
		assertNull(pane.getEditingReport().getCellElement(1, 0));
	}

	@Test
	public void boldWhenTheFirstCellIsNotAndPlainWhenItIs() {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement boldCell = new DefaultCellElement(1, 0, "b");
		boldCell.setStyle(Style.getInstance().deriveFRFont(Style.getInstance().getFRFont().applyStyle(Font.BOLD)));
		sheet.addCellElement(boldCell);
		JWorkSheet pane = paneWithSelection(sheet, 0, 0, 2, 1);
		ReportFontBoldAction bold = new ReportFontBoldAction();

		// the first cell is empty, so not bold: the whole area becomes bold
		CellStyleAction.applyStyleChange(pane, bold.createToggleChange(Style.getInstance()));
		assertTrue(styleAt(pane, 0, 0).getFRFont().isBold());
		assertTrue(styleAt(pane, 1, 0).getFRFont().isBold());

		// now the first cell is bold: the whole area becomes plain
		CellStyleAction.applyStyleChange(pane, bold.createToggleChange(styleAt(pane, 0, 0)));
		assertFalse(styleAt(pane, 0, 0).getFRFont().isBold());
		assertFalse(styleAt(pane, 1, 0).getFRFont().isBold());
	}

	@Test
	public void outsideLinesGoOnlyOnTheEdgesOfTheArea() {
		JWorkSheet pane = paneWithSelection(new WorkSheet(), 1, 1, 3, 3);

		// The area covers columns and rows 1 to 3, so only its edge sides get the thick red line.
		CellStyleAction.applyStyleChange(pane, new BorderStyleChange(BorderStyleChange.OUTSIDE, Style.BORDER_THICK,
				Color.RED, false));

		// Top left corner: top and left are area edges, bottom and right face inside cells.
		Style corner = styleAt(pane, 1, 1);
		assertEquals(Style.BORDER_THICK, corner.getBorderTop());
		assertEquals(Style.BORDER_THICK, corner.getBorderLeft());
		assertEquals(Style.BORDER_NONE, corner.getBorderBottom());
		assertEquals(Style.BORDER_NONE, corner.getBorderRight());
		assertEquals(Color.RED, corner.getBorderTopColor());
		// Column 2, row 2 is the centre and touches no edge.
		Style middle = styleAt(pane, 2, 2);
		assertEquals(Style.BORDER_NONE, middle.getBorderTop());
		assertEquals(Style.BORDER_NONE, middle.getBorderLeft());
		assertEquals(Style.BORDER_NONE, middle.getBorderBottom());
		assertEquals(Style.BORDER_NONE, middle.getBorderRight());
		Style lowerRight = styleAt(pane, 3, 3);
		assertEquals(Style.BORDER_THICK, lowerRight.getBorderBottom());
		assertEquals(Style.BORDER_THICK, lowerRight.getBorderRight());
		assertEquals(Style.BORDER_NONE, lowerRight.getBorderTop());
	}

	@Test
	public void insideLinesGoOnlyBetweenCellsOfTheArea() {
		JWorkSheet pane = paneWithSelection(new WorkSheet(), 0, 0, 2, 2);

		// In a 2 by 2 area each inside line lies between two cells, so each is set on both of
		// them.
		CellStyleAction.applyStyleChange(pane, new BorderStyleChange(BorderStyleChange.INSIDE, Style.BORDER_DASHED,
				Color.BLUE, false));

		Style upperLeft = styleAt(pane, 0, 0);
		assertEquals(Style.BORDER_NONE, upperLeft.getBorderTop());
		assertEquals(Style.BORDER_NONE, upperLeft.getBorderLeft());
		// The upper left cell's bottom and right face the other cells; its top and left are outer
		// edges and stay empty.
		assertEquals(Style.BORDER_DASHED, upperLeft.getBorderBottom());
		assertEquals(Style.BORDER_DASHED, upperLeft.getBorderRight());
		Style lowerRight = styleAt(pane, 1, 1);
		assertEquals(Style.BORDER_DASHED, lowerRight.getBorderTop());
		assertEquals(Style.BORDER_DASHED, lowerRight.getBorderLeft());
		assertEquals(Style.BORDER_NONE, lowerRight.getBorderBottom());
		assertEquals(Style.BORDER_NONE, lowerRight.getBorderRight());
	}

	@Test
	public void noneClearsAllFourSidesOfEveryCell() {
		JWorkSheet pane = paneWithSelection(new WorkSheet(), 0, 0, 3, 2);
		// All lines on a 3 by 2 area give every side a thin line, column 1's left side included.
		CellStyleAction.applyStyleChange(pane, new BorderStyleChange(BorderStyleChange.ALL, Style.BORDER_THIN,
				Color.BLACK, false));
		assertEquals(Style.BORDER_THIN, styleAt(pane, 1, 0).getBorderLeft());

		pane.setGridSelection(new GridSelection(GridSelection.CELL, new Rectangle(0, 0, 2, 2)));
		// This change clears: afterwards each cell of the new 2 by 2 area is back to the default
		// style.
		CellStyleAction.applyStyleChange(pane, new BorderStyleChange(0, Style.BORDER_THIN, Color.BLACK, true));

		for (int row = 0; row < 2; row++) {
			for (int column = 0; column < 2; column++) {
				assertEquals(Style.getInstance(), styleAt(pane, column, row));
			}
		}
		// the cell beside the area loses only the line it shared with the area
		Style neighbour = styleAt(pane, 2, 0);
		assertEquals(Style.BORDER_NONE, neighbour.getBorderLeft());
		assertEquals(Style.BORDER_THIN, neighbour.getBorderTop());
		assertEquals(Style.BORDER_THIN, neighbour.getBorderRight());
	}
}
