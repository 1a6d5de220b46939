package com.fr.report.io;

import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.chart.ChartCollection;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportBackground;
import com.fr.report.ReportHF;
import com.fr.report.ReportPageAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.core.ReportEngine;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Writes the pages of the computed template, each drawn as on a printed page: the background
 * colour over the paper, the header and footer texts in the margins, each cell's background and
 * text (a chart as an image) inside its bounds, then the borders of all cells and the float
 * elements as images over them (a background image is not drawn).
 * Positions are given in pixels of 96 to the inch from the page's top left inside the margins.
 */
public abstract class PageExporter implements Exporter {
	/** The space between a cell's side and its left or right aligned text, in pixels. */
	protected static final int PADDING = 2;
	/** The image pixels of a chart per page pixel, so that a chart stays sharp when zoomed or printed. */
	private static final int CHART_SCALE = 2;

	/** Computes the template in pages and draws them, the borders and floats over the cells of each page. */
	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// All pages are computed before drawing, so start can see every page, which the SVG writer
		// uses for the document's size.
		List<Report> pages = ReportEngine.executePages(template, parameters);
		start(pages);
		for (Report page : pages) {
			startPage(page);
			decorate(page);
			// Cells are kept for a second pass, so all borders are drawn over every background and
			// a neighbour's fill never covers a border.
			List<CellElement> cells = new ArrayList<CellElement>();
			for (Iterator<CellElement> it = page.cellIterator(); it.hasNext();) {
				CellElement cell = it.next();
				cells.add(cell);
				Rectangle r = ReportEngine.bounds(page, cell);
				Style style = cell.getStyle();
				// A null background is transparent, and nothing is drawn.
				if (style.getBackground() != null) {
					fill(r, style.getBackground());
				}
				if (cell.getValue() instanceof ChartCollection) {
					// The chart is rendered at CHART_SCALE times the cell's pixels, then scaled
					// into the cell.
					image(r, ReportEngine.image(cell, page, CHART_SCALE));
				} else {
					text(r, style, Grid.getDisplayText(cell));
				}
			}
			for (CellElement cell : cells) {
				Rectangle r = ReportEngine.bounds(page, cell);
				Style s = cell.getStyle();
				int right = r.x + r.width;
				int bottom = r.y + r.height;
				// The lines run along the cell's edges, so an edge shared by two bordered cells is
				// drawn twice.
				border(s.getBorderTop(), s.getBorderTopColor(), r.x, r.y, right, r.y);
				border(s.getBorderLeft(), s.getBorderLeftColor(), r.x, r.y, r.x, bottom);
				border(s.getBorderBottom(), s.getBorderBottomColor(), r.x, bottom, right, bottom);
				border(s.getBorderRight(), s.getBorderRightColor(), right, r.y, right, bottom);
			}
			// Float elements come last, over the cells and the borders.
			for (int i = 0; i < page.getFloatElementCount(); i++) {
				image(page.getFloatElement(i).getBounds(), ReportEngine.image(page.getFloatElement(i), page, CHART_SCALE));
			}
			endPage();
		}
		end(out);
	}

	/** Fills the paper with the page's background colour and draws its header and footer texts. */
	private void decorate(Report page) throws Exception {
		ReportPageAttr attr = page.getReportPageAttr();
		ReportBackground background = page.getReportBackground();
		if (background != null && background.getColor() != null) {
			fill(ReportEngine.paperBounds(attr), background.getColor());
		}
		ReportHF hf = page.getReportHF();
		// The places run from LEFT to RIGHT as consecutive numbers, and the loop does not run
		// without a header and footer.
		for (int place = ReportHF.LEFT; hf != null && place <= ReportHF.RIGHT; place++) {
			text(ReportEngine.hfBounds(attr, true), ReportEngine.hfStyle(place), hf.getHeader(place));
			text(ReportEngine.hfBounds(attr, false), ReportEngine.hfStyle(place), hf.getFooter(place));
		}
	}

	private void text(Rectangle r, Style style, String text) throws Exception {
		// Null or empty text and a rectangle without area draw nothing.
		if (text != null && text.length() > 0 && r.width > 0 && r.height > 0) {
			// This splits on \n or \r\n; the limit -1 keeps trailing empty lines, so "a\r\nb\n"
			// gives "a", "b" and "".
			String[] lines = text.split("\r?\n", -1);
			text(r, style, lines, baselines(r, style, lines.length));
		}
	}

	/** The baseline of each line of the text, in pixels, by the style's vertical alignment. */
	private static double[] baselines(Rectangle r, Style style, int count) {
		double size = style.getFRFont().getSize2D();
		// Each line is 1.2 times the font size high.
		double lineHeight = size * 1.2;
		// The text is centred by default; for example, at y 0 and height 40 with two lines of size
		// 10, top = (40 - 24) / 2 = 8 and the baselines are 17 and 29.
		double top = r.y + (r.height - count * lineHeight) / 2;
		if (style.getVerticalAlignment() == SwingConstants.TOP) {
			// Top and bottom aligned text stays 1 pixel in from the edge.
			top = r.y + 1;
		} else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
			top = r.y + r.height - 1 - count * lineHeight;
		}
		double[] baselines = new double[count];
		for (int i = 0; i < count; i++) {
			// The baseline lies 0.9 of the size below the line's top.
			baselines[i] = top + i * lineHeight + size * 0.9;
		}
		return baselines;
	}

	/**
	 * Where the style's horizontal alignment puts the text in the cell, in pixels: its left end,
	 * its middle or its right end.
	 */
	protected static double anchor(Rectangle r, Style style) {
		if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
			// Centred text gets no padding.
			return r.x + r.width / 2.0;
		}
		if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
			// Right aligned text ends one pixel further in than the left padding.
			return r.x + r.width - PADDING - 1;
		}
		return r.x + PADDING;
	}

	/** A line's width for a border type, in pixels. */
	protected static int lineWidth(int border) {
		// Every type but thick is 1 pixel wide.
		return border == Style.BORDER_THICK ? 2 : 1;
	}

	private void border(int border, Color color, int x1, int y1, int x2, int y2) throws Exception {
		if (border != Style.BORDER_NONE) {
			// A border without a colour is black.
			line(border, color == null ? Color.BLACK : color, x1, y1, x2, y2);
		}
	}

	/** Begins the output of these pages. */
	protected abstract void start(List<Report> pages) throws Exception;

	/** Begins the next page. */
	protected abstract void startPage(Report page) throws Exception;

	/** Fills the rectangle with the colour. */
	protected abstract void fill(Rectangle r, Color color) throws Exception;

	/**
	 * Draws the lines of a cell's text with the style's font, colour and horizontal alignment
	 * (see anchor), each on its baseline, clipped to the cell's rectangle.
	 */
	protected abstract void text(Rectangle r, Style style, String[] lines, double[] baselines) throws Exception;

	/** Draws the image scaled into the rectangle. */
	protected abstract void image(Rectangle r, BufferedImage image) throws Exception;

	/** Draws a border line of the type (Style.BORDER_THIN, THICK or DASHED) and colour. */
	protected abstract void line(int border, Color color, int x1, int y1, int x2, int y2) throws Exception;

	/** Ends the current page. */
	protected abstract void endPage() throws Exception;

	/** Writes the output into the stream, which is left open. */
	protected abstract void end(OutputStream out) throws Exception;
}
