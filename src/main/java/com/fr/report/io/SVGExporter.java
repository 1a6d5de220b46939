/*
 * Builds one SVG document in a StringBuilder while PageExporter draws. start sizes the whole
 * canvas from all pages and opens the root element. Each startPage opens two groups that move the
 * origin to the page and then inside its margins. The drawing calls append elements in unchanged
 * pixels, endPage closes both groups, and end closes the root and writes the text out. pageTop
 * carries the next page's top from one startPage to the next.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.Report;
import com.fr.report.ReportPageAttr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;

/**
 * Writes the pages of the computed template as one UTF-8 SVG document in pixels, the pages one
 * below another with a gap, each a white rectangle of its size holding its cells.
 */
public class SVGExporter extends PageExporter {
	/** The space between two pages and around them, in pixels. */
	public static final int GAP = 10;

	/**
	 * Holds the document between start and end; it is null before start and after end.
	 */
	private StringBuilder svg;
	private int pageTop;

	protected void start(List<Report> pages) {
		// The size must be known before the root element is written, so every page is measured
		// first. Two pages of 794 by 1123 pixels give a width of 814 and a height of 10 + 1133 +
		// 1133 = 2276.
		int width = 0;
		int height = GAP;
		for (Report page : pages) {
			ReportPageAttr attr = page.getReportPageAttr();
			width = Math.max(width, ReportPageAttr.toPixels(attr.getPageWidth()));
			height += ReportPageAttr.toPixels(attr.getPageHeight()) + GAP;
		}
		width += 2 * GAP;
		svg = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width).append("\" height=\"")
				.append(height).append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">\n");
		pageTop = GAP;
	}

	protected void startPage(Report page) {
		ReportPageAttr attr = page.getReportPageAttr();
		int height = ReportPageAttr.toPixels(attr.getPageHeight());
		// The outer group sets the page on the canvas; the inner one moves to the page's left
		// (index 1) and top (index 0) margins, where cell positions start.
		svg.append("<g transform=\"translate(").append(GAP).append(',').append(pageTop).append(")\">\n");
		svg.append("<rect width=\"").append(ReportPageAttr.toPixels(attr.getPageWidth())).append("\" height=\"")
				.append(height).append("\" fill=\"white\" stroke=\"#999999\"/>\n");
		svg.append("<g transform=\"translate(").append(ReportPageAttr.toPixels(attr.getMargins()[1])).append(',')
				.append(ReportPageAttr.toPixels(attr.getMargins()[0])).append(")\">\n");
		// Moves down by the page and one gap, ready for the next page.
		pageTop += height + GAP;
	}

	protected void fill(Rectangle r, Color color) {
		svg.append("<rect x=\"").append(r.x).append("\" y=\"").append(r.y).append("\" width=\"").append(r.width)
				.append("\" height=\"").append(r.height).append("\" fill=\"").append(color(color)).append("\"/>\n");
	}

	protected void text(Rectangle r, Style style, String[] lines, double[] baselines) {
		FRFont font = style.getFRFont();
		String anchor = style.getHorizontalAlignment() == SwingConstants.CENTER ? "middle"
				: style.getHorizontalAlignment() == SwingConstants.RIGHT ? "end" : "start";
		// a nested svg clips its content to its viewport
		svg.append("<svg x=\"").append(r.x).append("\" y=\"").append(r.y).append("\" width=\"").append(r.width)
				.append("\" height=\"").append(r.height).append("\">");
		for (int i = 0; i < lines.length; i++) {
			// x and y are relative to the nested svg, so the cell's corner is subtracted;
			// text-anchor matches anchor's left end, middle or right end, and the font size stays
			// in pixels.
			svg.append("<text x=\"").append(number(anchor(r, style) - r.x)).append("\" y=\"")
					.append(number(baselines[i] - r.y)).append("\" font-family=\"").append(XMLPrintWriter.escape(font.getFamily(), true))
					.append("\" font-size=\"").append(number(font.getSize2D())).append("\" fill=\"")
					.append(color(font.getForeground())).append("\" text-anchor=\"").append(anchor).append('"');
			if ((font.getStyle() & Font.BOLD) != 0) {
				svg.append(" font-weight=\"bold\"");
			}
			if ((font.getStyle() & Font.ITALIC) != 0) {
				svg.append(" font-style=\"italic\"");
			}
			if (font.isUnderline()) {
				svg.append(" text-decoration=\"underline\"");
			}
			// xml:space keeps runs of spaces in the line as they are.
			svg.append(" xml:space=\"preserve\">").append(XMLPrintWriter.escape(lines[i], true)).append("</text>");
		}
		svg.append("</svg>\n");
	}

	/** The image as PNG data inside the document. */
	protected void image(Rectangle r, BufferedImage image) throws Exception {
		// preserveAspectRatio none stretches the image over the whole rectangle, as PageExporter
		// asks.
		svg.append("<image x=\"").append(r.x).append("\" y=\"").append(r.y).append("\" width=\"").append(r.width)
				.append("\" height=\"").append(r.height).append("\" preserveAspectRatio=\"none\" href=\"")
				.append(dataURL(image)).append("\"/>\n");
	}

	/** The image as a PNG in a data: URL. */
	public static String dataURL(BufferedImage image) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
	}

	protected void line(int border, Color color, int x1, int y1, int x2, int y2) {
		svg.append("<line x1=\"").append(x1).append("\" y1=\"").append(y1).append("\" x2=\"").append(x2)
				.append("\" y2=\"").append(y2).append("\" stroke=\"").append(color(color))
				.append("\" stroke-width=\"").append(lineWidth(border)).append('"');
		if (border == Style.BORDER_DASHED) {
			svg.append(" stroke-dasharray=\"3,3\"");
		}
		svg.append("/>\n");
	}

	protected void endPage() {
		// Closes the margin group and then the page group opened by startPage.
		svg.append("</g>\n</g>\n");
	}

	protected void end(OutputStream out) throws Exception {
		svg.append("</svg>\n");
		// The writer is flushed but not closed, so the caller's stream stays open; the buffer is
		// dropped afterwards.
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		writer.write(svg.toString());
		writer.flush();
		svg = null;
	}

	private static String color(Color color) {
		// The alpha byte is dropped and the rest padded to six hex digits: red 255, green 128,
		// blue 0 gives #ff8000.
		return String.format("#%06x", color.getRGB() & 0xffffff);
	}

	private static String number(double value) {
		// Whole values are written without a decimal part and others are rounded to two places:
		// 12.0 gives 12, and 10.456 gives 10.46.
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
	}
}
