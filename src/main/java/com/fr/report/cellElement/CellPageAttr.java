/*
 * Keeps five page-break flags for a cell, all false until set, and maps them to and from
 * attributes of a CellPageAttr tag. readXML takes all five from one attribute event through
 * CellGUIAttr.flag, so any text but true, in any letter case, reads as false. writeXML writes the
 * same shortened names that readXML expects: beforeRow, beforeColumn, afterRow, afterColumn and
 * repeat.
 */
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The page breaks a cell asks for, before or after its row or column, and whether it repeats on
 * each page.
 */
public class CellPageAttr implements XMLable {
	private boolean pageBeforeRow;
	private boolean pageBeforeColumn;
	private boolean pageAfterRow;
	private boolean pageAfterColumn;
	private boolean repeat;

	public boolean isPageBeforeRow() {
		return pageBeforeRow;
	}

	public void setPageBeforeRow(boolean pageBeforeRow) {
		this.pageBeforeRow = pageBeforeRow;
	}

	public boolean isPageBeforeColumn() {
		return pageBeforeColumn;
	}

	public void setPageBeforeColumn(boolean pageBeforeColumn) {
		this.pageBeforeColumn = pageBeforeColumn;
	}

	public boolean isPageAfterRow() {
		return pageAfterRow;
	}

	public void setPageAfterRow(boolean pageAfterRow) {
		this.pageAfterRow = pageAfterRow;
	}

	public boolean isPageAfterColumn() {
		return pageAfterColumn;
	}

	public void setPageAfterColumn(boolean pageAfterColumn) {
		this.pageAfterColumn = pageAfterColumn;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			pageBeforeRow = CellGUIAttr.flag(reader, "beforeRow");
			pageBeforeColumn = CellGUIAttr.flag(reader, "beforeColumn");
			pageAfterRow = CellGUIAttr.flag(reader, "afterRow");
			pageAfterColumn = CellGUIAttr.flag(reader, "afterColumn");
			repeat = CellGUIAttr.flag(reader, "repeat");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("CellPageAttr").attr("beforeRow", pageBeforeRow).attr("beforeColumn", pageBeforeColumn)
				.attr("afterRow", pageAfterRow).attr("afterColumn", pageAfterColumn).attr("repeat", repeat).end();
	}

	/**
	 * super.clone copies the five booleans by value, so the copy's flags can be changed without
	 * touching the source.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
