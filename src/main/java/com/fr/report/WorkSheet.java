/*
 * Stores one report: cells in a sorted map keyed by each cell's top-left place, the column widths
 * and row heights that were set, an ordered list of float elements, and the page, write, header
 * and footer, background and column-layout settings. Beside these it keeps the template-wide
 * parameter, web and export settings and the data sets. The row, column and shift edits compute a
 * new place and span for each cell, then rebuild the map so every key matches its cell's own
 * position; they move the size maps the same way. The insert, remove, shift, merge and paste edits
 * clip places at MAX_ROW_COUNT and MAX_COLUMN_COUNT through place or withinSheet. A sheet held by
 * a WorkBook points back to it.
 */
package com.fr.report;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.data.TableDataMap;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A template of one report. In a template file it is a &lt;WorkSheet&gt; element: the parameter
 * settings, the column widths and row heights that differ from the default, the cells and the
 * float elements (in their stacking order).
 * <p>
 * The edits of rows, columns and areas keep their rules here, for rows and columns alike: the
 * private helpers take "vertical" for rows and otherwise work on columns.
 */
public class WorkSheet implements Report, ReportTemplate, XMLable {
	// by row * 2^32 + column, so that iteration runs row by row
	private TreeMap<Long, CellElement> cells = new TreeMap<Long, CellElement>();
	/**
	 * Only sizes that were set are kept here; an index with no entry means DEFAULT_COLUMN_WIDTH.
	 * setColumnWidth and readSizes never store a negative value.
	 */
	private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
	/**
	 * Row heights by row index, under the same rules as columnWidths but with DEFAULT_ROW_HEIGHT.
	 */
	private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
	// the stacking order: the last is drawn on top
	private List<FloatElement> floatElements = new ArrayList<FloatElement>();
	private ReportParameterAttr reportParameterAttr;
	private ReportWebAttr reportWebAttr;
	private ReportExportAttr reportExportAttr;
	/**
	 * Never null: setReportPageAttr and readXML put a default ReportPageAttr in place of null, and
	 * clone and writeXML call it without a check.
	 */
	private ReportPageAttr reportPageAttr = new ReportPageAttr();
	private ReportWriteAttr reportWriteAttr;
	private ReportHF reportHF;
	private ReportBackground reportBackground;
	private ReportColumnsAttr reportColumnsAttr;
	private TableDataMap tableDataMap = new TableDataMap();
	/**
	 * The owning workbook, set and cleared by WorkBook as sheets are added and removed. It is null
	 * for a sheet that stands alone.
	 */
	private WorkBook workBook;

	public WorkSheet() {
	}

	private static Long key(int column, int row) {
		// The row goes in the upper 32 bits and the column is added below. Column 3 of row 2 gives
		// 2 × 2^32 + 3 = 8589934595. The keys sort row by row only for columns that are not
		// negative.
		return Long.valueOf(((long) row << 32) + column);
	}

	public CellElement getCellElement(int column, int row) {
		// Tries the exact key first. Only on a miss does it scan every cell for a merged one
		// covering the position, so any place inside a merge returns the merged cell, whose own
		// column and row are its top-left.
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
		// With override false, a cell already at that place keeps everything but its value, which
		// it takes from the new cell; the passed cell itself is not stored.
		if (!override && old != null) {
			old.setValue(cellElement.getValue());
			return;
		}
		// This replaces whatever cell had the same top-left. A merged cell that starts elsewhere
		// and covers this place is left as it is.
		cells.put(key, cellElement);
	}

	public CellElement removeCellElement(int column, int row) {
		return cells.remove(key(column, row));
	}

	public void removeAllCellElements() {
		cells.clear();
	}

	public Iterator<CellElement> cellIterator() {
		// Iterates over a snapshot list, so callers can add or remove cells during the loop
		// without changing what they iterate.
		return new ArrayList<CellElement>(cells.values()).iterator();
	}

