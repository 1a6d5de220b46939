/*
 * Stand-in for the report engine, the part of the product that computes a template into its
 * result, lays it out in pages and draws them. That engine is not among the project's files and
 * is not rebuilt: this plain class fills each data column from its data set, works out formulas
 * through Apache Commons JEXL, keeps every other cell as it is, splits the result into pages by
 * the page setup and draws a page with the grid's own cell painting. A chart of the result gets
 * its data read once (cell ranges from the result, a data set through the template), so each page
 * draws what the result's cells hold; float elements keep their place over the cells they sit on.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.ChartData;
import com.fr.chart.ChartDataResolver;
import com.fr.data.TableData;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.data.core.define.TableDataDefinition;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportBackground;
import com.fr.report.ReportColumnsAttr;
import com.fr.report.ReportHF;
import com.fr.report.ReportPageAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.DSColumn;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;

public class ReportEngine {
	// a cell reference such as B1, not part of a longer name or a call
	private static final Pattern REFERENCE = Pattern.compile("(?<![A-Za-z0-9_$.\"'])([A-Z]{1,2})([1-9][0-9]*)(?![A-Za-z0-9_(])");
	private static final JexlEngine JEXL = new JexlBuilder().strict(true).silent(false).create();
	// the alignments of the header and footer texts by ReportHF place
	private static final int[] HF_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};

	private ReportEngine() {
	}

	/**
	 * Computes each report of the template with the parameter values (by name; may be null) and
	 * lays each result out in pages, the pages of all reports one after another; each page's
	 * header and footer show its number and the count of all the pages.
	 */
	public static List<Report> executePages(ReportTemplate template, Map parameters) throws Exception {
		List<Report> pages = new ArrayList<Report>();
		for (int i = 0; i < template.getReportCount(); i++) {
			pages.addAll(paginate(execute(template, i, parameters)));
		}
		for (int i = 0; i < pages.size(); i++) {
			ReportHF hf = pages.get(i).getReportHF();
			if (hf != null) {
				pages.get(i).setReportHF(hf.formatted(i + 1, pages.size()));
			}
		}
		return pages;
	}

	/**
	 * The result of one report of the template: a sheet with the report's page setup, header and
	 * footer, background and columns.
	 */
	public static WorkSheet execute(ReportTemplate template, int index, Map parameters) throws Exception {
		Report report = template.getReport(index);
		List<CellElement> cells = new ArrayList<CellElement>();
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			cells.add(it.next());
		}
		int columns = report.getColumnCount();
		int rows = report.getRowCount();
		for (int i = 0; i < cells.size(); i++) {
			columns = Math.max(columns, cells.get(i).getColumn() + cells.get(i).getColumnSpan());
			rows = Math.max(rows, cells.get(i).getRow() + cells.get(i).getRowSpan());
		}
		Map<String, TableData> read = new HashMap<String, TableData>();
		Map<CellElement, List<Object>> expanded = new HashMap<CellElement, List<Object>>();
		int[] columnSizes = ones(columns);
		int[] rowSizes = ones(rows);
		for (int i = 0; i < cells.size(); i++) {
			CellElement cell = cells.get(i);
			if (cell.getValue() instanceof DSColumn) {
				List<Object> values = columnValues(template, (DSColumn) cell.getValue(), parameters, read);
				expanded.put(cell, values);
				if (across(cell)) {
					columnSizes[cell.getColumn()] = Math.max(columnSizes[cell.getColumn()], values.size());
				} else {
					rowSizes[cell.getRow()] = Math.max(rowSizes[cell.getRow()], values.size());
				}
			}
		}
		int[] columnStarts = starts(columnSizes);
		int[] rowStarts = starts(rowSizes);

		WorkSheet result = new WorkSheet();
		result.setReportPageAttr((ReportPageAttr) report.getReportPageAttr().clone());
		result.setReportHF(report.getReportHF() == null ? null : (ReportHF) report.getReportHF().clone());
		result.setReportBackground(report.getReportBackground() == null ? null
				: (ReportBackground) report.getReportBackground().clone());
		result.setReportColumnsAttr(report.getReportColumnsAttr() == null ? null
				: (ReportColumnsAttr) report.getReportColumnsAttr().clone());
		for (int c = 0; c < columns; c++) {
			for (int k = 0; k < columnSizes[c]; k++) {
				result.setColumnWidth(columnStarts[c] + k, report.getColumnWidth(c));
			}
		}
		for (int r = 0; r < rows; r++) {
			for (int k = 0; k < rowSizes[r]; k++) {
				result.setRowHeight(rowStarts[r] + k, report.getRowHeight(r));
			}
		}
		Map<String, Object> referenced = new HashMap<String, Object>();
		List<CellElement> formulas = new ArrayList<CellElement>();
		List<String> formulaReferences = new ArrayList<String>();
		for (int i = 0; i < cells.size(); i++) {
			CellElement cell = cells.get(i);
			int column = columnStarts[cell.getColumn()];
			int row = rowStarts[cell.getRow()];
			int columnSpan = cell.getColumnSpan() == 1 ? 1 : columnStarts[cell.getColumn() + cell.getColumnSpan()] - column;
			int rowSpan = cell.getRowSpan() == 1 ? 1 : rowStarts[cell.getRow() + cell.getRowSpan()] - row;
			String reference = reference(cell.getColumn(), cell.getRow());
			List<Object> values = expanded.get(cell);
			if (values == null) {
				CellElement placed = place(result, cell, column, row, columnSpan, rowSpan, cell.getValue());
				referenced.put(reference, cell.getValue());
				if (cell.getValue() instanceof Formula) {
					formulas.add(placed);
					formulaReferences.add(reference);
				}
				continue;
			}
			boolean group = ((DSColumn) cell.getValue()).getGroupType() == DSColumn.GROUP;
			referenced.put(reference, values.isEmpty() ? null : values.get(0));
			for (int k = 0; k < values.size(); k++) {
				int run = 1;
				while (group && k + run < values.size() && equal(values.get(k), values.get(k + run))) {
					run++;
				}
				if (across(cell)) {
					place(result, cell, column + k, row, run, rowSpan, values.get(k));
				} else {
					place(result, cell, column, row + k, columnSpan, run, values.get(k));
				}
				k += run - 1;
			}
		}
		// in the order of the cells, so a formula sees the values of those before it
		for (int i = 0; i < formulas.size(); i++) {
			CellElement cell = formulas.get(i);
			Object value = evaluate((Formula) cell.getValue(), referenced, parameters);
			cell.setValue(value);
			referenced.put(formulaReferences.get(i), value);
		}
		// each float element keeps its offset from the top left of the cell under its corner
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			Rectangle cell = report.getFloatElement(i).getTopLeftCell(report);
			cell.setBounds(Math.min(cell.x, columns), Math.min(cell.y, rows), 0, 0);
			FloatElement floatElement = moved(report.getFloatElement(i), FloatElement.toPixels(report, cell),
					FloatElement.toPixels(result, new Rectangle(columnStarts[cell.x], rowStarts[cell.y], 0, 0)));
			floatElement.setValue(resolveChart(floatElement.getValue(), result, report, parameters));
			result.addFloatElement(floatElement);
		}
		for (Iterator<CellElement> it = result.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			cell.setValue(resolveChart(cell.getValue(), result, report, parameters));
		}
		return result;
	}

	/**
	 * A chart with the data it reads from the result (its cell ranges) or from the template's
	 * report (its data set, with the parameters), as literal lists: the pages hold moved copies of
	 * the result's cells, where ranges would no longer point at the same values. Another value as
	 * it is.
	 */
	private static Object resolveChart(Object value, WorkSheet result, Report report, Map parameters)
			throws CloneNotSupportedException {
		if (value instanceof ChartCollection) {
			ChartCollection charts = (ChartCollection) ((ChartCollection) value).clone();
			Chart chart = charts.getSelectedChart();
			if (chart == null || chart.getFilterDefinition() == null) {
				return value;
			}
			FilterDefinition definition = chart.getFilterDefinition();
			ChartData data = ChartDataResolver.resolve(definition,
					definition instanceof TableDataDefinition ? report : result, parameters);
			SeriesListDefinition resolved = new SeriesListDefinition();
			resolved.getCategoryList().addAll(java.util.Arrays.asList(data.getCategories()));
			for (int s = 0; s < data.getSeriesNames().length; s++) {
				StringBuilder values = new StringBuilder();
				for (int c = 0; c < data.getValues()[s].length; c++) {
					values.append(c == 0 ? "" : ",").append(Double.isNaN(data.getValues()[s][c]) ? "" : data.getValues()[s][c]);
				}
				SeriesListDefinition.SeriesEntry entry = new SeriesListDefinition.SeriesEntry();
				entry.setSeriesName(data.getSeriesNames()[s]);
				entry.setValue(values.toString());
				resolved.getSeriesList().add(entry);
			}
			chart.setFilterDefinition(resolved);
			return charts;
		}
		return value;
	}

	private static boolean across(CellElement cell) {
		return cell.getCellExpandAttr() != null && cell.getCellExpandAttr().getDirection() == CellExpandAttr.ACROSS;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static int[] ones(int count) {
		int[] sizes = new int[count];
		java.util.Arrays.fill(sizes, 1);
		return sizes;
	}

	/** Where each index starts once the ones before it have their sizes; one more for the end. */
	private static int[] starts(int[] sizes) {
		int[] starts = new int[sizes.length + 1];
		for (int i = 0; i < sizes.length; i++) {
			starts[i + 1] = starts[i] + sizes[i];
		}
		return starts;
	}

	private static String reference(int column, int row) {
		String letters = column < 26 ? "" : String.valueOf((char) ('A' + column / 26 - 1));
		return letters + (char) ('A' + column % 26) + (row + 1);
	}

	private static CellElement place(WorkSheet result, CellElement cell, int column, int row, int columnSpan,
			int rowSpan, Object value) throws CloneNotSupportedException {
		CellElement placed = (CellElement) cell.clone();
		placed.setColumn(column);
		placed.setRow(row);
		placed.setColumnSpan(columnSpan);
		placed.setRowSpan(rowSpan);
		placed.setValue(value);
		placed.setCellExpandAttr(null);
		result.addCellElement(placed);
		return placed;
	}

	/**
	 * The column's values, read through the env from the template's data set of that name (or the
	 * server's); a summary is their sum.
	 */
	private static List<Object> columnValues(ReportTemplate template, DSColumn column, Map parameters,
			Map<String, TableData> read) throws Exception {
		TableData data = read.get(column.getDSName());
		if (data == null) {
			TableData tableData = template.getTableData(column.getDSName());
			if (tableData == null) {
				tableData = FRContext.getDatasourceManager().getTableData(column.getDSName());
			}
			if (tableData == null) {
				throw new Exception("No data set named \"" + column.getDSName() + "\"");
			}
			data = FRContext.getCurrentEnv().previewTableData(tableData, parameters, -1);
			read.put(column.getDSName(), data);
		}
		int index = -1;
		for (int i = 0; i < data.getColumnCount(); i++) {
			if (data.getColumnName(i).equalsIgnoreCase(column.getColumnName())) {
				index = i;
			}
		}
		if (index < 0) {
			throw new Exception("The data set \"" + column.getDSName() + "\" has no column \"" + column.getColumnName() + "\"");
		}
		List<Object> values = new ArrayList<Object>();
		BigDecimal sum = BigDecimal.ZERO;
		for (int r = 0; r < data.getRowCount(); r++) {
			Object value = data.getValueAt(r, index);
			values.add(value);
			if (value instanceof Number) {
				sum = sum.add(new BigDecimal(value.toString()));
			}
		}
		if (column.getGroupType() == DSColumn.SUMMARY) {
			values.clear();
			values.add(sum);
		}
		return values;
	}

	/**
	 * The formula's value once each cell reference is replaced by that cell's value (by names
	 * such as A2); the formula itself when it can not be worked out. Also the check of the values
	 * a user filled in.
	 */
	public static Object evaluate(Formula formula, Map<String, Object> referenced, Map parameters) {
		String content = formula.getContent() == null ? "" : formula.getContent().trim();
		if (content.startsWith("=")) {
			content = content.substring(1);
		}
		Matcher matcher = REFERENCE.matcher(content);
		StringBuffer expression = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(expression, Matcher.quoteReplacement(literal(referenced.get(matcher.group()))));
		}
		matcher.appendTail(expression);
		MapContext context = new MapContext();
		if (parameters != null) {
			for (Object key : parameters.keySet()) {
				context.set(String.valueOf(key), parameters.get(key));
				context.set("$" + key, parameters.get(key));
			}
		}
		try {
			Object value = JEXL.createExpression(expression.toString()).evaluate(context);
			return value == null ? formula : value;
		} catch (RuntimeException e) {
			return formula;
		}
	}

	private static String literal(Object value) {
		if (value == null || value instanceof Number || value instanceof Boolean) {
			return String.valueOf(value);
		}
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * The result in pages: the columns are cut where the next one would pass the page setup's
	 * width inside the margins, the rows where the next would pass its height (a column or row
	 * wider than a page has a page of its own); pages run across each band of rows, then down.
	 * With a ReportColumnsAttr of n columns, a page holds n bands of rows side by side, each moved
	 * right by the width of its columns. Each page is a sheet holding the cells that start on it,
	 * moved to its place, with the result's header and footer and background, and the float
	 * elements whose top left corner lies on it.
	 */
	public static List<Report> paginate(Report result) throws CloneNotSupportedException {
		ReportPageAttr pageAttr = result.getReportPageAttr();
		int perPage = result.getReportColumnsAttr() == null ? 1 : result.getReportColumnsAttr().getColumnCount();
		List<int[]> columnBands = bands(result, false, pageAttr.getContentWidth());
		List<int[]> rowBands = bands(result, true, pageAttr.getContentHeight());
		List<Report> pages = new ArrayList<Report>();
		for (int first = 0; first < rowBands.size(); first += perPage) {
			for (int[] columns : columnBands) {
				WorkSheet page = new WorkSheet();
				page.setReportPageAttr((ReportPageAttr) pageAttr.clone());
				page.setReportHF(result.getReportHF());
				page.setReportBackground(result.getReportBackground());
				for (int k = 0; k < perPage && first + k < rowBands.size(); k++) {
					copyBand(result, page, columns, rowBands.get(first + k), k * (columns[1] - columns[0]));
				}
				pages.add(page);
			}
		}
		return pages;
	}

	/**
	 * Copies the cells that start in the columns and rows onto the page, from its top and the
	 * page column given, with the sizes of their columns and rows, and the float elements whose
	 * top left corner lies in them, moved as far. Bands side by side share the page's rows, each
	 * as high as the highest of theirs.
	 */
	private static void copyBand(Report result, WorkSheet page, int[] columns, int[] rows, int column)
			throws CloneNotSupportedException {
		for (int c = columns[0]; c < columns[1]; c++) {
			page.setColumnWidth(column + c - columns[0], result.getColumnWidth(c));
		}
		for (int r = rows[0]; r < rows[1]; r++) {
			int height = result.getRowHeight(r);
			page.setRowHeight(r - rows[0], column == 0 ? height : Math.max(height, page.getRowHeight(r - rows[0])));
		}
		for (Iterator<CellElement> it = result.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			if (cell.getColumn() >= columns[0] && cell.getColumn() < columns[1] && cell.getRow() >= rows[0]
					&& cell.getRow() < rows[1]) {
				CellElement moved = (CellElement) cell.clone();
				moved.setColumn(column + cell.getColumn() - columns[0]);
				moved.setRow(cell.getRow() - rows[0]);
				moved.setColumnSpan(Math.min(cell.getColumnSpan(), columns[1] - cell.getColumn()));
				moved.setRowSpan(Math.min(cell.getRowSpan(), rows[1] - cell.getRow()));
				page.addCellElement(moved);
			}
		}
		Rectangle from = FloatElement.toPixels(result, new Rectangle(columns[0], rows[0], 0, 0));
		Rectangle to = FloatElement.toPixels(page, new Rectangle(column, 0, 0, 0));
		for (int i = 0; i < result.getFloatElementCount(); i++) {
			Rectangle cell = result.getFloatElement(i).getTopLeftCell(result);
			if (cell.x >= columns[0] && cell.x < columns[1] && cell.y >= rows[0] && cell.y < rows[1]) {
				page.addFloatElement(moved(result.getFloatElement(i), from, to));
			}
		}
	}

	/** A copy of the float element moved by the distance from from's top left corner to to's. */
	private static FloatElement moved(FloatElement floatElement, Rectangle from, Rectangle to)
			throws CloneNotSupportedException {
		FloatElement moved = (FloatElement) floatElement.clone();
		Rectangle bounds = moved.getBounds();
		bounds.translate(to.x - from.x, to.y - from.y);
		moved.setBounds(bounds);
		return moved;
	}

	/** The [first, end) index ranges of the pages along the rows or the columns. */
	private static List<int[]> bands(Report result, boolean rows, int pageSize) {
		int count = rows ? result.getRowCount() : result.getColumnCount();
		for (Iterator<CellElement> it = result.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			count = Math.max(count, rows ? cell.getRow() + cell.getRowSpan() : cell.getColumn() + cell.getColumnSpan());
		}
		for (int i = 0; i < result.getFloatElementCount(); i++) {
			Rectangle cell = result.getFloatElement(i).getTopLeftCell(result);
			count = Math.max(count, (rows ? cell.y : cell.x) + 1);
		}
		List<int[]> bands = new ArrayList<int[]>();
		int first = 0;
		int sum = 0;
		for (int i = 0; i < count; i++) {
			int size = rows ? result.getRowHeight(i) : result.getColumnWidth(i);
			if (sum + size > pageSize && sum > 0) {
				bands.add(new int[] {first, i});
				first = i;
				sum = 0;
			}
			sum += size;
		}
		bands.add(new int[] {first, Math.max(count, first + 1)});
		return bands;
	}

	/**
	 * Draws the whole page from the graphics' origin, which lies at the paper's top left, in
	 * pixels of 96 to the inch: the background over the paper (its colour, then its image scaled
	 * over it), the header texts in the top margin, the footer texts in the bottom margin and the
	 * cells inside the margins.
	 */
	public static void paintPaper(Graphics2D g, Report page) {
		ReportPageAttr attr = page.getReportPageAttr();
		Rectangle paper = paperBounds(attr);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(-paper.x, -paper.y);
		ReportBackground background = page.getReportBackground();
		if (background != null && background.getColor() != null) {
			g2.setColor(background.getColor());
			g2.fill(paper);
		}
		if (background != null && background.getImage() != null) {
			g2.drawImage(background.getImage(), paper.x, paper.y, paper.width, paper.height, null);
		}
		ReportHF hf = page.getReportHF();
		for (int place = ReportHF.LEFT; hf != null && place <= ReportHF.RIGHT; place++) {
			paintHFText(g2, hf.getHeader(place), hfBounds(attr, true), place);
			paintHFText(g2, hf.getFooter(place), hfBounds(attr, false), place);
		}
		paintPage(g2, page);
		g2.dispose();
	}

	private static void paintHFText(Graphics2D g, String text, Rectangle r, int place) {
		if (text != null && text.length() > 0) {
			DefaultCellElement cell = new DefaultCellElement(0, 0, text);
			cell.setStyle(hfStyle(place));
			Grid.paintCell(g, cell, r);
		}
	}

	/** The whole paper, in pixels from the top left inside the margins. */
	public static Rectangle paperBounds(ReportPageAttr attr) {
		return new Rectangle(-ReportPageAttr.toPixels(attr.getMargins()[1]), -ReportPageAttr.toPixels(attr.getMargins()[0]),
				ReportPageAttr.toPixels(attr.getPageWidth()), ReportPageAttr.toPixels(attr.getPageHeight()));
	}

	/**
	 * Where the header (or the footer) texts go, in pixels from the top left inside the margins:
	 * the top (or bottom) margin, as wide as the page inside the side margins.
	 */
	public static Rectangle hfBounds(ReportPageAttr attr, boolean header) {
		int width = attr.getContentWidth();
		if (header) {
			int top = ReportPageAttr.toPixels(attr.getMargins()[0]);
			return new Rectangle(0, -top, width, top);
		}
		return new Rectangle(0, attr.getContentHeight(), width, ReportPageAttr.toPixels(attr.getMargins()[2]));
	}

	/** The style of a header or footer text at the place (ReportHF.LEFT, CENTER or RIGHT). */
	public static Style hfStyle(int place) {
		return Style.getInstance().deriveHorizontalAlignment(HF_ALIGNMENTS[place]);
	}

	/**
	 * Draws the page's cells, then its float elements over them, from the graphics' origin, which
	 * lies at the top left inside the margins, in pixels of 96 to the inch.
	 */
	public static void paintPage(Graphics2D g, Report page) {
		List<CellElement> cells = new ArrayList<CellElement>();
		for (Iterator<CellElement> it = page.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			cells.add(cell);
			Grid.paintCell(g, cell, bounds(page, cell));
		}
		for (int i = 0; i < cells.size(); i++) {
			Grid.paintBorders(g, cells.get(i).getStyle(), bounds(page, cells.get(i)));
		}
		for (int i = 0; i < page.getFloatElementCount(); i++) {
			Grid.paintFloatValue(g, page.getFloatElement(i).getValue(), page.getFloatElement(i).getBounds(), page);
		}
	}

	/**
	 * The float element or cell drawn as on a page, in an image of its size times the scale (clear
	 * where nothing is drawn).
	 */
	public static BufferedImage image(Object element, Report page, int scale) {
		boolean cell = element instanceof CellElement;
		Rectangle r = cell ? bounds(page, (CellElement) element) : ((FloatElement) element).getBounds();
		BufferedImage image = new BufferedImage(Math.max(1, r.width * scale), Math.max(1, r.height * scale),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.scale(scale, scale);
		if (cell) {
			Grid.paintCell(g, (CellElement) element, new Rectangle(0, 0, r.width, r.height), page);
		} else {
			Grid.paintFloatValue(g, ((FloatElement) element).getValue(), new Rectangle(0, 0, r.width, r.height), page);
		}
		g.dispose();
		return image;
	}

	/** The cell's rectangle on the page, in pixels from the page's top left inside the margins. */
	public static Rectangle bounds(Report page, CellElement cell) {
		int x = 0;
		for (int c = 0; c < cell.getColumn(); c++) {
			x += page.getColumnWidth(c);
		}
		int y = 0;
		for (int r = 0; r < cell.getRow(); r++) {
			y += page.getRowHeight(r);
		}
		int width = 0;
		for (int c = cell.getColumn(); c < cell.getColumn() + cell.getColumnSpan(); c++) {
			width += page.getColumnWidth(c);
		}
		int height = 0;
		for (int r = cell.getRow(); r < cell.getRow() + cell.getRowSpan(); r++) {
			height += page.getRowHeight(r);
		}
		return new Rectangle(x, y, width, height);
	}
}
