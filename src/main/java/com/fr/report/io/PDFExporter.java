/*
 * Draws the pages that PageExporter lays out into a PDFBox document. start makes the document, and
 * each startPage adds a page and opens its content stream. The drawing calls write into that
 * stream, endPage closes it, and end saves the document into the output. Positions arrive in
 * pixels from the top left inside the margins, and toX and toY turn them into PDF points measured
 * from the page's bottom left. The document, the open stream and the page's origin are fields
 * shared by these calls, so an instance works on one export at a time.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.Report;
import com.fr.report.ReportPageAttr;
import com.fr.report.ReportTemplate;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * Writes the pages of the computed template as a PDF file, one PDF page an engine page, sized by
 * its page setup. The texts are set in Helvetica (bold and oblique as the font says); a character
 * it does not hold is shown as '?'. Pixels become points at 72/96, the font sizes too, so a page
 * looks as it prints.
 */
public class PDFExporter extends PageExporter {
	/**
	 * With 96 pixels to the inch this is 0.75, so a 12 pixel font is set at 9 points and a 100
	 * pixel wide cell is 75 points wide.
	 */
	private static final float POINTS_PER_PIXEL = 72f / ReportPageAttr.PIXELS_PER_INCH;
	// by the font's style bits: plain, bold, italic, bold italic
	private static final Standard14Fonts.FontName[] FONT_NAMES = {Standard14Fonts.FontName.HELVETICA,
			Standard14Fonts.FontName.HELVETICA_BOLD, Standard14Fonts.FontName.HELVETICA_OBLIQUE,
			Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE};

	/**
	 * Each font is made on first use and kept for the exporter's life. The index is the font's
	 * bold and italic bits, so bold (1) picks HELVETICA_BOLD and bold italic (3) picks the last
	 * name.
	 */
	private final PDFont[] fonts = new PDFont[FONT_NAMES.length];
	private PDDocument document;
	private PDPageContentStream stream;
	/**
	 * The page's origin in points: the left margin from the page's left edge, and the top margin
	 * counted down from the page's top, since PDF y grows upward.
	 */
	private float left;
	private float top;

	/** Writes the PDF file; the document is let go of even when that fails. */
	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		try {
			super.export(out, template, parameters);
		} finally {
			// Closes a stream that a failing page left open before closing the document, then
			// clears both so the next export starts with neither.
			if (stream != null) {
				stream.close();
			}
			if (document != null) {
				document.close();
			}
			stream = null;
			document = null;
		}
	}

	protected void start(List<Report> pages) {
		document = new PDDocument();
	}

	protected void startPage(Report page) throws IOException {
		ReportPageAttr attr = page.getReportPageAttr();
		float height = (float) ReportPageAttr.toPoints(attr.getPageHeight());
		PDPage pdPage = new PDPage(new PDRectangle((float) ReportPageAttr.toPoints(attr.getPageWidth()), height));
		document.addPage(pdPage);
		stream = new PDPageContentStream(document, pdPage);
		// Margins are read here as index 0 for the top and index 1 for the left.
		left = (float) ReportPageAttr.toPoints(attr.getMargins()[1]);
		top = height - (float) ReportPageAttr.toPoints(attr.getMargins()[0]);
	}

	private float toX(double pixels) {
		return left + (float) pixels * POINTS_PER_PIXEL;
	}

	// PDF y runs upward from the page's bottom
	private float toY(double pixels) {
		return top - (float) pixels * POINTS_PER_PIXEL;
	}

	private void addRect(Rectangle r) throws IOException {
		// PDF places a rectangle by its lower left corner, so the bottom edge r.y + r.height is
		// taken; a 20 pixel high cell at y 0 starts 15 points below top.
		stream.addRect(toX(r.x), toY(r.y + r.height), r.width * POINTS_PER_PIXEL, r.height * POINTS_PER_PIXEL);
	}

	protected void fill(Rectangle r, Color color) throws IOException {
		stream.setNonStrokingColor(color);
		addRect(r);
		stream.fill();
	}

	protected void text(Rectangle r, Style style, String[] lines, double[] baselines) throws IOException {
		FRFont frFont = style.getFRFont();
		PDFont font = font(frFont.getStyle());
		float size = frFont.getSize2D() * POINTS_PER_PIXEL;
		// The clip lasts until restoreGraphicsState, so cutting the text to this cell does not
		// clip the drawing that follows.
		stream.saveGraphicsState();
		addRect(r);
		stream.clip();
		stream.setNonStrokingColor(frFont.getForeground());
		stream.setStrokingColor(frFont.getForeground());
		// The width of the underline strokes.
		stream.setLineWidth(size / 15);
		for (int i = 0; i < lines.length; i++) {
			String line = encodable(font, lines[i]);
			// Font metrics are in thousandths of the font size.
			float width = font.getStringWidth(line) / 1000 * size;
			float x = toX(anchor(r, style));
			if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
				x -= width / 2;
			} else if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
				x -= width;
			}
			float y = toY(baselines[i]);
			stream.beginText();
			stream.setFont(font, size);
			stream.newLineAtOffset(x, y);
			stream.showText(line);
			stream.endText();
			if (frFont.isUnderline()) {
				// The underline is drawn a tenth of the font size below the baseline, as wide as
				// the text actually shown.
				stream.moveTo(x, y - size / 10);
				stream.lineTo(x + width, y - size / 10);
				stream.stroke();
			}
		}
		stream.restoreGraphicsState();
	}

	private PDFont font(int style) {
		int index = style & (java.awt.Font.BOLD | java.awt.Font.ITALIC);
		if (fonts[index] == null) {
			fonts[index] = new PDType1Font(FONT_NAMES[index]);
		}
		return fonts[index];
	}

	/** The text with each character the font can not show replaced by '?'. */
	private static String encodable(PDFont font, String text) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length();) {
			// Steps by code point, so a surrogate pair is tested and kept as one character.
			String character = new String(Character.toChars(text.codePointAt(i)));
			i += character.length();
			try {
				font.encode(character);
				result.append(character);
			} catch (IllegalArgumentException | IOException e) {
				// A tab becomes a space; any other character the font can not encode becomes '?'.
				result.append(character.equals("\t") ? ' ' : '?');
			}
		}
		return result.toString();
	}

	protected void image(Rectangle r, BufferedImage image) throws IOException {
		// The image is added to the document anew on each call and stretched to the rectangle,
		// placed by its bottom edge.
		stream.drawImage(LosslessFactory.createFromImage(document, image), toX(r.x), toY(r.y + r.height),
				r.width * POINTS_PER_PIXEL, r.height * POINTS_PER_PIXEL);
	}

	protected void line(int border, Color color, int x1, int y1, int x2, int y2) throws IOException {
		stream.setStrokingColor(color);
		stream.setLineWidth(lineWidth(border) * POINTS_PER_PIXEL);
		// The dash pattern stays in the stream's state, so a solid line sets an empty pattern to
		// undo an earlier dash.
		stream.setLineDashPattern(border == Style.BORDER_DASHED ? new float[] {3, 3} : new float[0], 0);
		stream.moveTo(toX(x1), toY(y1));
		stream.lineTo(toX(x2), toY(y2));
		stream.stroke();
	}

	protected void endPage() throws IOException {
		stream.close();
		// Cleared so that export's finally does not close the stream a second time.
		stream = null;
	}

	protected void end(OutputStream out) throws IOException {
		// The document stays open here; export closes it after this returns.
		document.save(out);
	}
}
