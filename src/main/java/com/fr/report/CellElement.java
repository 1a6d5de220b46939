package com.fr.report;

import com.fr.base.Style;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellInsertPolicyAttr;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Present;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.web.HyperlinkGroup;
import com.fr.report.web.ui.Widget;

/**
 * One cell of a report: its place, the columns and rows it spans, its value, style and the widget
 * that edits it on the web.
 */
public interface CellElement extends Cloneable {

	public int getColumn();

	public int getRow();

	public void setColumn(int column);

	public void setRow(int row);

	/**
	 * The number of columns the cell covers from its own column; 1 for a plain cell.
	 */
	public int getColumnSpan();

	/**
	 * The number of rows the cell covers from its own row; 1 for a plain cell.
	 */
	public int getRowSpan();

	public void setColumnSpan(int columnSpan);

	public void setRowSpan(int rowSpan);

	/**
	 * Any object. Its presentation is decided by getPresent and the style.
	 */
	public Object getValue();

	public void setValue(Object value);

	/** The cell's style; a cell without a style of its own gives the default style. */
	public Style getStyle();

	public void setStyle(Style style);

	public Widget getWidget();

	public void setWidget(Widget widget);

	/** How the cell is shown and printed; null for the default. */
	public CellGUIAttr getCellGUIAttr();

	public void setCellGUIAttr(CellGUIAttr cellGUIAttr);

	/** The page breaks the cell asks for, or null. */
	public CellPageAttr getCellPageAttr();

	public void setCellPageAttr(CellPageAttr cellPageAttr);

	/** What the cell holds in a row inserted on the web, or null. */
	public CellInsertPolicyAttr getCellInsertPolicyAttr();

	public void setCellInsertPolicyAttr(CellInsertPolicyAttr cellInsertPolicyAttr);

	/** How the cell expands, or null for not at all. */
	public CellExpandAttr getCellExpandAttr();

	public void setCellExpandAttr(CellExpandAttr cellExpandAttr);

	/** The conditional formats of the cell, or null. */
	public HighlightGroup getHighlightGroup();

	public void setHighlightGroup(HighlightGroup highlightGroup);

	/** How the cell's value is presented, or null for as it is. */
	public Present getPresent();

	public void setPresent(Present present);

	/** The links of the cell, or null. */
	public HyperlinkGroup getHyperlinkGroup();

	public void setHyperlinkGroup(HyperlinkGroup hyperlinkGroup);

	/**
	 * Declared public so callers can clone through the interface; Object.clone itself is
	 * protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
