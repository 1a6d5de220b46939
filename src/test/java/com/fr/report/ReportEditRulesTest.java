/*
 * Builds small sheets, edits them through the WorkSheet methods for inserting, removing, merging,
 * unmerging and pasting, and checks each result by reading cells back with getCellElement. The
 * value and area helpers look a cell up at any place it covers, so a merged cell can be checked
 * from a place inside it. The area helper turns a cell's position and spans into one Rectangle to
 * compare. The float element tests check the stacking list through names, a copy made by clone,
 * and how a float's pixel bounds map onto cells once column B is widened.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The model's rules of editing: inserting and removing rows and columns, merging, pasting at
 * the sheet's edge, and the float elements' order and placing.
 */
public class ReportEditRulesTest {

	/**
	 * Gives null for an empty place, so assertNull on it checks that nothing is stored there.
	 */
	private static Object value(Report report, int column, int row) {
		CellElement cell = report.getCellElement(column, row);
		return cell == null ? null : cell.getValue();
	}

	/** The area a cell covers, or null. */
	private static Rectangle area(Report report, int column, int row) {
		CellElement cell = report.getCellElement(column, row);
		// The Rectangle's x and y are the column and row of the cell's top-left place, and its
		// width and height are the spans, so one equality checks start and size together;
		// area(sheet, 3, 3) on a grown merged cell still finds the cell that starts at (1, 1).
		return cell == null ? null : new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
	}

