package com.fr.design.actions.cell;

import com.fr.base.Style;
import com.fr.design.actions.cell.style.CellStyleAction;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The borders chosen for a selected area of cells, as a change of each cell's style. The outside
 * lines (TOP, LEFT, BOTTOM, RIGHT) are the edges of the area as a whole: they go on the matching
 * sides of the cells at those edges. The inside lines (INSIDE_HORIZONTAL, INSIDE_VERTICAL) go on
 * the sides of the cells that face another cell of the area. A side that no chosen line covers
 * keeps its border, unless the old borders are cleared first.
 * <p>
 * The cells on both sides of an edge share its line, so a cell just outside the area loses the
 * border of its side that faces the area when the old borders are cleared or an outside line is
 * drawn along that edge; otherwise the old line would still show.
 */
public class BorderStyleChange implements CellStyleAction.NeighbourStyleChange {
	/**
	 * Bit flags so that lines can be ORed together and tested one at a time.
	 */
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 4;
	public static final int RIGHT = 8;
	public static final int INSIDE_HORIZONTAL = 16;
	public static final int INSIDE_VERTICAL = 32;
	/**
	 * OUTSIDE is 1|2|4|8 = 15, INSIDE is 16|32 = 48, and ALL is 63.
	 */
	public static final int OUTSIDE = TOP | LEFT | BOTTOM | RIGHT;
	public static final int INSIDE = INSIDE_HORIZONTAL | INSIDE_VERTICAL;
	public static final int ALL = OUTSIDE | INSIDE;

	private final int lines;
	private final int lineStyle;
	private final Color color;
	private final boolean clearOld;

	/**
	 * @param lines the lines to draw, an OR of TOP, LEFT, BOTTOM, RIGHT, INSIDE_HORIZONTAL and
	 *        INSIDE_VERTICAL
	 * @param lineStyle Style.BORDER_THIN, BORDER_THICK or BORDER_DASHED
	 * @param color the colour of the lines
	 * @param clearOld whether all four sides of every cell lose their borders before the lines
	 *        are drawn
	 */
	public BorderStyleChange(int lines, int lineStyle, Color color, boolean clearOld) {
		this.lines = lines;
		this.lineStyle = lineStyle;
		// A null colour becomes black, so deriveBorder never gets a null colour from this class.
		this.color = color == null ? Color.BLACK : color;
		this.clearOld = clearOld;
	}

	/**
	 * Whether this change does anything: it clears the old borders or draws some line.
	 */
	public boolean isEmpty() {
		// True when nothing is cleared and no line is drawn, so callers can skip the border step.
		return !clearOld && lines == 0;
	}

	public Style changeStyle(Style style, CellElement cellElement, Rectangle area) {
		// a side lies on the area's edge when the cell (a merged one perhaps) reaches that edge
		boolean onTop = cellElement.getRow() <= area.y;
		boolean onLeft = cellElement.getColumn() <= area.x;
		boolean onBottom = cellElement.getRow() + cellElement.getRowSpan() >= area.y + area.height;
		boolean onRight = cellElement.getColumn() + cellElement.getColumnSpan() >= area.x + area.width;
		// An inner side takes the inside line. In a one-row area every cell is on the top and the
		// bottom, so INSIDE_HORIZONTAL changes nothing there.
		boolean top = has(onTop ? TOP : INSIDE_HORIZONTAL);
		boolean left = has(onLeft ? LEFT : INSIDE_VERTICAL);
		boolean bottom = has(onBottom ? BOTTOM : INSIDE_HORIZONTAL);
		boolean right = has(onRight ? RIGHT : INSIDE_VERTICAL);
		// A side with no chosen line keeps its border and colour. With clearOld it becomes
		// BORDER_NONE in black instead.
		return style.deriveBorder(
				top ? lineStyle : clearOld ? Style.BORDER_NONE : style.getBorderTop(),
				top ? color : clearOld ? Color.BLACK : style.getBorderTopColor(),
				left ? lineStyle : clearOld ? Style.BORDER_NONE : style.getBorderLeft(),
				left ? color : clearOld ? Color.BLACK : style.getBorderLeftColor(),
				bottom ? lineStyle : clearOld ? Style.BORDER_NONE : style.getBorderBottom(),
				bottom ? color : clearOld ? Color.BLACK : style.getBorderBottomColor(),
				right ? lineStyle : clearOld ? Style.BORDER_NONE : style.getBorderRight(),
				right ? color : clearOld ? Color.BLACK : style.getBorderRightColor());
	}

	/**
	 * Takes away the border of the neighbour's side that faces the area, where the area decides
	 * that edge's line; a side that reaches past the area's edge is kept.
	 */
	public Style changeNeighbourStyle(Style style, CellElement cellElement, Rectangle area) {
		int column = cellElement.getColumn();
		int row = cellElement.getRow();
		int endColumn = column + cellElement.getColumnSpan();
		int endRow = row + cellElement.getRowSpan();
		// The neighbour's columns must lie within the area's columns. A wider neighbour keeps its
		// side, because part of that line runs outside the area.
		boolean alongColumns = column >= area.x && endColumn <= area.x + area.width;
		boolean alongRows = row >= area.y && endRow <= area.y + area.height;
		// The neighbour starts on the row just below the area (y=3, height=2 gives row 5). Its top
		// is cleared only when the area's bottom line is redrawn or cleared.
		boolean top = alongColumns && row == area.y + area.height && (clearOld || has(BOTTOM));
		boolean left = alongRows && column == area.x + area.width && (clearOld || has(RIGHT));
		// This neighbour ends on the row just above the area, so its bottom is the area's top
		// line.
		boolean bottom = alongColumns && endRow == area.y && (clearOld || has(TOP));
		boolean right = alongRows && endColumn == area.x && (clearOld || has(LEFT));
		// An untouched neighbour gets its own style object back.
		if (!top && !left && !bottom && !right) {
			return style;
		}
		return style.deriveBorder(
				top ? Style.BORDER_NONE : style.getBorderTop(), top ? Color.BLACK : style.getBorderTopColor(),
				left ? Style.BORDER_NONE : style.getBorderLeft(), left ? Color.BLACK : style.getBorderLeftColor(),
				bottom ? Style.BORDER_NONE : style.getBorderBottom(),
				bottom ? Color.BLACK : style.getBorderBottomColor(),
				right ? Style.BORDER_NONE : style.getBorderRight(),
				right ? Color.BLACK : style.getBorderRightColor());
	}

	/**
	 * True when any bit of line is set in lines.
	 */
	private boolean has(int line) {
		return (lines & line) != 0;
	}
}
