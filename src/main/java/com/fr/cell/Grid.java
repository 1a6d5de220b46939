package com.fr.cell;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.FloatEditor;
import com.fr.cell.editor.TextCellEditor;
import com.fr.cell.editor.TextFloatEditor;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.core.ChartPainter;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportBackground;
import com.fr.report.ReportPageAttr;
import com.fr.report.painter.BiasTextPainter;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.JTextComponent;

/**
 * The cells of a ReportPane's editing report: paints them, the float elements above them and the
 * selection, selects with the mouse and the keys, and edits a cell or a float element with the
 * editor registered for its value's class. A float element is selected with a click, moved by
 * dragging it, resized by dragging a corner, edited with a double click and removed with Delete.
 * <p>
 * The grid shows the report from the first column and row of the pane's scroll bars; a cell
 * spans the pixels [x, x + width) of its columns, the last of which is its grid line. The sheet
 * ends at Report.MAX_COLUMN_COUNT columns and Report.MAX_ROW_COUNT rows; beyond them the grid is
 * grey and nothing is selected.
 */
public class Grid extends JComponent {
	/**
	 * These are the lower bounds of getSheetCount, so an empty report still scrolls over some rows
	 * and columns.
	 */
	private static final int MIN_COLUMNS = 100;
	private static final int MIN_ROWS = 300;
	/**
	 * This many pixels on each side of the drawn selection frame count as grabbing it for a move.
	 */
	private static final int OUTLINE_GRIP = 2;
	private static final Color SELECTION_COLOR = new Color(0, 0, 128);
	private static final Color SELECTION_TINT = new Color(0, 0, 255, 28);
	private static final Color BEYOND_SHEET = new Color(210, 210, 210);
	private static final int HANDLE = 6;
	/**
	 * A resize never makes a float element narrower or lower than this many pixels.
	 */
	private static final int MIN_FLOAT_SIZE = 4;
	/**
	 * Float element text starts at the top instead of being centred.
	 */
	private static final Style FLOAT_TEXT_STYLE = Style.getInstance().deriveVerticalAlignment(SwingConstants.TOP);
	private static final Stroke DASHED = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
			new float[] {4f, 4f}, 0f);

	private ReportPane reportPane;
	/**
	 * These are keyed by the value's class; findEditor also looks at superclasses and interfaces.
	 */
	private Map<Class, CellEditor> cellEditors = new HashMap<Class, CellEditor>();
	private Map<Class, FloatEditor> floatEditors = new HashMap<Class, FloatEditor>();
	private boolean supportCellEditorDef = false;
	private Color gridLineColor = Color.LIGHT_GRAY;
	private Color paginationLineColor = Color.RED;
	private boolean isDragPermited = true;

	/**
	 * This is the fallback when nothing is registered, and the editor a typed character starts.
	 */
	private TextCellEditor textCellEditor = new TextCellEditor();
	private CellEditor cellEditor;
	private Component editorComponent;
	/**
	 * The top left place of the edited cell, so for a merged cell this is its origin.
	 */
	private int editingColumn;
	private int editingRow;
	private CellEditorListener editorHandler = new EditorHandler();
	private TextFloatEditor textFloatEditor = new TextFloatEditor();
	private FloatEditor floatEditor;
	private FloatElement editingFloat;
	private CellEditorListener floatEditorHandler = new FloatEditorHandler();

	// the cell a selection started from and the one it reaches to, for shift+click and shift+arrows
	private Point anchor = new Point(0, 0);
	private Point lead = new Point(0, 0);
	/**
	 * This is the selection as this grid last set it; a different one means it was changed
	 * elsewhere, and syncAnchor then takes the anchor from it.
	 */
	private Rectangle anchoredArea;
	private boolean movingSelection = false;
	private Point moveOrigin;
	/**
	 * The place the selected cells would move to, drawn dashed while the outline is dragged; it is
	 * null otherwise.
	 */
	private Rectangle moveTarget;
	// a float element that the mouse moves (handle -1) or resizes by a corner (handle 0 to 3)
	private FloatElement draggedFloat;
	private int draggedHandle = -1;
	private Point dragOrigin;
	/**
	 * Every drag step is computed from the press point and these bounds, not from the previous
	 * step, so steps do not add up errors.
	 */
	private Rectangle dragStartBounds;
	/**
	 * This makes the undo record happen once per drag, at the first change of the bounds.
	 */
	private boolean floatDragged = false;
	// a press on the cells started a selection, which the format brush then takes
	private boolean selectingCells = false;

	public Grid(ReportPane reportPane) {
		this.reportPane = reportPane;
		setFocusable(true);
		// Tab then reaches KeyHandler instead of moving the focus away.
		setFocusTraversalKeysEnabled(false);
		// With no layout manager, editor components are placed only by placeEditor's setBounds.
		setLayout(null);
		MouseHandler mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
		addKeyListener(new KeyHandler());
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	public void setDefaultCellEditor(Class valueClass, CellEditor editor) {
		cellEditors.put(valueClass, editor);
	}

	public void setDefaultFloatEditor(Class valueClass, FloatEditor editor) {
		floatEditors.put(valueClass, editor);
	}

	/**
	 * Whether a cell is edited in the grid with the widget set on it for the web.
	 */
	public void setSupportCellEditorDef(boolean supportCellEditorDef) {
		this.supportCellEditorDef = supportCellEditorDef;
	}

	public Color getGridLineColor() {
		return gridLineColor;
	}

	public void setGridLineColor(Color gridLineColor) {
		this.gridLineColor = gridLineColor;
		repaint();
	}

	public Color getPaginationLineColor() {
		return paginationLineColor;
	}

	public void setPaginationLineColor(Color paginationLineColor) {
		this.paginationLineColor = paginationLineColor;
		repaint();
	}

	/**
	 * Whether the selected cells can be dragged to another place.
	 */
	public void setIsDragPermited(boolean isDragPermited) {
		this.isDragPermited = isDragPermited;
	}

	public boolean isDragPermited() {
		return isDragPermited;
	}

	// ---- geometry: "vertical" means rows, otherwise columns ----

	private Report report() {
		return reportPane.getEditingReport();
	}

	/** The first column or row shown. */
	int first(boolean vertical) {
		return (vertical ? reportPane.getVerticalBar() : reportPane.getHorizontalBar()).getValue();
	}

	/** The height of a row or the width of a column. */
	int size(boolean vertical, int index) {
		Report report = report();
		if (report == null) {
			// Without a report the default sizes keep the geometry working.
			return vertical ? Report.DEFAULT_ROW_HEIGHT : Report.DEFAULT_COLUMN_WIDTH;
		}
		return vertical ? report.getRowHeight(index) : report.getColumnWidth(index);
	}

	/**
	 * The pixel where a row or column starts, counted from the first one shown; exact on the
	 * screen, merely beyond it for the rows and columns off the screen.
	 */
	int position(boolean vertical, int index) {
		// Summing stops one pixel beyond the grid, so a far index costs no more steps than a
		// screen.
		int limit = (vertical ? getHeight() : getWidth()) + 1;
		int start = first(vertical);
		int p = 0;
		// For example, with the first column 10 and width 72, column 12 starts at 144; columns
		// before the first get negative positions.
		for (int i = start; i < index && p <= limit; i++) {
			p += size(vertical, i);
		}
		for (int i = start - 1; i >= index && p >= -limit; i--) {
			p -= size(vertical, i);
		}
		return p;
	}

	/** The number of rows or columns of the sheet. */
	static int max(boolean vertical) {
		return vertical ? Report.MAX_ROW_COUNT : Report.MAX_COLUMN_COUNT;
	}

	/**
	 * The row (vertical) or column at a pixel of the grid, as it is scrolled; the last one of the
	 * sheet for pixels beyond it.
	 */
	public int indexAt(boolean vertical, int pixel) {
		int i = first(vertical);
		int p = 0;
		if (pixel >= 0) {
			// The step cap ends the loop even when sizes are zero.
			for (int steps = 0; steps < 100000; steps++, i++) {
				p += size(vertical, i);
				if (pixel < p) {
					break;
				}
			}
			return Math.min(i, max(vertical) - 1);
		}
		// A negative pixel walks back through the rows or columns before the first shown one,
		// stopping at 0.
		while (i > 0 && pixel < p) {
			i--;
			p -= size(vertical, i);
		}
		return i;
	}

	/** The pixels of the rows or columns before the first one shown. */
	private int sheetOffset(boolean vertical) {
		int p = 0;
		// This sums every row or column before the first shown one, so the cost grows with the
		// scroll position.
		for (int i = first(vertical) - 1; i >= 0; i--) {
			p += size(vertical, i);
		}
		return p;
	}

	/** Where the float element is drawn. */
	private Rectangle floatPixels(FloatElement floatElement) {
		Rectangle r = floatElement.getBounds();
		r.translate(-sheetOffset(false), -sheetOffset(true));
		return r;
	}

	/** The pixels of an area of columns (x, width) and rows (y, height). */
	Rectangle toPixels(Rectangle area) {
		int x = position(false, area.x);
		int y = position(true, area.y);
		// For example, area (2, 3, 2, 1) spans from the start of column 2 to the start of column
		// 4; the width includes the grid line pixel.
		return new Rectangle(x, y, position(false, area.x + area.width) - x, position(true, area.y + area.height) - y);
	}

	/** The area of the merged cell over a place, or that one place. */
	private Rectangle areaOf(int column, int row) {
		Report report = report();
		CellElement cell = report == null ? null : report.getCellElement(column, row);
		if (cell == null) {
			return new Rectangle(column, row, 1, 1);
		}
		return new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
	}

	/** The area grown until no merged cell lies partly in it. */
	private Rectangle expandToMerged(Rectangle area) {
		Report report = report();
		Rectangle result = new Rectangle(area);
		boolean grown = report != null;
		// This repeats until a whole pass grows nothing, since each union can cut into another
		// merged cell. For example, A1:B1 cutting B1:B2 becomes A1:B2, which may then cut A2:A3
		// and become A1:B3.
		while (grown) {
			grown = false;
			for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
				CellElement cell = it.next();
				Rectangle cellArea = new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
				if (cellArea.intersects(result) && !result.contains(cellArea)) {
					result = result.union(cellArea);
					grown = true;
				}
			}
		}
		return result;
	}

	// ---- scrolling ----

	/** How many rows or columns fit wholly from the first one, at least one. */
	private int visibleCount(boolean vertical, int from) {
		int length = vertical ? getHeight() : getWidth();
		int count = 0;
		// This counts only the rows or columns that end inside the grid, capped at 10000; one
		// taller than the grid still counts as one.
		for (int p = size(vertical, from); p <= length && count < 10000; p += size(vertical, from + count)) {
			count++;
		}
		return Math.max(1, count);
	}

	/**
	 * The rows or columns of the sheet as far as it goes now: at least a few hundred rows and a
	 * hundred columns, the report's content and what is shown.
	 */
	int getSheetCount(boolean vertical) {
		Report report = report();
		int content = report == null ? 0 : vertical ? report.getRowCount() : report.getColumnCount();
		int from = first(vertical);
		// For example, the count is at least 300 rows, at least the content's 40, and here the
		// first row 295 plus 30 shown gives 325, all capped at MAX_ROW_COUNT.
		return Math.min(max(vertical),
				Math.max(Math.max(vertical ? MIN_ROWS : MIN_COLUMNS, content), from + visibleCount(vertical, from)));
	}

	/** Sets the ranges of the scroll bars to the sheet, the selection and the grid's size. */
	void updateScrollBars() {
		// Scrolling to the current position recomputes the ranges without moving.
		scrollTo(true, first(true));
		scrollTo(false, first(false));
		GridHeader rowHeader = reportPane.getRowHeader();
		// When the row header's width no longer matches its preferred width, the sheet pane is
		// laid out again.
		if (rowHeader.isVisible() && rowHeader.getWidth() != rowHeader.getPreferredSize().width) {
			reportPane.getSheetPane().revalidate();
		}
	}

	/** Shows the sheet from that row or column on, growing the scroll range when it needs to. */
	void scrollTo(boolean vertical, int value) {
		value = Math.max(0, Math.min(value, max(vertical) - 1));
		Rectangle selection = reportPane.getGridSelection().getEditRectangle();
		int selectionEnd = vertical ? selection.y + selection.height : selection.x + selection.width;
		int extent = visibleCount(vertical, value);
		// The range holds the sheet, the selection's end and the position, plus one screen. For
		// example, sheet 300, selection to 310, position 0 and extent 25 give 335.
		int max = Math.max(Math.max(getSheetCount(vertical), selectionEnd), value) + extent;
		JScrollBar bar = vertical ? reportPane.getVerticalBar() : reportPane.getHorizontalBar();
		// setValues sets all four values together, so the value is not clamped against the old
		// range.
		bar.setValues(value, extent, 0, max);
		bar.setUnitIncrement(1);
		bar.setBlockIncrement(extent);
	}

	/** Scrolls the least needed to show the row or column whole. */
	private void ensureVisible(boolean vertical, int index) {
		int value = first(vertical);
		if (index < value) {
			value = index;
		} else {
			int length = vertical ? getHeight() : getWidth();
			int p = 0;
			for (int i = value; i <= index; i++) {
				p += size(vertical, i);
			}
			// Leading rows or columns are dropped until the index fits, or until it becomes the
			// first shown one.
			while (p > length && value < index) {
				p -= size(vertical, value);
				value++;
			}
		}
		if (value != first(vertical)) {
			scrollTo(vertical, value);
		}
	}

	// ---- painting ----

	protected void paintComponent(Graphics g) {
		// The copy keeps the rendering hint from leaking to other painting; it is disposed at the
		// end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int width = getWidth();
		int height = getHeight();
		Report report = report();
		// the report's background colour, or its image scaled over what shows, else white
		ReportBackground background = report == null ? null : report.getReportBackground();
		g2.setColor(background != null && background.getColor() != null ? background.getColor() : Color.WHITE);
		g2.fillRect(0, 0, width, height);
		if (background != null && background.getImage() != null) {
			// The image is scaled over the grid and does not scroll with the cells.
			g2.drawImage(background.getImage(), 0, 0, width, height, this);
		}
		if (report != null) {
			paintGridLines(g2, width, height);
			List<CellElement> shown = new ArrayList<CellElement>();
			Rectangle screen = new Rectangle(0, 0, width, height);
			for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
				CellElement cell = it.next();
				// The cheap index test skips cells that end before the first shown column or row
				// before any pixels are computed.
				if (cell.getColumn() + cell.getColumnSpan() > first(false)
						&& cell.getRow() + cell.getRowSpan() > first(true) && cellPixels(cell).intersects(screen)) {
					shown.add(cell);
					paintCell(g2, cell, cellPixels(cell), report);
				}
			}
			// Borders are drawn after every cell, so a neighbour's background never covers them.
			for (int i = 0; i < shown.size(); i++) {
				paintBorders(g2, shown.get(i).getStyle(), cellPixels(shown.get(i)));
			}
			paintPagination(g2, width, height);
			paintBeyondSheet(g2, width, height);
			// Float elements and then the selection are drawn last, so they lie on top of cells
			// and pagination lines.
			paintFloatElements(g2);
			paintSelection(g2);
		}
		g2.dispose();
	}

	private Rectangle cellPixels(CellElement cell) {
		return toPixels(new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan()));
	}

	private void paintGridLines(Graphics2D g, int width, int height) {
		g.setColor(gridLineColor);
		for (int i = first(false), x = 0; x < width; i++) {
			x += size(false, i);
			// The line is drawn on the last pixel of each column, which is part of the column's
			// width.
			g.drawLine(x - 1, 0, x - 1, height);
		}
		for (int i = first(true), y = 0; y < height; i++) {
			y += size(true, i);
			g.drawLine(0, y - 1, width, y - 1);
		}
	}

	/**
	 * The background and the value; a merged cell covers the grid lines inside it. Printing and
	 * page painting draw cells with it too.
	 */
	public static void paintCell(Graphics2D g, CellElement cell, Rectangle r) {
		paintCell(g, cell, r, null);
	}

	/** As paintCell above; a chart reads its cell ranges from the report (may be null). */
	public static void paintCell(Graphics2D g, CellElement cell, Rectangle r, Report report) {
		Style style = cell.getStyle();
		// A merged cell is filled white even without a background, to hide the grid lines inside
		// it.
		if (style.getBackground() != null || cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
			g.setColor(style.getBackground() == null ? Color.WHITE : style.getBackground());
			// Leaving out the last column and row of pixels keeps the cell's own right and bottom
			// grid lines visible.
			g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
		}
		Object value = cell.getValue();
		// A cell one pixel or less in size has no room inside its grid lines.
		if (value == null || r.width <= 1 || r.height <= 1) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		// The clip keeps text and images from spilling into neighbouring cells.
		g2.clipRect(r.x, r.y, r.width - 1, r.height - 1);
		FRFont font = style.getFRFont();
		g2.setFont(font);
		g2.setColor(font.getForeground());
		if (value instanceof Image) {
			g2.drawImage((Image) value, r.x, r.y, r.width - 1, r.height - 1, null);
		} else if (value instanceof BiasTextPainter) {
			paintBiasText(g2, ((BiasTextPainter) value).getTexts(), r);
		} else if (value instanceof ChartCollection) {
			ChartPainter.paint(g2, (ChartCollection) value, new Rectangle(r.x, r.y, r.width - 1, r.height - 1), report, null);
		} else {
			paintText(g2, style, getDisplayText(cell), r);
		}
		g2.dispose();
	}

	private static void paintText(Graphics2D g, Style style, String text, Rectangle r) {
		FontMetrics fm = g.getFontMetrics();
		// The limit -1 keeps trailing empty lines, so "a\n" takes two lines of height.
		String[] lines = text.split("\n", -1);
		int total = lines.length * fm.getHeight();
		// Text is centred vertically by default; TOP places it 1 pixel below the top and BOTTOM 2
		// pixels above the bottom.
		int y = r.y + (r.height - 1 - total) / 2;
		if (style.getVerticalAlignment() == SwingConstants.TOP) {
			y = r.y + 1;
		} else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
			y = r.y + r.height - 2 - total;
		}
		for (int i = 0; i < lines.length; i++, y += fm.getHeight()) {
			int textWidth = fm.stringWidth(lines[i]);
			// Left-aligned text starts 2 pixels in; right-aligned text ends 3 pixels before the
			// edge, clear of the grid line.
			int x = r.x + 2;
			if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
				x = r.x + (r.width - 1 - textWidth) / 2;
			} else if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
				x = r.x + r.width - 3 - textWidth;
			}
			int baseline = y + fm.getAscent();
			g.drawString(lines[i], x, baseline);
			if (style.getFRFont().isUnderline()) {
				g.drawLine(x, baseline + 1, x + textWidth, baseline + 1);
			}
		}
	}

	/**
	 * The texts of a diagonal header: lines run from the top left corner to points spread over
	 * the right and the bottom edge, the first text lies nearest the top edge, the last nearest
	 * the left one.
	 */
	private static void paintBiasText(Graphics2D g, String[] texts, Rectangle r) {
		int n = texts.length;
		double w = r.width - 1;
		double h = r.height - 1;
		// With n texts there are n - 1 lines. For example, with n = 2 the single line reaches s =
		// 1, the bottom right corner.
		for (int k = 1; k < n; k++) {
			double[] end = edgePoint(2.0 * k / n, w, h);
			g.drawLine(r.x, r.y, r.x + (int) end[0], r.y + (int) end[1]);
		}
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < n; i++) {
			// Texts sit between the lines at 60% of the way to the edge. For example, with n = 2
			// they sit at s = 0.5 on the right edge and s = 1.5 on the bottom edge.
			double[] end = edgePoint((2.0 * i + 1) / n, w, h);
			int cx = r.x + (int) (end[0] * 0.6);
			int cy = r.y + (int) (end[1] * 0.6);
			g.drawString(texts[i], cx - fm.stringWidth(texts[i]) / 2, cy + fm.getAscent() / 2);
		}
	}

	/** A point of the right edge (s from 0 to 1, top to bottom) or the bottom edge (1 to 2, right to left). */
	private static double[] edgePoint(double s, double w, double h) {
		// For example, s = 1.5 gives (w / 2, h), the middle of the bottom edge.
		return s <= 1 ? new double[] {w, s * h} : new double[] {w - (s - 1) * w, h};
	}

	public static void paintBorders(Graphics2D g, Style style, Rectangle r) {
		// the first column's and row's outer sides on the grid's first pixel, not off it
		int left = Math.max(0, r.x - 1);
		int top = Math.max(0, r.y - 1);
		// The right and bottom sides lie on the cell's own grid lines, and the left and top sides
		// on the neighbour's, so the borders of adjacent cells coincide.
		int right = r.x + r.width - 1;
		int bottom = r.y + r.height - 1;
		paintBorderLine(g, style.getBorderTop(), style.getBorderTopColor(), left, top, right, top);
		paintBorderLine(g, style.getBorderLeft(), style.getBorderLeftColor(), left, top, left, bottom);
		paintBorderLine(g, style.getBorderBottom(), style.getBorderBottomColor(), left, bottom, right, bottom);
		paintBorderLine(g, style.getBorderRight(), style.getBorderRightColor(), right, top, right, bottom);
	}

	private static void paintBorderLine(Graphics2D g, int border, Color color, int x1, int y1, int x2, int y2) {
		if (border == Style.BORDER_NONE) {
			return;
		}
		// The stroke is restored, so later lines are unaffected.
		Stroke old = g.getStroke();
		g.setColor(color == null ? Color.BLACK : color);
		g.setStroke(border == Style.BORDER_THICK ? new BasicStroke(2f) : border == Style.BORDER_DASHED ? DASHED
				: new BasicStroke(1f));
		g.drawLine(x1, y1, x2, y2);
		g.setStroke(old);
	}

	/**
	 * Dashed lines where a printed page would end by the report's page setup, summing the sizes
	 * from the sheet's start.
	 */
	private void paintPagination(Graphics2D g, int width, int height) {
		g.setColor(paginationLineColor);
		g.setStroke(DASHED);
		for (int vertical = 0; vertical < 2; vertical++) {
			boolean rows = vertical == 1;
			ReportPageAttr pageAttr = report().getReportPageAttr();
			int page = rows ? pageAttr.getContentHeight() : pageAttr.getContentWidth();
			int start = first(rows);
			int last = indexAt(rows, rows ? height : width);
			int sum = 0;
			// Sizes are summed from row or column 0 up to the last shown one, so breaks match the
			// printed pages and do not depend on scrolling.
			for (int i = 0; i <= last; i++) {
				int s = size(rows, i);
				// A break comes before a row that would not fit. For example, with a page of 500
				// and rows of 200, the break falls before the third row; a row larger than the
				// page alone still gets its own page.
				if (sum + s > page && sum > 0) {
					sum = 0;
					// A break at or before the first shown row or column is not drawn.
					if (i > start) {
						int p = position(rows, i) - 1;
						if (rows) {
							g.drawLine(0, p, width, p);
						} else {
							g.drawLine(p, 0, p, height);
						}
					}
				}
				sum += s;
			}
		}
		// Later painting uses a plain 1-pixel stroke.
		g.setStroke(new BasicStroke(1f));
	}

	/** Grey where the sheet has ended. */
	private void paintBeyondSheet(Graphics2D g, int width, int height) {
		g.setColor(BEYOND_SHEET);
		// position stops summing past the grid, so while the sheet's end lies off the screen,
		// nothing is filled.
		int right = position(false, Report.MAX_COLUMN_COUNT);
		if (right < width) {
			g.fillRect(right, 0, width - right, height);
		}
		int bottom = position(true, Report.MAX_ROW_COUNT);
		if (bottom < height) {
			g.fillRect(0, bottom, width, height - bottom);
		}
	}

	/** The float elements in their stacking order, the last on top. */
	private void paintFloatElements(Graphics2D g) {
		Report report = report();
		int dx = sheetOffset(false);
		int dy = sheetOffset(true);
		Rectangle screen = new Rectangle(0, 0, getWidth(), getHeight());
		// Elements are drawn in index order, so later ones lie on top; floatAt walks backwards to
		// match.
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			FloatElement floatElement = report.getFloatElement(i);
			Rectangle r = floatElement.getBounds();
			r.translate(-dx, -dy);
			if (r.intersects(screen)) {
				paintFloatValue(g, floatElement.getValue(), r, report);
			}
		}
	}

	/**
	 * A float element's value, drawn as a cell's would be: a text box as its text in a box, a chart
	 * drawn in a box, an image scaled to the bounds, another value as its text; an element without
	 * a value as a thin outline. A chart reads its cell ranges from the report.
	 */
	public static void paintFloatValue(Graphics2D g, Object value, Rectangle r, Report report) {
		// Empty bounds draw nothing.
		if (r.width <= 0 || r.height <= 0) {
			return;
		}
		if (value == null) {
			g.setColor(Color.GRAY);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.clipRect(r.x, r.y, r.width, r.height);
		if (value instanceof Image) {
			g2.drawImage((Image) value, r.x, r.y, r.width, r.height, null);
		} else if (value instanceof ChartCollection) {
			ChartPainter.paint(g2, (ChartCollection) value, r, report, null);
			g2.setColor(Color.GRAY);
			g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		} else {
			// Only String values get the white box and black frame; other values draw as bare
			// text.
			boolean boxed = value instanceof String;
			if (boxed) {
				g2.setColor(Color.WHITE);
				g2.fillRect(r.x, r.y, r.width, r.height);
			}
			g2.setFont(FLOAT_TEXT_STYLE.getFRFont());
			g2.setColor(FLOAT_TEXT_STYLE.getFRFont().getForeground());
			paintText(g2, FLOAT_TEXT_STYLE, TextCellEditor.valueToText(value), new Rectangle(r.x + 1, r.y + 1, r.width - 1, r.height - 1));
			if (boxed) {
				g2.setColor(Color.BLACK);
				g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
		g2.dispose();
	}

	/** The squares at the corners of a selected float element: top left, top right, bottom left, bottom right. */
	private static Rectangle[] handles(Rectangle r) {
		// The handles are centred on the corners, in the order 0 top left, 1 top right, 2 bottom
		// left and 3 bottom right, which draggedHandle and the cursor table use too.
		int h = HANDLE / 2;
		return new Rectangle[] {new Rectangle(r.x - h, r.y - h, HANDLE, HANDLE),
				new Rectangle(r.x + r.width - h, r.y - h, HANDLE, HANDLE),
				new Rectangle(r.x - h, r.y + r.height - h, HANDLE, HANDLE),
				new Rectangle(r.x + r.width - h, r.y + r.height - h, HANDLE, HANDLE)};
	}

	private void paintSelection(Graphics2D g) {
		GridSelection selection = reportPane.getGridSelection();
		if (selection.getType() == GridSelection.FLOAT) {
			FloatElement selected = reportPane.getSelectedFloatElement();
			if (selected != null) {
				Rectangle r = floatPixels(selected);
				g.setColor(SELECTION_COLOR);
				// The frame lies one pixel outside the element's bounds.
				g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
				Rectangle[] handles = handles(r);
				for (int i = 0; i < handles.length; i++) {
					g.setColor(Color.WHITE);
					g.fillRect(handles[i].x, handles[i].y, handles[i].width, handles[i].height);
					g.setColor(SELECTION_COLOR);
					g.drawRect(handles[i].x, handles[i].y, handles[i].width - 1, handles[i].height - 1);
				}
			}
			return;
		}
		if (selection.getType() != GridSelection.CELL) {
			return;
		}
		Rectangle r = toPixels(selection.getEditRectangle());
		g.setColor(SELECTION_TINT);
		// The tint leaves the grid lines uncovered; the two rectangles give a 2-pixel frame, the
		// outer one on the surrounding grid lines.
		g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
		g.setColor(SELECTION_COLOR);
		g.drawRect(r.x - 1, r.y - 1, r.width, r.height);
		g.drawRect(r.x, r.y, r.width - 2, r.height - 2);
		if (moveTarget != null) {
			Rectangle t = toPixels(moveTarget);
			g.setStroke(DASHED);
			g.drawRect(t.x - 1, t.y - 1, t.width, t.height);
			g.drawRect(t.x, t.y, t.width - 2, t.height - 2);
		}
	}

	/**
	 * The text a cell shows: its value through the style's format when there is one, a chart as
	 * its title (the word for a chart when it has none), otherwise as TextCellEditor gives it.
	 */
	public static String getDisplayText(CellElement cell) {
		Object value = cell.getValue();
		if (value instanceof ChartCollection) {
			Chart chart = ((ChartCollection) value).getSelectedChart();
			String title = chart == null ? null : chart.getTitle();
			// An empty title counts as no title.
			return title == null || title.length() == 0 ? Inter.getLocText("Chart") : title;
		}
		if (value instanceof Image) {
			return "";
		}
		Format format = cell.getStyle().getFormat();
		if (format != null && value != null) {
			try {
				return format.format(value);
			} catch (IllegalArgumentException e) {
				// a value the format does not take, such as a formula: shown as it is
			}
		}
		return TextCellEditor.valueToText(value);
	}

	// ---- selection ----

	/** Selects the area, as far as it lies in the sheet; the change is heard through the pane. */
	void select(Rectangle area) {
		// The area is clipped to the sheet; an area wholly outside the sheet changes nothing.
		area = area.intersection(new Rectangle(0, 0, Report.MAX_COLUMN_COUNT, Report.MAX_ROW_COUNT));
		if (area.isEmpty()) {
			return;
		}
		GridSelection current = reportPane.getGridSelection();
		// An unchanged area fires no new selection; only anchoredArea is refreshed.
		if (current.getType() == GridSelection.CELL && current.getEditRectangle().equals(area)) {
			anchoredArea = area;
			return;
		}
		anchoredArea = area;
		reportPane.setGridSelection(new GridSelection(GridSelection.CELL, area));
	}

	/** Selects the cell, a merged one whole, and makes its top left cell the anchor. */
	private void selectCell(int column, int row) {
		Rectangle area = areaOf(column, row);
		// The anchor is the merged cell's top left place, so the next arrow key steps from its
		// origin.
		anchor = area.getLocation();
		lead = area.getLocation();
		select(expandToMerged(area));
	}

	/** Selects from the anchor to this cell. */
	private void extendTo(int column, int row) {
		syncAnchor();
		// The lead is clamped to the sheet.
		lead = new Point(Math.max(0, Math.min(column, Report.MAX_COLUMN_COUNT - 1)),
				Math.max(0, Math.min(row, Report.MAX_ROW_COUNT - 1)));
		// For example, anchor (2, 5) and lead (0, 7) give the area (0, 5, 3, 3).
		Rectangle area = new Rectangle(Math.min(anchor.x, lead.x), Math.min(anchor.y, lead.y),
				Math.abs(anchor.x - lead.x) + 1, Math.abs(anchor.y - lead.y) + 1);
		select(expandToMerged(area));
	}

	/** Takes the anchor from the selection when someone else changed it. */
	private void syncAnchor() {
		Rectangle area = reportPane.getGridSelection().getEditRectangle();
		// A null anchoredArea never equals the selection, so the first call always syncs.
		if (!area.equals(anchoredArea)) {
			anchor = new Point(area.x, area.y);
			lead = new Point(area.x + area.width - 1, area.y + area.height - 1);
			anchoredArea = area;
		}
	}

	/** The next cell from a place, stepping over the merged cell there. */
	private Point step(Point from, int dx, int dy) {
		Rectangle area = areaOf(from.x, from.y);
		// For example, stepping right from B2 in the merged B2:C3 gives column D, and stepping
		// left gives A.
		int column = dx > 0 ? area.x + area.width : dx < 0 ? area.x - 1 : from.x;
		int row = dy > 0 ? area.y + area.height : dy < 0 ? area.y - 1 : from.y;
		// At the last column or row the place stays the same; stepping before 0 is clamped to 0.
		if (column >= Report.MAX_COLUMN_COUNT || row >= Report.MAX_ROW_COUNT) {
			return from;
		}
		return new Point(Math.max(0, column), Math.max(0, row));
	}

	/** Moves the selection by one cell, or with extend moves its far corner. */
	private void moveSelection(int dx, int dy, boolean extend) {
		syncAnchor();
		if (extend) {
			Point to = step(lead, dx, dy);
			extendTo(to.x, to.y);
			ensureVisible(false, to.x);
			ensureVisible(true, to.y);
		} else {
			// A plain move steps from the anchor, so a range collapses to the cell beside where it
			// started.
			Point to = step(anchor, dx, dy);
			selectCell(to.x, to.y);
			ensureVisible(false, to.x);
			ensureVisible(true, to.y);
		}
	}

	private boolean isOnSelectionOutline(Point p) {
		GridSelection selection = reportPane.getGridSelection();
		if (!isDragPermited || !reportPane.isEditable() || selection.getType() != GridSelection.CELL) {
			return false;
		}
		Rectangle r = toPixels(selection.getEditRectangle());
		// The grip is a ring from OUTLINE_GRIP + 1 pixels outside the area to OUTLINE_GRIP pixels
		// inside it. For example, r = (100, 40, 72, 20) gives outer (97, 37, 79, 27) and inner
		// (102, 42, 67, 15).
		Rectangle outer = new Rectangle(r.x - OUTLINE_GRIP - 1, r.y - OUTLINE_GRIP - 1, r.width + OUTLINE_GRIP * 2 + 1,
				r.height + OUTLINE_GRIP * 2 + 1);
		Rectangle inner = new Rectangle(r.x + OUTLINE_GRIP, r.y + OUTLINE_GRIP, r.width - OUTLINE_GRIP * 2 - 1,
				r.height - OUTLINE_GRIP * 2 - 1);
		return outer.contains(p) && !inner.contains(p);
	}

	/** Moves the cells that start in the selection to the target area, replacing what is there. */
	private void moveSelectedCells(Rectangle from, Rectangle to) {
		Report report = report();
		// The undo record is taken before any cell changes.
		reportPane.undoRecord();
		List<CellElement> moving = new ArrayList<CellElement>();
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			// Only cells whose origin lies in the area move; a merged cell starting outside it
			// stays.
			if (from.contains(cell.getColumn(), cell.getRow())) {
				moving.add(cell);
				report.removeCellElement(cell.getColumn(), cell.getRow());
			}
		}
		// The moving cells are already out, so this removes only cells that were at the target
		// before and would be covered.
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			if (to.contains(cell.getColumn(), cell.getRow())) {
				report.removeCellElement(cell.getColumn(), cell.getRow());
			}
		}
		for (int i = 0; i < moving.size(); i++) {
			CellElement cell = moving.get(i);
			cell.setColumn(cell.getColumn() + to.x - from.x);
			cell.setRow(cell.getRow() + to.y - from.y);
			report.addCellElement(cell);
		}
		anchor = new Point(to.x, to.y);
		// The moved area's corners become the anchor and the lead.
		lead = new Point(to.x + to.width - 1, to.y + to.height - 1);
		select(to);
		reportPane.fireReportDataChanged();
	}

	// ---- float elements ----

	/** The float element drawn on top at the point, or null. */
	private FloatElement floatAt(Point p) {
		Report report = report();
		if (report == null) {
			return null;
		}
		for (int i = report.getFloatElementCount() - 1; i >= 0; i--) {
			FloatElement floatElement = report.getFloatElement(i);
			Rectangle r = floatPixels(floatElement);
			// The hit area is grown one pixel to take in the selection frame drawn just outside
			// the bounds.
			r.grow(1, 1);
			if (r.contains(p)) {
				return floatElement;
			}
		}
		return null;
	}

	/** The corner of the selected float element whose handle is at the point (see handles), or -1. */
	private int handleAt(Point p) {
		FloatElement selected = reportPane.getSelectedFloatElement();
		if (selected == null || !reportPane.isEditable()) {
			return -1;
		}
		Rectangle[] handles = handles(floatPixels(selected));
		for (int i = 0; i < handles.length; i++) {
			Rectangle grip = new Rectangle(handles[i]);
			grip.grow(1, 1);
			if (grip.contains(p)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the float element of the editing report; the selection's rectangle is the cell
	 * under its top left corner.
	 */
	public void selectFloatElement(FloatElement floatElement) {
		GridSelection current = reportPane.getGridSelection();
		Rectangle cell = floatElement.getTopLeftCell(report());
		// The same name at the same cell only repaints; an element without a name always gives a
		// new selection.
		if (current.getType() == GridSelection.FLOAT && floatElement.getName() != null
				&& floatElement.getName().equals(current.getFloatName()) && current.getEditRectangle().equals(cell)) {
			repaint();
			return;
		}
		reportPane.setGridSelection(new GridSelection(GridSelection.FLOAT, cell, floatElement.getName()));
	}

	/** Removes the selected float element and selects the cell under it. */
	private void removeSelectedFloatElement() {
		FloatElement selected = reportPane.getSelectedFloatElement();
		if (selected == null || !reportPane.isEditable()) {
			return;
		}
		reportPane.undoRecord();
		report().removeFloatElement(selected);
		reportPane.setGridSelection(new GridSelection(GridSelection.CELL,
				reportPane.getGridSelection().getFirstCellRectangle()));
		reportPane.fireReportDataChanged();
	}

	/** Moves or resizes the dragged float element by the mouse's way from where the drag began. */
	private void dragFloatTo(Point p) {
		int dx = p.x - dragOrigin.x;
		int dy = p.y - dragOrigin.y;
		Rectangle b = new Rectangle(dragStartBounds);
		if (draggedHandle < 0) {
			// A move never puts the element above row 0 or left of column 0.
			b.x = Math.max(0, b.x + dx);
			b.y = Math.max(0, b.y + dy);
		} else {
			int left = b.x;
			int top = b.y;
			int right = b.x + b.width;
			int bottom = b.y + b.height;
			if (draggedHandle == 0 || draggedHandle == 2) {
				// The left edge stays at least MIN_FLOAT_SIZE left of the right edge and not below
				// 0. For example, with right = 100, pulling left to 98 gives 96.
				left = Math.max(0, Math.min(left + dx, right - MIN_FLOAT_SIZE));
			} else {
				right = Math.max(left + MIN_FLOAT_SIZE, right + dx);
			}
			if (draggedHandle == 0 || draggedHandle == 1) {
				top = Math.max(0, Math.min(top + dy, bottom - MIN_FLOAT_SIZE));
			} else {
				bottom = Math.max(top + MIN_FLOAT_SIZE, bottom + dy);
			}
			b = new Rectangle(left, top, right - left, bottom - top);
		}
		// A press that changes nothing records no undo.
		if (b.equals(draggedFloat.getBounds())) {
			return;
		}
		if (!floatDragged) {
			reportPane.undoRecord();
			floatDragged = true;
		}
		draggedFloat.setBounds(b);
		repaint();
	}

	// ---- editing ----

	/**
	 * Edits the selected cell, or the selected float element, with the editor registered for the
	 * class of its value.
	 */
	public void startEditing() {
		Report report = report();
		if (report == null) {
			return;
		}
		if (reportPane.getGridSelection().getType() == GridSelection.FLOAT) {
			FloatElement selected = reportPane.getSelectedFloatElement();
			if (selected != null) {
				Object value = selected.getValue();
				// A float element without a value gets the editor for Object, or else the
				// fallback.
				startFloatEditing(selected, value == null ? null : value.getClass());
			}
			return;
		}
		Rectangle area = reportPane.getGridSelection().getEditRectangle();
		CellElement cell = report.getCellElement(area.x, area.y);
		Object value = cell == null ? null : cell.getValue();
		startEditing(findCellEditor(value == null ? null : value.getClass()), null);
	}

	/**
	 * Edits the selected cell with the editor registered for that class, whatever the cell holds
	 * now; used to put a value of that kind into the cell.
	 */
	public void startEditing(Class valueClass) {
		startEditing(findCellEditor(valueClass), null);
	}

	private CellEditor findCellEditor(Class valueClass) {
		return findEditor(cellEditors, valueClass, textCellEditor);
	}

	private FloatEditor findFloatEditor(Class valueClass) {
		return findEditor(floatEditors, valueClass, textFloatEditor);
	}

	/**
	 * The editor for a class: the one registered for the class itself, else for its nearest
	 * superclass, else for one of its interfaces, else for Object, else the fallback.
	 */
	private static <T> T findEditor(Map<Class, T> editors, Class valueClass, T fallback) {
		// Superclasses come first, nearest first, leaving out Object. For example, for a String
		// with editors for CharSequence and Object, CharSequence's is found.
		for (Class c = valueClass; c != null && c != Object.class; c = c.getSuperclass()) {
			if (editors.get(c) != null) {
				return editors.get(c);
			}
		}
		// The set keeps the found order and lists an interface reached twice only once.
		Set<Class> interfaces = new LinkedHashSet<Class>();
		for (Class c = valueClass; c != null; c = c.getSuperclass()) {
			addInterfaces(c, interfaces);
		}
		for (Iterator<Class> it = interfaces.iterator(); it.hasNext();) {
			T editor = editors.get(it.next());
			if (editor != null) {
				return editor;
			}
		}
		T editor = editors.get(Object.class);
		return editor == null ? fallback : editor;
	}

	/**
	 * Edits the float element with the editor registered for that class (see
	 * setDefaultFloatEditor), whatever it holds now. The element may be a new one, not yet in the
	 * report: it is added, on top, when the edit stops with a value, and left out when the edit
	 * is cancelled or gives no value. The same protocol as the cell editors': a window is shown
	 * (a modal dialog returns when the edit has ended), any other component is laid over the
	 * element.
	 */
	public void startFloatEditing(FloatElement floatElement, Class valueClass) {
		// When the current editor refuses to stop, isEditing stays true and no new edit starts.
		stopEditing();
		Report report = report();
		if (isEditing() || report == null || floatElement == null || !reportPane.isEditable()) {
			return;
		}
		FloatEditor editor = findFloatEditor(valueClass);
		Component component = editor.getFloatEditorComponent(this, floatElement);
		// An editor that gives no component starts no edit.
		if (component == null) {
			return;
		}
		floatEditor = editor;
		editingFloat = floatElement;
		editorComponent = component;
		// The listener must be in place before the component is shown, since a modal dialog
		// returns only after the edit has ended.
		editor.addCellEditorListener(floatEditorHandler);
		showEditorComponent(component, null);
	}

	private static void addInterfaces(Class c, Set<Class> interfaces) {
		Class[] direct = c.getInterfaces();
		// The direct interfaces are listed before their super-interfaces, so the nearer ones are
		// found first.
		for (int i = 0; i < direct.length; i++) {
			interfaces.add(direct[i]);
		}
		for (int i = 0; i < direct.length; i++) {
			addInterfaces(direct[i], interfaces);
		}
	}

	/**
	 * Lays the editor's component over the selected cell, or shows the editor's window; text,
	 * when not null, replaces what a text component shows.
	 */
	private void startEditing(CellEditor editor, String text) {
		stopEditing();
		Report report = report();
		GridSelection selection = reportPane.getGridSelection();
		if (isEditing() || report == null || selection.getType() != GridSelection.CELL || !reportPane.isEditable()) {
			return;
		}
		Rectangle area = selection.getEditRectangle();
		CellElement cell = report.getCellElement(area.x, area.y);
		// An edit on a merged cell goes to the merged cell's origin.
		editingColumn = cell == null ? area.x : cell.getColumn();
		editingRow = cell == null ? area.y : cell.getRow();
		// Scrolling happens before the component is placed, so it lies over a visible cell.
		ensureVisible(false, editingColumn);
		ensureVisible(true, editingRow);
		Component component = editor.getCellEditorComponent(this, cell);
		if (component == null) {
			return;
		}
		cellEditor = editor;
		editorComponent = component;
		editor.addCellEditorListener(editorHandler);
		showEditorComponent(component, text);
	}

	/**
	 * Shows an editor's component: a window as it is (a modal dialog that closed without the
	 * editor ending the edit ends it here), any other component over the edited place; text, when
	 * not null, replaces what a text component shows.
	 */
	private void showEditorComponent(Component component, String text) {
		if (component instanceof Window) {
			component.setVisible(true);
			// The handlers clear editorComponent on stop or cancel, so it is still this dialog
			// only if neither came.
			if (component instanceof Dialog && ((Dialog) component).isModal() && editorComponent == component) {
				// closed without OK or Cancel
				removeEditor();
			}
			return;
		}
		if (text != null && component instanceof JTextComponent) {
			((JTextComponent) component).setText(text);
		}
		add(component);
		// The component must be a child before setBounds places it; the focus then makes typing go
		// into it.
		placeEditor();
		component.validate();
		component.requestFocus();
		repaint();
	}

	/** Keeps the editor's component over its cell or float element. */
	void placeEditor() {
		if (editorComponent != null && !(editorComponent instanceof Window)) {
			if (editingFloat != null) {
				editorComponent.setBounds(floatPixels(editingFloat));
				return;
			}
			Rectangle r = toPixels(areaOf(editingColumn, editingRow));
			// The component is one pixel larger up and left, to cover the grid line before the
			// cell.
			editorComponent.setBounds(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
		}
	}

	private void removeEditor() {
		// The fields are cleared before the component is removed, so a handler called while it
		// goes finds no edit and returns.
		CellEditor editor = cellEditor;
		FloatEditor otherEditor = floatEditor;
		Component component = editorComponent;
		cellEditor = null;
		floatEditor = null;
		editingFloat = null;
		editorComponent = null;
		if (editor != null) {
			editor.removeCellEditorListener(editorHandler);
		}
		if (otherEditor != null) {
			otherEditor.removeCellEditorListener(floatEditorHandler);
		}
		// A window editor is not a child of the grid, so nothing is removed here.
		if (component != null && component.getParent() == this) {
			remove(component);
			repaint();
		}
	}

	public boolean isEditing() {
		return cellEditor != null || floatEditor != null;
	}

	/**
	 * Ends the edit in progress, keeping what was typed.
	 */
	public void stopEditing() {
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		} else if (floatEditor != null) {
			floatEditor.stopCellEditing();
		}
	}

	/**
	 * Ends the edit in progress, dropping what was typed.
	 */
	public void cancelEditing() {
		if (cellEditor != null) {
			// removeEditor runs here as well; if the editor's cancel already removed it, this
			// changes nothing more.
			cellEditor.cancelCellEditing();
			removeEditor();
		} else if (floatEditor != null) {
			floatEditor.cancelCellEditing();
			removeEditor();
		}
	}

	/**
	 * Takes the value of a stopped edit into the cell; after Enter the selection moves down, after
	 * Tab right.
	 */
	private class EditorHandler implements CellEditorListener {

		public void editingStopped(ChangeEvent e) {
			CellEditor editor = cellEditor;
			if (editor == null) {
				return;
			}
			// The event is read first, so an Enter or Tab that ended the edit can move the
			// selection afterwards.
			AWTEvent cause = EventQueue.getCurrentEvent();
			Object value;
			try {
				value = editor.getCellEditorValue();
			} catch (Exception ex) {
				FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
				removeEditor();
				return;
			}
			reportPane.undoRecord();
			Report report = report();
			CellElement cell = report.getCellElement(editingColumn, editingRow);
			if (cell != null) {
				cell.setValue(value);
			} else if (value != null) {
				report.addCellElement(new DefaultCellElement(editingColumn, editingRow, value));
			}
			removeEditor();
			reportPane.fireReportDataChanged();
			requestFocus();
			if (cause instanceof KeyEvent && cause.getID() == KeyEvent.KEY_PRESSED) {
				int key = ((KeyEvent) cause).getKeyCode();
				if (key == KeyEvent.VK_ENTER) {
					moveSelection(0, 1, false);
				} else if (key == KeyEvent.VK_TAB) {
					moveSelection(1, 0, false);
				}
			}
		}

		public void editingCanceled(ChangeEvent e) {
			if (cellEditor != null) {
				removeEditor();
				requestFocus();
			}
		}
	}

	/**
	 * Takes the value of a stopped float edit into the element, adding a new element with a value
	 * to the report on top, and selects it.
	 */
	private class FloatEditorHandler implements CellEditorListener {

		public void editingStopped(ChangeEvent e) {
			FloatEditor editor = floatEditor;
			FloatElement floatElement = editingFloat;
			if (editor == null) {
				return;
			}
			Object value;
			try {
				value = editor.getCellEditorValue();
			} catch (Exception ex) {
				FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
				removeEditor();
				return;
			}
			removeEditor();
			Report report = report();
			// An element not yet in the report is a new one from startFloatEditing.
			boolean added = report.indexOfFloatElement(floatElement) < 0;
			if (added && value == null) {
				requestFocus();
				return;
			}
			reportPane.undoRecord();
			floatElement.setValue(value);
			if (added) {
				report.addFloatElement(floatElement);
			}
			selectFloatElement(floatElement);
			reportPane.fireReportDataChanged();
			requestFocus();
		}

		public void editingCanceled(ChangeEvent e) {
			if (floatEditor != null) {
				removeEditor();
				requestFocus();
			}
		}
	}

	private class KeyHandler extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			if (isEditing()) {
				return;
			}
			boolean shift = e.isShiftDown();
			// Delete does something only when a float element is selected; otherwise it falls to
			// the default and is not consumed.
			if (e.getKeyCode() == KeyEvent.VK_DELETE && reportPane.getSelectedFloatElement() != null) {
				removeSelectedFloatElement();
				e.consume();
				return;
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && reportPane.isFormatBrushing()) {
				reportPane.cancelFormatBrush();
				setCursor(Cursor.getDefaultCursor());
				e.consume();
				return;
			}
			switch (e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
					moveSelection(-1, 0, shift);
					break;
				case KeyEvent.VK_RIGHT:
					moveSelection(1, 0, shift);
					break;
				case KeyEvent.VK_UP:
					moveSelection(0, -1, shift);
					break;
				case KeyEvent.VK_DOWN:
					moveSelection(0, 1, shift);
					break;
				// Tab and Enter only move the selection, even with Shift held.
				case KeyEvent.VK_TAB:
					moveSelection(1, 0, false);
					break;
				case KeyEvent.VK_ENTER:
					moveSelection(0, 1, false);
					break;
				case KeyEvent.VK_F2:
					startEditing();
					break;
				default:
					// Other keys are not consumed, so they still reach keyTyped and other
					// listeners.
					return;
			}
			e.consume();
		}

		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			// Control characters such as Enter and Backspace, and shortcuts, do not start an edit.
			if (Character.isISOControl(c) || c == KeyEvent.CHAR_UNDEFINED
					|| e.isControlDown() || e.isAltDown() || e.isMetaDown()) {
				return;
			}
			if (!isEditing()) {
				// The typed character replaces the text the cell showed.
				startEditing(textCellEditor, String.valueOf(c));
			} else if (editorComponent instanceof JTextComponent) {
				// typed before the editor took the focus
				((JTextComponent) editorComponent).replaceSelection(String.valueOf(c));
			} else {
				return;
			}
			e.consume();
		}
	}

	private class MouseHandler extends MouseInputAdapter {

		public void mousePressed(MouseEvent e) {
			// A press anywhere ends the edit in progress, keeping what was typed.
			stopEditing();
			requestFocusInWindow();
			selectingCells = false;
			int column = indexAt(false, e.getX());
			int row = indexAt(true, e.getY());
			GridSelection selection = reportPane.getGridSelection();
			// Handles only count for the left button; any other press looks for the float element
			// at the point.
			int handle = SwingUtilities.isLeftMouseButton(e) ? handleAt(e.getPoint()) : -1;
			// A press on a handle takes the selected element, even where another element lies on
			// top of it.
			FloatElement hit = handle >= 0 ? reportPane.getSelectedFloatElement() : floatAt(e.getPoint());
			if (hit != null) {
				selectFloatElement(hit);
				if (SwingUtilities.isLeftMouseButton(e) && reportPane.isEditable()) {
					draggedFloat = hit;
					draggedHandle = handle;
					dragOrigin = e.getPoint();
					dragStartBounds = hit.getBounds();
					floatDragged = false;
				} else if (SwingUtilities.isRightMouseButton(e)) {
					JPopupMenu popup = reportPane.createPopupMenu(e);
					if (popup != null) {
						GUICoreUtils.showPopupMenu(popup, Grid.this, e.getX(), e.getY());
					}
				}
				return;
			}
			if (SwingUtilities.isRightMouseButton(e)) {
				// A right click inside the current selection keeps that selection for the popup.
				if (selection.getType() != GridSelection.CELL || !selection.getEditRectangle().contains(column, row)) {
					selectCell(column, row);
				}
				JPopupMenu popup = reportPane.createPopupMenu(e);
				if (popup != null) {
					GUICoreUtils.showPopupMenu(popup, Grid.this, e.getX(), e.getY());
				}
			} else if (SwingUtilities.isLeftMouseButton(e)) {
				// The outline is checked before Shift, so a press on the outline always starts a
				// move.
				if (isOnSelectionOutline(e.getPoint())) {
					movingSelection = true;
					moveOrigin = new Point(column, row);
				} else if (e.isShiftDown()) {
					extendTo(column, row);
					selectingCells = true;
				} else {
					selectCell(column, row);
					selectingCells = true;
				}
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			if (draggedFloat != null) {
				dragFloatTo(e.getPoint());
				return;
			}
			int column = indexAt(false, e.getX());
			int row = indexAt(true, e.getY());
			if (movingSelection) {
				Rectangle area = reportPane.getGridSelection().getEditRectangle();
				// The target keeps the area's size and stays in the sheet. For example, an area at
				// column 10 grabbed at column 11 and dragged to 15 lands at 14.
				moveTarget = new Rectangle(
						Math.max(0, Math.min(area.x + column - moveOrigin.x, Report.MAX_COLUMN_COUNT - area.width)),
						Math.max(0, Math.min(area.y + row - moveOrigin.y, Report.MAX_ROW_COUNT - area.height)),
						area.width, area.height);
				repaint();
			} else if (selectingCells) {
				extendTo(column, row);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (draggedFloat != null) {
				FloatElement dragged = draggedFloat;
				boolean changed = floatDragged;
				draggedFloat = null;
				floatDragged = false;
				// Only a drag that changed the bounds selects the element again and reports a
				// change; its undo record was taken at the first change.
				if (changed) {
					selectFloatElement(dragged);
					reportPane.fireReportDataChanged();
				}
				return;
			}
			// The format brush applies only to a selection made by this press.
			boolean brushed = selectingCells && reportPane.isFormatBrushing()
					&& reportPane.getGridSelection().getType() == GridSelection.CELL;
			selectingCells = false;
			if (brushed) {
				reportPane.applyFormatBrush(reportPane.getGridSelection().getEditRectangle());
				setCursor(Cursor.getDefaultCursor());
			}
			Rectangle target = moveTarget;
			movingSelection = false;
			moveTarget = null;
			Rectangle area = reportPane.getGridSelection().getEditRectangle();
			// Dropping on the same place moves nothing.
			if (target != null && !target.equals(area)) {
				moveSelectedCells(area, target);
			}
			repaint();
		}

		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				startEditing();
			}
		}

		public void mouseMoved(MouseEvent e) {
			int handle = handleAt(e.getPoint());
			int cursor = Cursor.DEFAULT_CURSOR;
			if (handle >= 0) {
				// The order matches the handle indices from handles.
				cursor = new int[] {Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
						Cursor.SE_RESIZE_CURSOR}[handle];
			} else if (floatAt(e.getPoint()) != null && reportPane.isEditable()) {
				cursor = Cursor.MOVE_CURSOR;
			} else if (isOnSelectionOutline(e.getPoint())) {
				cursor = Cursor.MOVE_CURSOR;
			} else if (reportPane.isFormatBrushing()) {
				cursor = Cursor.HAND_CURSOR;
			}
			setCursor(Cursor.getPredefinedCursor(cursor));
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			// Each wheel notch scrolls three rows, upwards for negative rotation.
			scrollTo(true, first(true) + e.getWheelRotation() * 3);
		}
	}
}