	/** A1 "a", A3 "c", and B2:C4 merged holding "m"; row 3 and column B are wider than usual. */
	private static WorkSheet filledSheet() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "a"));
		sheet.addCellElement(new DefaultCellElement(0, 2, "c"));
		// Column 1, row 1, spanning 2 columns and 3 rows, so it covers rows 1 to 3.
		sheet.addCellElement(new DefaultCellElement(1, 1, 2, 3, "m"));
		sheet.setRowHeight(2, 40);
		sheet.setColumnWidth(1, 100);
		return sheet;
	}

	@Test
	public void insertedRowsMoveTheCellsBelowAndGrowTheMergedCellTheyCut() {
		WorkSheet sheet = filledSheet();
		// Two rows go in at index 2, inside the merged cell's rows 1 to 3, so its row span grows
		// from 3 to 5; "c" moves from row 2 to row 4, the 40 pixel height moves with its row, and
		// the new rows get the default height.
		sheet.insertRows(2, 2);
		assertEquals("a", value(sheet, 0, 0));
		assertNull(value(sheet, 0, 2));
		assertEquals("c", value(sheet, 0, 4));
		assertEquals(new Rectangle(1, 1, 2, 5), area(sheet, 1, 1));
		assertEquals(Report.DEFAULT_ROW_HEIGHT, sheet.getRowHeight(2));
		assertEquals(40, sheet.getRowHeight(4));

		// The insertion index equals the merged cell's first row, so the cell moves down by one
		// instead of growing: start row 1 becomes 2 and the span stays 5.
		sheet.insertRows(1, 1);
		assertEquals("a merged cell starting at the insertion moves whole", new Rectangle(1, 2, 2, 5), area(sheet, 1, 2));
	}

	@Test
	public void insertedColumnsMoveTheCellsOnTheRightAndGrowTheMergedCellTheyCut() {
		WorkSheet sheet = filledSheet();
		// Column 2 lies inside the merged cell's columns 1 and 2, so its column span grows to 3,
		// while the widened column 1 stays where it is.
		sheet.insertColumns(2, 1);
		assertEquals(new Rectangle(1, 1, 3, 3), area(sheet, 3, 3));
		assertEquals("m", value(sheet, 3, 3));
		assertEquals(100, sheet.getColumnWidth(1));

		// Inserting before every cell shifts all of them by 2: "a" goes from column 0 to 2, the
		// merged cell from 1 to 3, and the 100 pixel width from column 1 to 3.
		sheet.insertColumns(0, 2);
		assertEquals("a", value(sheet, 2, 0));
		assertNull(value(sheet, 0, 0));
		assertEquals(new Rectangle(3, 1, 3, 3), area(sheet, 3, 1));
		assertEquals(100, sheet.getColumnWidth(3));
		assertEquals(Report.DEFAULT_COLUMN_WIDTH, sheet.getColumnWidth(1));
	}

	@Test
	public void whatAnInsertionPushesOverTheSheetsEdgeGoes() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, Report.MAX_ROW_COUNT - 1, "last"));
		sheet.addCellElement(new DefaultCellElement(1, Report.MAX_ROW_COUNT - 3, 1, 2, "merged"));
		// One row at the top pushes "last" off the last row, so it is gone; the merged cell on
		// rows MAX-3 and MAX-2 moves to MAX-2 and MAX-1 and still fits.
		sheet.insertRows(0, 1);
		assertNull(sheet.getCellElement(0, Report.MAX_ROW_COUNT - 1));
		assertEquals(new Rectangle(1, Report.MAX_ROW_COUNT - 2, 1, 2), area(sheet, 1, Report.MAX_ROW_COUNT - 2));
		// Three rows at MAX-1 cut the merged cell, which would grow to a span of 5 but keeps only
		// the 2 rows left before the edge.
		sheet.insertRows(Report.MAX_ROW_COUNT - 1, 3);
		assertEquals("a grown span is cut at the edge", new Rectangle(1, Report.MAX_ROW_COUNT - 2, 1, 2),
				area(sheet, 1, Report.MAX_ROW_COUNT - 2));
		// This row goes in above the merged cell, so it moves to row MAX-1 and its span drops from
		// 2 to the single row left.
		sheet.insertRows(Report.MAX_ROW_COUNT - 3, 1);
		assertEquals("a moved span is cut at the edge", new Rectangle(1, Report.MAX_ROW_COUNT - 1, 1, 1),
				area(sheet, 1, Report.MAX_ROW_COUNT - 1));
	}

	@Test
	public void removedRowsAndColumnsTakeTheirCellsAndShrinkTheMergedCellsTheyCut() {
		WorkSheet sheet = filledSheet();
		// Removing row 2 takes "c" and the 40 pixel height, and cuts the merged cell's rows 1 to 3
		// down to a span of 2; row 2 now has the height of the former row 3.
		sheet.removeRows(2, 1);
		assertNull("the cell of the removed row goes", value(sheet, 0, 2));
		assertEquals(new Rectangle(1, 1, 2, 2), area(sheet, 1, 1));
		assertEquals(Report.DEFAULT_ROW_HEIGHT, sheet.getRowHeight(2));

		// Rows 0 and 1 go: "a" is removed, and the merged cell, now on rows 1 and 2, loses row 1
		// and moves up to row 0 with a span of 1.
		sheet.removeRows(0, 2);
		assertEquals("a merged cell losing its first row keeps its value", "m", value(sheet, 1, 0));
		assertEquals(new Rectangle(1, 0, 2, 1), area(sheet, 1, 0));
		assertNull(value(sheet, 0, 0));

		sheet = filledSheet();
		// Columns 0 and 1 go: the merged cell on columns 1 and 2 keeps only column 2, now column
		// 0, and the 100 pixel width leaves with column 1.
		sheet.removeColumns(0, 2);
		assertEquals(new Rectangle(0, 1, 1, 3), area(sheet, 0, 1));
		assertEquals("m", value(sheet, 0, 1));
		assertNull(value(sheet, 0, 0));
		assertEquals(Report.DEFAULT_COLUMN_WIDTH, sheet.getColumnWidth(1));
	}

	@Test
	public void removingCellsShiftsTheRestIntoTheGapAndSplitsMergedCellsInTheWay() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "a"));
		sheet.addCellElement(new DefaultCellElement(1, 0, "b"));
		sheet.addCellElement(new DefaultCellElement(3, 0, "d"));
		sheet.addCellElement(new DefaultCellElement(1, 1, "below"));
		// Only row 0 shifts: "b" is dropped and "d" moves from column 3 to 2, while "a" on its
		// left stays.
		sheet.removeCellsShiftLeft(new Rectangle(1, 0, 1, 1));
		assertEquals("a", value(sheet, 0, 0));
		assertEquals("d", value(sheet, 2, 0));
		assertEquals("other rows stay", "below", value(sheet, 1, 1));

		// Column 0 has nothing below A1, so removing "a" leaves A1 empty, and column 1 does not
		// move.
		sheet.removeCellsShiftUp(new Rectangle(0, 0, 1, 1));
		assertNull(value(sheet, 0, 0));
		assertEquals("below", value(sheet, 1, 1));

		sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(2, 0, 1, 2, "tall"));
		// The tall cell spans rows 0 and 1 but only row 0 shifts, so it is cut to its top-left
		// place, keeping its value, and then moves from column 2 to 1.
		sheet.removeCellsShiftLeft(new Rectangle(0, 0, 1, 1));
		assertEquals("a merged cell crossing the moved rows is split, then moves", new Rectangle(1, 0, 1, 1),
				area(sheet, 1, 0));
		assertEquals("tall", value(sheet, 1, 0));
	}

	@Test
	public void mergingSwallowsTheMergedCellsItTouchesAndKeepsTheTopLeftCell() {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement first = new DefaultCellElement(0, 0, "first");
		first.setStyle(Style.getInstance().deriveBackground(Color.YELLOW));
		sheet.addCellElement(first);
		sheet.addCellElement(new DefaultCellElement(1, 1, 2, 2, "inner"));
		sheet.addCellElement(new DefaultCellElement(5, 5, "outside"));

		// The area 0..1 by 0..1 touches the merged cell on 1..2 by 1..2, so it grows to cover that
		// cell: 0..2 both ways, 3 by 3, and this grown area is returned. The top-left cell's value
		// and yellow style are kept and "inner" is dropped; the count of 2 shows the merged cell
		// is counted once beside "outside".
		Rectangle merged = sheet.mergeCells(new Rectangle(0, 0, 2, 2));
		assertEquals(new Rectangle(0, 0, 3, 3), merged);
		assertEquals(new Rectangle(0, 0, 3, 3), area(sheet, 2, 2));
		assertEquals("first", value(sheet, 2, 2));
		assertEquals(Color.YELLOW, sheet.getCellElement(0, 0).getStyle().getBackground());
		assertEquals("outside", value(sheet, 5, 5));
		assertEquals(2, countCells(sheet));

		// The area covers columns 2 and 3 of row 2 and touches the 3 by 3 cell, so the result
		// reaches from column 0 to 3.
		sheet.mergeCells(new Rectangle(2, 2, 2, 1));
		assertEquals("merging over a merged cell swallows it whole", new Rectangle(0, 0, 4, 3), area(sheet, 0, 0));

		WorkSheet empty = new WorkSheet();
		// Five columns starting at the last one are cut at the edge to one column; the two rows
		// stay.
		empty.mergeCells(new Rectangle(Report.MAX_COLUMN_COUNT - 1, 0, 5, 2));
		assertEquals(new Rectangle(Report.MAX_COLUMN_COUNT - 1, 0, 1, 2), area(empty, Report.MAX_COLUMN_COUNT - 1, 1));
	}

	@Test
	public void unmergingSplitsEveryMergedCellTheAreaTouches() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, 2, 2, "left"));
		sheet.addCellElement(new DefaultCellElement(2, 0, 3, 1, "right"));
		sheet.addCellElement(new DefaultCellElement(0, 5, 2, 2, "away"));
		// The area covers columns 1 and 2 of row 1, so it reaches "left" at (1, 1) but not "right"
		// on row 0 nor "away" on rows 5 and 6. The split cell keeps its value at its top-left
		// place, and its other places become empty.
		sheet.unmergeCells(new Rectangle(1, 1, 2, 1));
		assertEquals(new Rectangle(0, 0, 1, 1), area(sheet, 0, 0));
		assertEquals("left", value(sheet, 0, 0));
		assertNull(sheet.getCellElement(1, 1));
		assertEquals("the area does not reach it", new Rectangle(2, 0, 3, 1), area(sheet, 3, 0));
		assertEquals(new Rectangle(0, 5, 2, 2), area(sheet, 1, 6));
	}

	@Test
	public void pasteReplacesTheTargetAreaAndDropsWhatLiesBeyondTheSheetsEdge() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(Report.MAX_COLUMN_COUNT - 2, 10, "old"));
		sheet.addCellElement(new DefaultCellElement(Report.MAX_COLUMN_COUNT - 4, 11, 3, 1, "reaching in"));
		// Pasting 3 by 3 at column MAX-2 leaves only 2 columns before the edge, so the returned
		// area is 2 wide. "wide" fits exactly over the last two columns and replaces "old";
		// "beyond", at the copy's column 2, would fall past the edge and is dropped; "low" lands
		// at (MAX-1, 12). "reaching in" covers MAX-4 to MAX-2, so it enters the target and is cut
		// to its first place.
		Rectangle pasted = sheet.pasteCellElements(Report.MAX_COLUMN_COUNT - 2, 10, 3, 3, copiedArea());
		assertEquals(new Rectangle(Report.MAX_COLUMN_COUNT - 2, 10, 2, 3), pasted);
		assertEquals("wide", value(sheet, Report.MAX_COLUMN_COUNT - 1, 10));
		assertEquals(2, sheet.getCellElement(Report.MAX_COLUMN_COUNT - 2, 10).getColumnSpan());
		assertEquals("low", value(sheet, Report.MAX_COLUMN_COUNT - 1, 12));
		assertEquals(Report.MAX_COLUMN_COUNT, sheet.getColumnCount());
		assertEquals("a merged cell reaching in from outside is split", new Rectangle(Report.MAX_COLUMN_COUNT - 4, 11,
				1, 1), area(sheet, Report.MAX_COLUMN_COUNT - 4, 11));
		assertNull("the empty place of the copied area empties the target", sheet.getCellElement(Report.MAX_COLUMN_COUNT - 2, 11));
	}

	/** A copied area of 3 by 3 cells: a wide cell at its top, one on its right edge, one at its bottom. */
	private static List<CellElement> copiedArea() {
		// Positions are relative to the paste target's top-left place.
		List<CellElement> copied = new ArrayList<CellElement>();
		copied.add(new DefaultCellElement(0, 0, 2, 1, "wide"));
		copied.add(new DefaultCellElement(2, 1, "beyond"));
		copied.add(new DefaultCellElement(1, 2, "low"));
		return copied;
	}

	private static int countCells(Report report) {
		int count = 0;
		// The loop advances by calling next in its update part, and each stored cell counts once,
		// whatever its spans.
		for (java.util.Iterator<CellElement> it = report.cellIterator(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}

	@Test
	public void floatElementsMoveWithinTheirStackingOrder() {
		WorkSheet sheet = new WorkSheet();
		FloatElement a = new FloatElement("a", new Rectangle(0, 0, 10, 10), null);
		FloatElement b = new FloatElement("b", new Rectangle(0, 0, 10, 10), null);
		FloatElement c = new FloatElement("c", new Rectangle(0, 0, 10, 10), null);
		sheet.addFloatElement(a);
		sheet.addFloatElement(b);
		sheet.addFloatElement(c);
		assertEquals("the last added is on top", 2, sheet.indexOfFloatElement(c));

		// Each result matches taking the element out and putting it back at that index, where
		// later indexes are drawn on top.
		sheet.moveFloatElement(a, 2);
		assertEquals("b,c,a", names(sheet));
		sheet.moveFloatElement(a, 0);
		assertEquals("a,b,c", names(sheet));
		sheet.moveFloatElement(b, 2);
		assertEquals("a,c,b", names(sheet));
		sheet.moveFloatElement(b, 1);
		assertEquals("a,b,c", names(sheet));
		// c is already last, so 10 clamped to the last index changes nothing; the -1 below is
		// clamped to index 0 and moves b to the front.
		sheet.moveFloatElement(c, 10);
		assertEquals("an index beyond the list is kept within it", "a,b,c", names(sheet));
		sheet.moveFloatElement(b, -1);
		assertEquals("b,a,c", names(sheet));

		assertSame(c, sheet.getFloatElement("c"));
		// Returns true because c was in the list; afterwards a lookup by its name gives null.
		assertTrue(sheet.removeFloatElement(c));
		assertEquals("b,a", names(sheet));
		assertNull(sheet.getFloatElement("c"));
	}

	@Test
	public void aCopiedSheetHasItsOwnFloatElements() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addFloatElement(new FloatElement("f", new Rectangle(1, 1, 5, 5), "t"));
		WorkSheet copy = (WorkSheet) sheet.clone();
		assertNotNull(copy.getFloatElement("f"));
		// The copy holds a separate FloatElement, so changing its bounds leaves the original at
		// (1, 1, 5, 5).
		assertNotSame(sheet.getFloatElement("f"), copy.getFloatElement("f"));
		copy.getFloatElement("f").setBounds(new Rectangle(9, 9, 9, 9));
		assertEquals(new Rectangle(1, 1, 5, 5), sheet.getFloatElement("f").getBounds());
	}

	@Test
	public void aFloatElementIsPlacedOnTheCellsItCoversMost() {
		WorkSheet sheet = new WorkSheet();
		sheet.setColumnWidth(1, 100);
		// columns: A 0-72, B 72-172, C 172-244; rows of 19
		FloatElement floatElement = new FloatElement("f", new Rectangle(60, 10, 130, 40), null);
		// The top-left corner (60, 10) lies in column A (0 to 72) and row 0 (0 to 19).
		assertEquals(new Rectangle(0, 0, 1, 1), floatElement.getTopLeftCell(sheet));
		// The bounds reach x 60 to 190 and y 10 to 50: A gets 12 of its 72 pixels and C 18 of 72;
		// row 0 gets 9 of 19, row 1 all 19, and row 2 (38 to 57) 12 of 19. So column B and rows 1
		// and 2 are kept.
		assertEquals("B is covered wholly, A and C less than half; rows 2 and 3 more than half",
				new Rectangle(1, 1, 1, 2), floatElement.getCoveredCells(sheet));
		// Column B starts after A's 72 pixels and is 100 wide, and two rows of 19 make 38.
		assertEquals(new Rectangle(72, 0, 100, 38), FloatElement.toPixels(sheet, new Rectangle(1, 0, 1, 2)));

		// The element spans x 80 to 90 of B's 100 pixels and y 22 to 27 of row 1's 19 pixels,
		// which is half of neither.
		FloatElement small = new FloatElement("s", new Rectangle(80, 22, 10, 5), null);
		assertEquals("too small for any half: the cell it covers most", new Rectangle(1, 1, 1, 1),
				small.getCoveredCells(sheet));
	}

	/**
	 * Joins the names in index order with commas, starting from the bottom of the stack.
	 */
	private static String names(Report report) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			sb.append(i > 0 ? "," : "").append(report.getFloatElement(i).getName());
		}
		return sb.toString();
	}
}
