package com.fr.report;

import com.fr.base.Style;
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

	public int getColumnSpan();

	public int getRowSpan();

	public void setColumnSpan(int columnSpan);

	public void setRowSpan(int rowSpan);

	public Object getValue();

	public void setValue(Object value);

	/** The cell's style; a cell without a style of its own gives the default style. */
	public Style getStyle();

	public void setStyle(Style style);

	public Widget getWidget();

	public void setWidget(Widget widget);

	public Object clone() throws CloneNotSupportedException;
}
