/*
 * A mutable grid cell that holds its place, its spans, a value, a style and optional attributes,
 * and reads and writes itself as a C element. readXML runs once for the element's attributes,
 * setting place and spans, and then once per child element, choosing the field by tag. writeXML
 * leaves out default values (spans of 1, the default style, null attributes), which readXML
 * restores by leaving those fields at their defaults. clone copies the widget and every attribute
 * but shares the value and style references with the original.
 */
package com.fr.report;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellInsertPolicyAttr;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Present;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.web.HyperlinkGroup;
import com.fr.report.web.ui.Widget;

/**
 * The cell of the grid. In a template file it is a &lt;C&gt; element with its place and spans as
 * attributes and its value, style, widget and other attributes (those set) as children.
 */
public class DefaultCellElement implements CellElement, XMLable {
	private int column;
	private int row;
	/**
	 * The spans default to 1. The setters raise anything below 1 to 1, but the five-argument
	 * constructor stores the spans as given.
	 */
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Object value;
	/**
	 * Kept non-null by setStyle; writeXML compares it against Style.getInstance() to decide
	 * whether to write it.
	 */
	private Style style = Style.getInstance();
	/**
	 * Null in each of these fields means absent. Each one is written, and cloned, only when set.
	 */
	private Widget widget;
	private CellGUIAttr cellGUIAttr;
	private CellPageAttr cellPageAttr;
	private CellInsertPolicyAttr cellInsertPolicyAttr;
	private CellExpandAttr cellExpandAttr;
	private HighlightGroup highlightGroup;
	private Present present;
	private HyperlinkGroup hyperlinkGroup;

	public DefaultCellElement(int column, int row) {
		this(column, row, null);
	}

	public DefaultCellElement(int column, int row, Object value) {
		this(column, row, 1, 1, value);
	}

	public DefaultCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.value = value;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setColumnSpan(int columnSpan) {
		// Clamped: 0 or -3 becomes 1, so a merged cell never spans fewer than one column or row.
		this.columnSpan = Math.max(1, columnSpan);
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = Math.max(1, rowSpan);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		// A null style falls back to the default, so getStyle never returns null.
		this.style = style == null ? Style.getInstance() : style;
	}

	public Widget getWidget() {
		return widget;
	}

	public void setWidget(Widget widget) {
		this.widget = widget;
	}

	public CellGUIAttr getCellGUIAttr() {
		return cellGUIAttr;
	}

