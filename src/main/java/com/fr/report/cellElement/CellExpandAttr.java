/*
 * Holds a cell's expansion settings, a direction code plus optional left and upper parent
 * coordinates, and maps them to and from attributes of an Expand tag. readXML fills all three
 * fields from one attribute event and writeXML writes them back under the same names. equals
 * compares all three fields, so two settings with the same direction and the same parents count as
 * equal.
 */
package com.fr.report.cellElement;

import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Objects;

/**
 * How a cell expands when its value gives several values: not at all, down or across; and its
 * left and upper parent cells, which it expands within (null: the default parent).
 */
public class CellExpandAttr implements XMLable {
	/**
	 * Direction codes kept in direction; setDirection accepts any int and does not check it
	 * against these three.
	 */
	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int ACROSS = 2;

	private int direction = NONE;
	private ColumnRow leftParent;
	private ColumnRow upParent;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public ColumnRow getLeftParent() {
		return leftParent;
	}

	public void setLeftParent(ColumnRow leftParent) {
		this.leftParent = leftParent;
	}

	public ColumnRow getUpParent() {
		return upParent;
	}

	public void setUpParent(ColumnRow upParent) {
		this.upParent = upParent;
	}

	public boolean equals(Object o) {
		return o instanceof CellExpandAttr && direction == ((CellExpandAttr) o).direction
				&& Objects.equals(leftParent, ((CellExpandAttr) o).leftParent)
				&& Objects.equals(upParent, ((CellExpandAttr) o).upParent);
	}

	public int hashCode() {
		// With no parents both hash terms are 0, so a DOWN setting hashes to 1; swapping the two
		// parents keeps the sum the same, while equals still tells the two apart.
		return direction + Objects.hashCode(leftParent) + Objects.hashCode(upParent);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			direction = Integer.parseInt(reader.getAttr("direction"));
			leftParent = ColumnRow.valueOf(reader.getAttr("leftParent"));
			upParent = ColumnRow.valueOf(reader.getAttr("upParent"));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Expand").attr("direction", direction)
				.attr("leftParent", leftParent == null ? null : leftParent.toString())
				.attr("upParent", upParent == null ? null : upParent.toString()).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