	public int getColumnCount() {
		int count = 0;
		for (CellElement c : cells.values()) {
			// The count runs to the end of the furthest span: a cell at column 4 spanning 3
			// columns gives 7.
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
		// A negative width is stored as 0.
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
		// A sheet is a template of exactly one report, which is itself. getReport ignores its
		// index.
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

	public ReportPageAttr getReportPageAttr() {
		return reportPageAttr;
	}

	public void setReportPageAttr(ReportPageAttr attr) {
		// Null resets the sheet to the default page instead of being stored, which keeps
		// reportPageAttr non-null.
		this.reportPageAttr = attr == null ? new ReportPageAttr() : attr;
	}

	public ReportWriteAttr getReportWriteAttr() {
		return reportWriteAttr;
	}

	public void setReportWriteAttr(ReportWriteAttr attr) {
		this.reportWriteAttr = attr;
	}

	public ReportHF getReportHF() {
		return reportHF;
	}

	public void setReportHF(ReportHF hf) {
		this.reportHF = hf;
	}

	public ReportBackground getReportBackground() {
		return reportBackground;
	}

	public void setReportBackground(ReportBackground background) {
		this.reportBackground = background;
	}

	public ReportColumnsAttr getReportColumnsAttr() {
		return reportColumnsAttr;
	}

	public void setReportColumnsAttr(ReportColumnsAttr attr) {
		this.reportColumnsAttr = attr;
	}

	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	public void setReportWebAttr(ReportWebAttr attr) {
		this.reportWebAttr = attr;
	}

	public ReportExportAttr getReportExportAttr() {
		return reportExportAttr;
	}

	public void setReportExportAttr(ReportExportAttr attr) {
		this.reportExportAttr = attr;
	}

	public Iterator<String> getTableDataNameIterator() {
		return tableDataMap.nameIterator();
	}

	public TableData getTableData(String name) {
		return tableDataMap.get(name);
	}

	public void putTableData(String name, TableData tableData) {
		tableDataMap.put(name, tableData);
	}

	public void clearAllTableData() {
		tableDataMap.clear();
	}

	// ---- rows and columns ----

	public void insertRows(int row, int count) {
		insert(true, row, count);
	}

	public void insertColumns(int column, int count) {
		insert(false, column, count);
	}

	public void removeRows(int row, int count) {
		remove(true, row, count);
	}

	public void removeColumns(int column, int count) {
		remove(false, column, count);
	}

	public void removeCellsShiftLeft(Rectangle area) {
		removeCellsShift(false, area);
	}

	public void removeCellsShiftUp(Rectangle area) {
		removeCellsShift(true, area);
	}

	private static int start(CellElement cell, boolean vertical) {
		return vertical ? cell.getRow() : cell.getColumn();
	}

	private static int span(CellElement cell, boolean vertical) {
		return vertical ? cell.getRowSpan() : cell.getColumnSpan();
	}

	private static int max(boolean vertical) {
		return vertical ? MAX_ROW_COUNT : MAX_COLUMN_COUNT;
	}

	/**
	 * Sets the cell's start and span on the axis, cutting the span at the sheet's edge; false
	 * when the cell would start beyond the edge.
	 */
	private static boolean place(CellElement cell, boolean vertical, int start, int span) {
		// A cell that would start at or beyond the edge is refused, and the caller drops it.
		// Otherwise the span is cut so the cell ends at the edge: with a limit of 100, start 95
		// and span 10 give span 5.
		if (start >= max(vertical)) {
			return false;
		}
		span = Math.min(span, max(vertical) - start);
		if (vertical) {
			cell.setRow(start);
			cell.setRowSpan(span);
		} else {
			cell.setColumn(start);
			cell.setColumnSpan(span);
		}
		return true;
	}

	private static Rectangle areaOf(CellElement cell) {
		return new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
	}

	/** Puts the cells back by their (changed) places. */
	private void rebuild(List<CellElement> kept) {
		// Clearing and re-adding files each cell under the key of its new place. Because
		// addCellElement overrides, a later cell in kept replaces an earlier one that ends up at
		// the same place.
		cells.clear();
		for (int i = 0; i < kept.size(); i++) {
			addCellElement(kept.get(i));
		}
	}

	/**
	 * The rule of insertRows and insertColumns: cells from the index on move by count, a cell
	 * that starts before the index and reaches it grows by count, the sizes move with their rows
	 * or columns; what the move pushes beyond the sheet's edge goes.
	 */
	private void insert(boolean vertical, int index, int count) {
		// A count of 0 or less, or an index outside the sheet, changes nothing.
		if (count <= 0 || index < 0 || index >= max(vertical)) {
			return;
		}
		List<CellElement> kept = new ArrayList<CellElement>();
		for (CellElement cell : cells.values()) {
			int start = start(cell, vertical);
			int span = span(cell, vertical);
			// Take 2 rows inserted at row 5. A cell at row 7 moves to 9. A cell at rows 3–5 (start
			// 3, span 3) reaches row 5 and grows to span 5. A cell at rows 2–3 stays where it is.
			if (start >= index) {
				start += count;
			} else if (start + span > index) {
				span += count;
			}
			// place cuts spans at the edge and returns false for cells pushed off it. Those cells
			// are left out of kept, so rebuild drops them.
			if (place(cell, vertical, start, span)) {
				kept.add(cell);
			}
		}
		rebuild(kept);
		Map<Integer, Integer> sizes = vertical ? rowHeights : columnWidths;
		Map<Integer, Integer> moved = new HashMap<Integer, Integer>();
		// Sizes at or after the index move by count, so the inserted rows or columns have no entry
		// and take the default size. Sizes pushed past the edge are dropped.
		for (Map.Entry<Integer, Integer> entry : sizes.entrySet()) {
			int i = entry.getKey().intValue();
			int to = i >= index ? i + count : i;
			if (to < max(vertical)) {
				moved.put(Integer.valueOf(to), entry.getValue());
			}
		}
		sizes.clear();
		sizes.putAll(moved);
	}

	/**
	 * The rule of removeRows and removeColumns: the cells wholly inside the removed band go, the
	 * cells after it move back by count, a cell that the band cuts through loses the rows or
	 * columns it had in the band and keeps its value; the sizes move with their rows or columns.
	 */
	private void remove(boolean vertical, int index, int count) {
		if (count <= 0 || index < 0) {
			return;
		}
		// The band is [index, end). There is no upper check: a band past the last used row finds
		// no cells in it.
		int end = index + count;
		List<CellElement> kept = new ArrayList<CellElement>();
		for (CellElement cell : cells.values()) {
			int start = start(cell, vertical);
			int span = span(cell, vertical);
			if (start >= end) {
				start -= count;
			} else if (start + span > index) {
				// The cell's overlap with the band comes off its span, and a cell that began
				// inside the band starts at the band's start. Removing rows 4–5 (index 4, count
				// 2): a cell at rows 3–7 loses 6 − 4 = 2 and becomes rows 3–5. A cell at rows 5–8
				// loses 6 − 5 = 1 and becomes rows 4–6.
				span -= Math.min(start + span, end) - Math.max(start, index);
				start = Math.min(start, index);
			}
			// A cell lying wholly inside the band ends with span 0 and is dropped here.
			if (span > 0 && place(cell, vertical, start, span)) {
				kept.add(cell);
			}
		}
		rebuild(kept);
		Map<Integer, Integer> sizes = vertical ? rowHeights : columnWidths;
		Map<Integer, Integer> moved = new HashMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer> entry : sizes.entrySet()) {
			int i = entry.getKey().intValue();
			// Sizes inside the removed band are thrown away, and those after it move back by
			// count.
			if (i < index) {
				moved.put(entry.getKey(), entry.getValue());
			} else if (i >= end) {
				moved.put(Integer.valueOf(i - count), entry.getValue());
			}
		}
		sizes.clear();
		sizes.putAll(moved);
	}

	/**
	 * The rule of removeCellsShiftLeft (vertical false) and removeCellsShiftUp (vertical true):
	 * the band is the area and everything after it along the axis. A merged cell that lies partly
	 * in the band, or partly in the area, is split into single cells first; then the cells of the
	 * area go and the other cells of the band move back by the area's size.
	 */
	private void removeCellsShift(boolean vertical, Rectangle area) {
		// The area is cut to the sheet first, so the band is measured from a real position and a
		// wholly outside area does nothing.
		area = withinSheet(area);
		if (area.isEmpty()) {
			return;
		}
		Rectangle band = vertical ? new Rectangle(area.x, area.y, area.width, MAX_ROW_COUNT - area.y)
				: new Rectangle(area.x, area.y, MAX_COLUMN_COUNT - area.x, area.height);
		// After this pass, every cell lies wholly in or wholly out of both the band and the area,
		// so the moves below keep any merge from straddling the cut. A split cell keeps only its
		// top-left place, and the rest of its merge is left without cells.
		for (CellElement cell : cells.values()) {
			Rectangle r = areaOf(cell);
			if ((r.intersects(band) && !band.contains(r)) || (r.intersects(area) && !area.contains(r))) {
				cell.setColumnSpan(1);
				cell.setRowSpan(1);
			}
		}
		// Example of a shift left with area columns 2–3 over rows 0–1: a cell at column 5 in row 1
		// is in the band and moves to column 3. A cell at column 5 in row 2 is outside the band
		// and stays.
		int shift = vertical ? area.height : area.width;
		List<CellElement> kept = new ArrayList<CellElement>();
		for (CellElement cell : cells.values()) {
			Rectangle r = areaOf(cell);
			if (area.contains(r)) {
				continue;
			}
			if (band.contains(r)) {
				// Band cells outside the area lie after it along the axis, so moving them back by
				// its size keeps them at or after the area's start.
				place(cell, vertical, start(cell, vertical) - shift, span(cell, vertical));
			}
			kept.add(cell);
		}
		rebuild(kept);
	}

	// ---- areas of cells ----

	/** The cells that touch the area. */
	private List<CellElement> cellsTouching(Rectangle area) {
		List<CellElement> touching = new ArrayList<CellElement>();
		for (CellElement cell : cells.values()) {
			// Rectangle.intersects needs overlapping interiors, so a cell that only borders the
			// area is not counted.
			if (areaOf(cell).intersects(area)) {
				touching.add(cell);
			}
		}
		return touching;
	}

	/** The area cut at the sheet's edge. */
	private static Rectangle withinSheet(Rectangle area) {
		// An area wholly outside the sheet gives an empty rectangle, which the callers test with
		// isEmpty.
		return area.intersection(new Rectangle(0, 0, MAX_COLUMN_COUNT, MAX_ROW_COUNT));
	}

	public Rectangle mergeCells(Rectangle area) {
		Rectangle merged = withinSheet(area);
		if (merged.isEmpty()) {
			return merged;
		}
		boolean grown = true;
		// The area grows to take in every touching cell that sticks out of it, and the loop
		// repeats because a larger area can touch further merged cells. It stops once a pass adds
		// nothing.
		while (grown) {
			grown = false;
			List<CellElement> touching = cellsTouching(merged);
			for (int i = 0; i < touching.size(); i++) {
				Rectangle r = areaOf(touching.get(i));
				if (!merged.contains(r)) {
					merged = merged.union(r);
					grown = true;
				}
			}
		}
		// The cell at the merged top-left, if there is one, survives and carries the merge. Every
		// other touching cell is removed, value and all.
		CellElement first = cells.get(key(merged.x, merged.y));
		List<CellElement> touching = cellsTouching(merged);
		for (int i = 0; i < touching.size(); i++) {
			CellElement cell = touching.get(i);
			if (cell != first) {
				removeCellElement(cell.getColumn(), cell.getRow());
			}
		}
		if (first == null) {
			// An empty top-left gets a new DefaultCellElement, so the merge always has a cell that
			// holds it.
			first = new DefaultCellElement(merged.x, merged.y);
			addCellElement(first);
		}
		first.setColumnSpan(merged.width);
		first.setRowSpan(merged.height);
		return merged;
	}

	public void unmergeCells(Rectangle area) {
		// Every touching cell is reset to one by one, including merges that only partly overlap
		// the area.
		List<CellElement> touching = cellsTouching(area);
		for (int i = 0; i < touching.size(); i++) {
			touching.get(i).setColumnSpan(1);
			touching.get(i).setRowSpan(1);
		}
	}

	public void removeCellElements(Rectangle area) {
		List<CellElement> touching = cellsTouching(area);
		for (int i = 0; i < touching.size(); i++) {
			// A merged cell that touches the area is removed whole, even where it reaches past the
			// area.
			removeCellElement(touching.get(i).getColumn(), touching.get(i).getRow());
		}
	}

	public void clearFormats(Rectangle area) {
		List<CellElement> touching = cellsTouching(area);
		for (int i = 0; i < touching.size(); i++) {
			touching.get(i).setStyle(Style.getInstance());
		}
	}

	public void clearContents(Rectangle area) {
		List<CellElement> touching = cellsTouching(area);
		for (int i = 0; i < touching.size(); i++) {
			touching.get(i).setValue(null);
		}
	}

	public Rectangle pasteCellElements(int column, int row, int columnCount, int rowCount, List<CellElement> pasted) {
		// The target is cut to the sheet. Cells whose top-left lies inside it are removed, and
		// merges that reach into it from outside are split. After this, none of the old cells
		// cover the target.
		Rectangle target = withinSheet(new Rectangle(column, row, columnCount, rowCount));
		List<CellElement> touching = cellsTouching(target);
		for (int i = 0; i < touching.size(); i++) {
			CellElement cell = touching.get(i);
			if (target.contains(cell.getColumn(), cell.getRow())) {
				removeCellElement(cell.getColumn(), cell.getRow());
			} else {
				cell.setColumnSpan(1);
				cell.setRowSpan(1);
			}
		}
		for (int i = 0; i < pasted.size(); i++) {
			CellElement cell = pasted.get(i);
			// Pasted cells carry positions relative to the paste point and are moved there: a cell
			// at column 2, row 1 pasted at (10, 5) lands at (12, 6). The pasted objects themselves
			// are changed and stored. A cell is added only when both place calls return true.
			if (place(cell, false, column + cell.getColumn(), cell.getColumnSpan())
					&& place(cell, true, row + cell.getRow(), cell.getRowSpan())) {
				addCellElement(cell);
			}
		}
		// The result is the clipped target area, not the extent of the cells actually pasted.
		return target;
	}

	// ---- float elements ----

	public int getFloatElementCount() {
		return floatElements.size();
	}

	public FloatElement getFloatElement(int index) {
		return floatElements.get(index);
	}

	public FloatElement getFloatElement(String name) {
		for (int i = 0; i < floatElements.size(); i++) {
			FloatElement floatElement = floatElements.get(i);
			// A null name matches nothing; among equal names, the first in stacking order is
			// returned.
			if (name != null && name.equals(floatElement.getName())) {
				return floatElement;
			}
		}
		return null;
	}

	public int indexOfFloatElement(FloatElement floatElement) {
		for (int i = 0; i < floatElements.size(); i++) {
			// Compares by identity, so only that very object is found, not an equal one.
			if (floatElements.get(i) == floatElement) {
				return i;
			}
		}
		return -1;
	}

	public void addFloatElement(FloatElement floatElement) {
		floatElements.add(floatElement);
	}

	public boolean removeFloatElement(FloatElement floatElement) {
		int index = indexOfFloatElement(floatElement);
		if (index < 0) {
			return false;
		}
		floatElements.remove(index);
		return true;
	}

	public void moveFloatElement(FloatElement floatElement, int index) {
		if (removeFloatElement(floatElement)) {
			// The index is read after the removal and clamped to 0..size, so any index at or past
			// the end puts the element last, on top.
			floatElements.add(Math.max(0, Math.min(index, floatElements.size())), floatElement);
		}
	}

	/**
	 * A deep copy: the cells, the float elements and the parameter settings are copied too.
	 */
	public Object clone() throws CloneNotSupportedException {
		WorkSheet cloned = (WorkSheet) super.clone();
		cloned.cells = new TreeMap<Long, CellElement>();
		// The keys are reused, since each copied cell keeps its place.
		for (Map.Entry<Long, CellElement> entry : cells.entrySet()) {
			cloned.cells.put(entry.getKey(), (CellElement) entry.getValue().clone());
		}
		cloned.columnWidths = new HashMap<Integer, Integer>(columnWidths);
		cloned.rowHeights = new HashMap<Integer, Integer>(rowHeights);
		cloned.floatElements = new ArrayList<FloatElement>();
		for (int i = 0; i < floatElements.size(); i++) {
			cloned.floatElements.add((FloatElement) floatElements.get(i).clone());
		}
		if (reportParameterAttr != null) {
			cloned.reportParameterAttr = (ReportParameterAttr) reportParameterAttr.clone();
		}
		cloned.tableDataMap = (TableDataMap) tableDataMap.clone();
		cloned.reportWebAttr = reportWebAttr == null ? null : (ReportWebAttr) reportWebAttr.clone();
		cloned.reportExportAttr = reportExportAttr == null ? null : (ReportExportAttr) reportExportAttr.clone();
		cloned.reportPageAttr = (ReportPageAttr) reportPageAttr.clone();
		// The four optional settings are cloned through one array, and a null one stays null.
		XMLable[] attrs = {reportWriteAttr, reportHF, reportBackground, reportColumnsAttr};
		for (int i = 0; i < attrs.length; i++) {
			attrs[i] = attrs[i] == null ? null : (XMLable) attrs[i].clone();
		}
		cloned.reportWriteAttr = (ReportWriteAttr) attrs[0];
		cloned.reportHF = (ReportHF) attrs[1];
		cloned.reportBackground = (ReportBackground) attrs[2];
		cloned.reportColumnsAttr = (ReportColumnsAttr) attrs[3];
		return cloned;
	}

	/**
	 * Reads the &lt;WorkSheet&gt; element; the attribute pass empties the sheet first and notes the
	 * file's xmlVersion for the readers on this thread.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// The attribute pass resets these parts, so a sheet that is read into again starts
			// empty. A page, write, header and footer, background or columns setting missing from
			// the file ends up at its default or null, not at its old value.
			cells.clear();
			columnWidths.clear();
			rowHeights.clear();
			floatElements.clear();
			tableDataMap.clear();
			reportPageAttr = new ReportPageAttr();
			reportWriteAttr = null;
			reportHF = null;
			reportBackground = null;
			reportColumnsAttr = null;
		}
		if (ReportXMLUtils.readTemplateXML(reader, this)) {
			return;
		}
		String tag = reader.getTagName();
		if ("ColumnWidths".equals(tag)) {
			readSizes(reader, columnWidths);
		} else if ("RowHeights".equals(tag)) {
			readSizes(reader, rowHeights);
		} else if (ReportPageAttr.XML_TAG.equals(tag)) {
			// The page settings are read into the fresh default, so attributes missing from the
			// file keep their default values.
			reader.readXMLObject(reportPageAttr);
		} else if (ReportWriteAttr.XML_TAG.equals(tag)) {
			reader.readXMLObject(reportWriteAttr = new ReportWriteAttr());
		} else if (ReportHF.XML_TAG.equals(tag)) {
			reader.readXMLObject(reportHF = new ReportHF());
		} else if (ReportBackground.XML_TAG.equals(tag)) {
			reader.readXMLObject(reportBackground = new ReportBackground());
		} else if (ReportColumnsAttr.XML_TAG.equals(tag)) {
			reader.readXMLObject(reportColumnsAttr = new ReportColumnsAttr());
		} else if ("CellElementList".equals(tag)) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					if (reader.isChildNode() && "C".equals(reader.getTagName())) {
						// Each C element is read into a new cell and then filed by the column and
						// row that cell holds after reading.
						DefaultCellElement cell = new DefaultCellElement(0, 0);
						reader.readXMLObject(cell);
						addCellElement(cell);
					}
				}
			});
		} else if ("FloatElementList".equals(tag)) {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					if (reader.isChildNode() && FloatElement.XML_TAG.equals(reader.getTagName())) {
						FloatElement floatElement = new FloatElement(null, new Rectangle(), null);
						reader.readXMLObject(floatElement);
						floatElements.add(floatElement);
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("WorkSheet").attr("xmlVersion", ReportXMLUtils.XML_VERSION);
		ReportXMLUtils.writeTemplateXML(writer, this, tableDataMap);
		// The page settings are written only when they differ from a new ReportPageAttr under its
		// equals. A default page leaves no element and reads back as the default.
		if (!reportPageAttr.equals(new ReportPageAttr())) {
			reportPageAttr.writeXML(writer);
		}
		XMLable[] attrs = {reportWriteAttr, reportHF, reportBackground, reportColumnsAttr};
		for (int i = 0; i < attrs.length; i++) {
			if (attrs[i] != null) {
				attrs[i].writeXML(writer);
			}
		}
		writeSizes(writer, "ColumnWidths", columnWidths, DEFAULT_COLUMN_WIDTH);
		writeSizes(writer, "RowHeights", rowHeights, DEFAULT_ROW_HEIGHT);
		// CellElementList is always written, even when empty. Cells that are not XMLable are left
		// out, in row-by-row key order.
		writer.startTAG("CellElementList");
		for (CellElement cell : cells.values()) {
			if (cell instanceof XMLable) {
				((XMLable) cell).writeXML(writer);
			}
		}
		writer.end();
		// FloatElementList is written only when there are float elements, in stacking order.
		if (!floatElements.isEmpty()) {
			writer.startTAG("FloatElementList");
			for (int i = 0; i < floatElements.size(); i++) {
				floatElements.get(i).writeXML(writer);
			}
			writer.end();
		}
		writer.end();
	}

	/**
	 * Writes the sizes that differ from the default as &lt;S index="..." size="..."/&gt;
	 * elements, by index; nothing when there are none.
	 */
	private static void writeSizes(XMLPrintWriter writer, String tag, Map<Integer, Integer> sizes, int defaultSize) {
		TreeMap<Integer, Integer> changed = new TreeMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer> entry : sizes.entrySet()) {
			// Sizes equal to the default are left out, since such an index reads back unset and
			// the getter gives the default anyway. The TreeMap orders the output by index.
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
						// Negative sizes are stored as 0, as in the setters. An S element missing
						// either attribute is skipped, and a value that is not a number throws
						// NumberFormatException.
						sizes.put(Integer.valueOf(index.trim()), Integer.valueOf(Math.max(0, Integer.parseInt(size.trim()))));
					}
				}
			}
		});
	}
}