	public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
		this.cellGUIAttr = cellGUIAttr;
	}

	public CellPageAttr getCellPageAttr() {
		return cellPageAttr;
	}

	public void setCellPageAttr(CellPageAttr cellPageAttr) {
		this.cellPageAttr = cellPageAttr;
	}

	public CellInsertPolicyAttr getCellInsertPolicyAttr() {
		return cellInsertPolicyAttr;
	}

	public void setCellInsertPolicyAttr(CellInsertPolicyAttr cellInsertPolicyAttr) {
		this.cellInsertPolicyAttr = cellInsertPolicyAttr;
	}

	public CellExpandAttr getCellExpandAttr() {
		return cellExpandAttr;
	}

	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	public HighlightGroup getHighlightGroup() {
		return highlightGroup;
	}

	public void setHighlightGroup(HighlightGroup highlightGroup) {
		this.highlightGroup = highlightGroup;
	}

	public Present getPresent() {
		return present;
	}

	public void setPresent(Present present) {
		this.present = present;
	}

	public HyperlinkGroup getHyperlinkGroup() {
		return hyperlinkGroup;
	}

	public void setHyperlinkGroup(HyperlinkGroup hyperlinkGroup) {
		this.hyperlinkGroup = hyperlinkGroup;
	}

	public Object clone() throws CloneNotSupportedException {
		DefaultCellElement cloned = (DefaultCellElement) super.clone();
		// The widget and the attributes are cloned, so editing the copy leaves the original alone;
		// value and style stay shared from super.clone.
		if (widget != null) {
			cloned.widget = (Widget) widget.clone();
		}
		cloned.cellGUIAttr = (CellGUIAttr) cloneOf(cellGUIAttr);
		cloned.cellPageAttr = (CellPageAttr) cloneOf(cellPageAttr);
		cloned.cellInsertPolicyAttr = (CellInsertPolicyAttr) cloneOf(cellInsertPolicyAttr);
		cloned.cellExpandAttr = (CellExpandAttr) cloneOf(cellExpandAttr);
		cloned.highlightGroup = (HighlightGroup) cloneOf(highlightGroup);
		cloned.present = (Present) cloneOf(present);
		cloned.hyperlinkGroup = (HyperlinkGroup) cloneOf(hyperlinkGroup);
		return cloned;
	}

	/**
	 * Gives null for null, otherwise the attribute's own clone.
	 */
	private static Object cloneOf(XMLable attr) throws CloneNotSupportedException {
		return attr == null ? null : attr.clone();
	}

	public void readXML(XMLableReader reader) {
		// Attribute pass: a missing c or r becomes 0, and a missing cs or rs becomes 1. The spans
		// go through the setters, so cs="0" is read as 1. The return keeps this pass out of the
		// tag dispatch below.
		if (reader.isAttr()) {
			column = readInt(reader, "c", 0);
			row = readInt(reader, "r", 0);
			setColumnSpan(readInt(reader, "cs", 1));
			setRowSpan(readInt(reader, "rs", 1));
			return;
		}
		String tag = reader.getTagName();
		// Child elements are matched by tag, and unknown tags are skipped. Each attribute below is
		// replaced by a new object before it is read, so nothing from an earlier read carries
		// over. The expand attribute's tag is Expand.
		if (ReportXMLUtils.VALUE_TAG.equals(tag)) {
			value = ReportXMLUtils.readValue(reader);
		} else if ("Style".equals(tag)) {
			// Routing through setStyle keeps the field non-null even if Style.readXML returns
			// null.
			setStyle(Style.readXML(reader));
		} else if (ReportXMLUtils.WIDGET_TAG.equals(tag)) {
			widget = ReportXMLUtils.readWidget(reader);
		} else if ("CellGUIAttr".equals(tag)) {
			cellGUIAttr = new CellGUIAttr();
			reader.readXMLObject(cellGUIAttr);
		} else if ("CellPageAttr".equals(tag)) {
			cellPageAttr = new CellPageAttr();
			reader.readXMLObject(cellPageAttr);
		} else if ("CellInsertPolicyAttr".equals(tag)) {
			cellInsertPolicyAttr = new CellInsertPolicyAttr();
			reader.readXMLObject(cellInsertPolicyAttr);
		} else if ("Expand".equals(tag)) {
			cellExpandAttr = new CellExpandAttr();
			reader.readXMLObject(cellExpandAttr);
		} else if ("HighlightGroup".equals(tag)) {
			highlightGroup = new HighlightGroup();
			reader.readXMLObject(highlightGroup);
		} else if ("Present".equals(tag)) {
			present = new Present();
			reader.readXMLObject(present);
		} else if ("HyperlinkGroup".equals(tag)) {
			hyperlinkGroup = new HyperlinkGroup();
			reader.readXMLObject(hyperlinkGroup);
		}
	}

	/**
	 * Writes the cell as a &lt;C&gt; element; the spans only when they are not 1, the style only
	 * when it is not the default style.
	 */
	public void writeXML(XMLPrintWriter writer) {
		// For example, a cell at column 2, row 5 spanning 3 columns gives <C c="2" r="5" cs="3">,
		// with no rs.
		writer.startTAG("C").attr("c", column).attr("r", row);
		if (columnSpan != 1) {
			writer.attr("cs", columnSpan);
		}
		if (rowSpan != 1) {
			writer.attr("rs", rowSpan);
		}
		ReportXMLUtils.writeValue(writer, value);
		// The default style is not written; on reading, the field then keeps its default value.
		if (!Style.getInstance().equals(style)) {
			style.writeXML(writer);
		}
		ReportXMLUtils.writeWidget(writer, widget);
		if (cellGUIAttr != null) {
			cellGUIAttr.writeXML(writer);
		}
		if (cellPageAttr != null) {
			cellPageAttr.writeXML(writer);
		}
		if (cellInsertPolicyAttr != null) {
			cellInsertPolicyAttr.writeXML(writer);
		}
		if (cellExpandAttr != null) {
			cellExpandAttr.writeXML(writer);
		}
		if (highlightGroup != null) {
			highlightGroup.writeXML(writer);
		}
		if (present != null) {
			present.writeXML(writer);
		}
		if (hyperlinkGroup != null) {
			hyperlinkGroup.writeXML(writer);
		}
		writer.end();
	}

	private static int readInt(XMLableReader reader, String name, int defaultValue) {
		String text = reader.getAttr(name);
		// Surrounding whitespace is trimmed; text that is not an integer makes Integer.parseInt
		// throw NumberFormatException.
		return text == null ? defaultValue : Integer.parseInt(text.trim());
	}

	public String toString() {
		// For example, an empty cell at column 2, row 5 prints as Cell[2,5]=null.
		return "Cell[" + column + "," + row + "]=" + value;
	}
}
