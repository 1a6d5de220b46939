package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A template of one report. In a template file it is a &lt;WorkSheet&gt; element: the parameter
 * settings, the column widths and row heights that differ from the default, and the cells.
 */
public class WorkSheet implements Report, ReportTemplate, XMLable {
	// by row * 2^32 + column, so that iteration runs row by row
	private TreeMap<Long, CellElement> cells = new TreeMap<Long, CellElement>();
	private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
	private ReportParameterAttr reportParameterAttr;
	private WorkBook workBook;

	public WorkSheet() {
	}

	private static Long key(int column, int row) {
		return Long.valueOf(((long) row << 32) + column);
	}

	public CellElement getCellElement(int column, int row) {
		CellElement cell = cells.get(key(column, row));
		if (cell != null) {
			return cell;
		}
		for (CellElement c : cells.values()) {
			if ((c.getColumnSpan() > 1 || c.getRowSpan() > 1) && c.getColumn() <= column
					&& column < c.getColumn() + c.getColumnSpan() && c.getRow() <= row
					&& row < c.getRow() + c.getRowSpan()) {
				return c;
			}
		}
		return null;
	}

	public void addCellElement(CellElement cellElement) {
		addCellElement(cellElement, true);
	}

	public void addCellElement(CellElement cellElement, boolean override) {
		Long key = key(cellElement.getColumn(), cellElement.getRow());
		CellElement old = cells.get(key);
		if (!override && old != null) {
			old.setValue(cellElement.getValue());
			return;
		}
		cells.put(key, cellElement);
	}

	public CellElement removeCellElement(int column, int row) {
		return cells.remove(key(column, row));
	}

	public void removeAllCellElements() {
		cells.clear();
	}

	public Iterator<CellElement> cellIterator() {
		return new ArrayList<CellElement>(cells.values()).iterator();
	}

	public int getColumnCount() {
		int count = 0;
		for (CellElement c : cells.values()) {
			count = Math.max(count, c.getColumn() + c.getColumnSpan());
		}
		return count;
	}

	public int getRowCount() {
		int count = 0;
		for (CellElement c : cells.values()) {
			count = Math.max(count, c.getRow() + c.getRowSpan());
		}
		return count;
	}

	public int getColumnWidth(int column) {
		Integer width = columnWidths.get(column);
		return width == null ? DEFAULT_COLUMN_WIDTH : width.intValue();
	}

	public void setColumnWidth(int column, int width) {
		columnWidths.put(column, Math.max(0, width));
	}

	public int getRowHeight(int row) {
		Integer height = rowHeights.get(row);
		return height == null ? DEFAULT_ROW_HEIGHT : height.intValue();
	}

	public void setRowHeight(int row, int height) {
		rowHeights.put(row, Math.max(0, height));
	}

	public WorkBook getWorkBook() {
		return workBook;
	}

	void setWorkBook(WorkBook workBook) {
		this.workBook = workBook;
	}

	public int getReportCount() {
		return 1;
	}

	public Report getReport(int index) {
		return this;
	}

	public ReportParameterAttr getReportParameterAttr() {
		return reportParameterAttr;
	}

	public void setReportParameterAttr(ReportParameterAttr attr) {
		this.reportParameterAttr = attr;
	}

	/**
	 * A deep copy: the cells and the parameter settings are copied too.
	 */
	public Object clone() throws CloneNotSupportedException {
		WorkSheet cloned = (WorkSheet) super.clone();
		cloned.cells = new TreeMap<Long, CellElement>();
		for (Map.Entry<Long, CellElement> entry : cells.entrySet()) {
			cloned.cells.put(entry.getKey(), (CellElement) entry.getValue().clone());
		}
		cloned.columnWidths = new HashMap<Integer, Integer>(columnWidths);
		cloned.rowHeights = new HashMap<Integer, Integer>(rowHeights);
		if (reportParameterAttr != null) {
			cloned.reportParameterAttr = (ReportParameterAttr) reportParameterAttr.clone();
		}
		return cloned;
	}

	/**
	 * Reads the &lt;WorkSheet&gt; element; the attribute pass empties the sheet first and notes the
	 * file's xmlVersion for the readers on this thread.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			cells.clear();
			columnWidths.clear();
			rowHeights.clear();
			reportParameterAttr = null;
			String version = reader.getAttr("xmlVersion");
			if (version != null) {
				SynchronizedVersion.getSynchronizedVersion(Thread.currentThread()).setXmlVersionByString(version);
			}
			return;
		}
		String tag = reader.getTagName();
		if ("ReportParameterAttr".equals(tag)) {
			ReportParameterAttr attr = new ReportParameterAttr();
			reader.readXMLObject(attr);
			reportParameterAttr = attr;
		} else if ("ColumnWidths".equals(tag)) {
			readSizes(reader, columnWidths);
		} else if ("RowHeights".equals(tag)) {
			readSizes(reader, rowHeights);
		} else if ("CellElementList".equals(tag)) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					if (reader.isChildNode() && "C".equals(reader.getTagName())) {
						DefaultCellElement cell = new DefaultCellElement(0, 0);
						reader.readXMLObject(cell);
						addCellElement(cell);
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("WorkSheet").attr("xmlVersion", ReportXMLUtils.XML_VERSION);
		if (reportParameterAttr != null) {
			reportParameterAttr.writeXML(writer);
		}
		writeSizes(writer, "ColumnWidths", columnWidths, DEFAULT_COLUMN_WIDTH);
		writeSizes(writer, "RowHeights", rowHeights, DEFAULT_ROW_HEIGHT);
		writer.startTAG("CellElementList");
		for (CellElement cell : cells.values()) {
			if (cell instanceof XMLable) {
				((XMLable) cell).writeXML(writer);
			}
		}
		writer.end();
		writer.end();
	}

	/**
	 * Writes the sizes that differ from the default as &lt;S index="..." size="..."/&gt;
	 * elements, by index; nothing when there are none.
	 */
	private static void writeSizes(XMLPrintWriter writer, String tag, Map<Integer, Integer> sizes, int defaultSize) {
		TreeMap<Integer, Integer> changed = new TreeMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer> entry : sizes.entrySet()) {
			if (entry.getValue().intValue() != defaultSize) {
				changed.put(entry.getKey(), entry.getValue());
			}
		}
		if (changed.isEmpty()) {
			return;
		}
		writer.startTAG(tag);
		for (Map.Entry<Integer, Integer> entry : changed.entrySet()) {
			writer.startTAG("S").attr("index", entry.getKey().intValue()).attr("size", entry.getValue().intValue())
					.end();
		}
		writer.end();
	}

	private static void readSizes(XMLableReader reader, final Map<Integer, Integer> sizes) {
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader reader) {
				if (reader.isChildNode() && "S".equals(reader.getTagName())) {
					String index = reader.getAttr("index");
					String size = reader.getAttr("size");
					if (index != null && size != null) {
						sizes.put(Integer.valueOf(index.trim()), Integer.valueOf(Math.max(0, Integer.parseInt(size.trim()))));
					}
				}
			}
		});
	}
}
