package com.fr.report.web.ui.impl.write;

import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.web.ui.Widget;

/**
 * A button that acts on the rows of the cell it was placed in.
 */
public abstract class RowButton extends Widget {
	/**
	 * Null until set or read; it is then neither written to the XML nor compared as anything but
	 * null.
	 */
	private ColumnRow oldCell;

	/** The cell the button was placed in. */
	public ColumnRow getOldCell() {
		return oldCell;
	}

	public void setOldCell(ColumnRow oldCell) {
		this.oldCell = oldCell;
	}

	public boolean equals(Object o) {
		return super.equals(o) && ComparatorUtils.equals(oldCell, ((RowButton) o).oldCell);
	}

	/**
	 * Attributes are read only on the attribute event; the widget's own attributes are read first
	 * by super.
	 */
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			oldCell = ColumnRow.valueOf(reader.getAttr("oldCell"));
		}
	}

	/**
	 * Adds the old cell, by its name ("A1"), to the widget's attributes.
	 */
	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// A null cell is passed on as null rather than as the text "null".
		writer.attr("oldCell", oldCell == null ? null : oldCell.toString());
	}
}
