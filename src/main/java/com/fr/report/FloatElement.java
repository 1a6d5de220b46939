package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Rectangle;

/**
 * A value that floats above the cells of a report, at a place and size in pixels counted from the
 * sheet's top left corner. In a template file it is a &lt;FloatElement&gt; element with its name
 * and bounds as attributes and its value as a child.
 */
public class FloatElement implements XMLable {
	/** The tag of a float element in a template file. */
	public static final String XML_TAG = "FloatElement";

	private String name;
	private Rectangle bounds;
	private Object value;

	public FloatElement(String name, Rectangle bounds, Object value) {
		this.name = name;
		// Bounds are copied in and out, so a Rectangle the caller holds never moves the element.
		// Null bounds throw NullPointerException.
		this.bounds = new Rectangle(bounds);
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The cell of the report under the element's top left corner, as an area one column wide and
	 * one row high.
	 */
	public Rectangle getTopLeftCell(Report report) {
		// With column widths 50 and 50, x 60 gives column 1 and x 50 gives column 1 too.
		return new Rectangle(indexAt(report, false, bounds.x), indexAt(report, true, bounds.y), 1, 1);
	}

	/**
	 * The cells the element covers most: on each axis the columns (rows) of which it covers more
	 * than half, or, when there are none, the one of which it covers the most.
	 */
	public Rectangle getCoveredCells(Report report) {
		int[] columns = coveredRange(report, false, bounds.x, bounds.x + bounds.width);
		int[] rows = coveredRange(report, true, bounds.y, bounds.y + bounds.height);
		// Width and height are end minus first, always at least 1.
		return new Rectangle(columns[0], rows[0], columns[1] - columns[0], rows[1] - rows[0]);
	}

	/**
	 * The pixels of an area of cells (x, width in columns; y, height in rows), counted from the
	 * sheet's top left corner.
	 */
	public static Rectangle toPixels(Report report, Rectangle cells) {
		int x = position(report, false, cells.x);
		int y = position(report, true, cells.y);
		// e.g. with column widths 50, 60 and 70, cells from x 1, two columns wide, start at pixel
		// 50 and are 130 pixels wide.
		return new Rectangle(x, y, position(report, false, cells.x + cells.width) - x,
				position(report, true, cells.y + cells.height) - y);
	}

	private static int size(Report report, boolean vertical, int index) {
		return vertical ? report.getRowHeight(index) : report.getColumnWidth(index);
	}

	private static int max(boolean vertical) {
		return vertical ? Report.MAX_ROW_COUNT : Report.MAX_COLUMN_COUNT;
	}

	/** Where the row or column starts, in pixels from the sheet's start. */
	private static int position(Report report, boolean vertical, int index) {
		int p = 0;
		// Sizes are added only up to the sheet's maximum count, so an index past it gives the full
		// size of the sheet.
		for (int i = 0; i < index && i < max(vertical); i++) {
			p += size(report, vertical, i);
		}
		return p;
	}

	/** The row or column at the pixel; the last one for pixels beyond the sheet. */
	private static int indexAt(Report report, boolean vertical, int pixel) {
		int p = 0;
		for (int i = 0; i < max(vertical); i++) {
			p += size(report, vertical, i);
			// A pixel on a boundary belongs to the next column or row: with widths 50 and 60,
			// pixel 50 is column 1. A negative pixel gives 0.
			if (pixel < p) {
				return i;
			}
		}
		return max(vertical) - 1;
	}

	/** The first and the end index of the rows or columns that the pixels [from, to) cover most. */
	private static int[] coveredRange(Report report, boolean vertical, int from, int to) {
		int first = -1;
		int end = -1;
		// The fallback starts as the one under the start, clamped to 0, and is replaced only by a
		// strictly larger overlap, so ties go to the first.
		int best = indexAt(report, vertical, Math.max(0, from));
		int bestOverlap = 0;
		int p = 0;
		// Stops at the first column or row that starts at or after the end pixel.
		for (int i = 0; i < max(vertical) && p < to; i++) {
			int size = size(report, vertical, i);
			int overlap = Math.min(p + size, to) - Math.max(p, from);
			if (overlap > bestOverlap) {
				best = i;
				bestOverlap = overlap;
			}
			// Zero-size columns or rows never count as covered. With widths 50 and 50, pixels 20
			// to 90 cover 30 and 40, both over half, giving {0, 2}. Pixels 30 to 70 cover 20 and
			// 20, neither over half, giving the fallback {0, 1}.
			if (size > 0 && overlap * 2 > size) {
				if (first < 0) {
					first = i;
				}
				end = i + 1;
			}
			p += size;
		}
		return first < 0 ? new int[] {best, best + 1} : new int[] {first, end};
	}

	public Object clone() throws CloneNotSupportedException {
		FloatElement cloned = (FloatElement) super.clone();
		cloned.bounds = new Rectangle(bounds);
		return cloned;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			bounds = new Rectangle(readInt(reader, "x"), readInt(reader, "y"), readInt(reader, "width"),
					readInt(reader, "height"));
			// Reset here; the value comes from a child element in a later call, if there is one.
			value = null;
			return;
		}
		if (ReportXMLUtils.VALUE_TAG.equals(reader.getTagName())) {
			value = ReportXMLUtils.readValue(reader);
		}
	}

	/**
	 * Writes the element as &lt;FloatElement name x y width height&gt; with its value, when it
	 * has one, as a child.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		if (name != null) {
			writer.attr("name", name);
		}
		writer.attr("x", bounds.x).attr("y", bounds.y).attr("width", bounds.width).attr("height", bounds.height);
		ReportXMLUtils.writeValue(writer, value);
		writer.end();
	}

	private static int readInt(XMLableReader reader, String attr) {
		String text = reader.getAttr(attr);
		// A missing attribute reads as 0; text that is not a number throws NumberFormatException.
		return text == null ? 0 : Integer.parseInt(text.trim());
	}

	public String toString() {
		return "Float[" + name + "," + bounds.x + "," + bounds.y + "," + bounds.width + "x" + bounds.height + "]=" + value;
	}
}
