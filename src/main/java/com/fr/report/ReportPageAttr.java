package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * The page setup of a report: the paper (its width and height in millimetres, as the paper
 * stands upright), the orientation and the four margins in millimetres. The cells of a report are
 * measured in pixels of 96 to the inch; the printed area of a page is given in those pixels.
 */
public class ReportPageAttr implements XMLable {
	public static final String XML_TAG = "ReportPageAttr";
	public static final double MM_PER_INCH = 25.4;
	public static final int PIXELS_PER_INCH = 96;

	/**
	 * A4 standing upright, in millimetres.
	 */
	private double paperWidth = 210;
	private double paperHeight = 297;
	private boolean landscape = false;
	// three quarters of an inch on every side
	private double marginTop = 19.05;
	private double marginLeft = 19.05;
	private double marginBottom = 19.05;
	private double marginRight = 19.05;

	public double getPaperWidth() {
		return paperWidth;
	}

	public double getPaperHeight() {
		return paperHeight;
	}

	public void setPaperSize(double width, double height) {
		this.paperWidth = width;
		this.paperHeight = height;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	/** The margins in millimetres: top, left, bottom, right. */
	public double[] getMargins() {
		return new double[] {marginTop, marginLeft, marginBottom, marginRight};
	}

	public void setMargins(double top, double left, double bottom, double right) {
		this.marginTop = top;
		this.marginLeft = left;
		this.marginBottom = bottom;
		this.marginRight = right;
	}

	/** The width of the page as it lies (turned when landscape), in millimetres. */
	public double getPageWidth() {
		return landscape ? paperHeight : paperWidth;
	}

	/** The height of the page as it lies, in millimetres. */
	public double getPageHeight() {
		return landscape ? paperWidth : paperHeight;
	}

	/** The width inside the margins, in pixels. */
	public int getContentWidth() {
		// With the defaults: 210 - 2 * 19.05 = 171.9 mm, which is 171.9 / 25.4 * 96 = 649.7, so
		// 650 pixels.
		return toPixels(getPageWidth() - marginLeft - marginRight);
	}

	/** The height inside the margins, in pixels. */
	public int getContentHeight() {
		return toPixels(getPageHeight() - marginTop - marginBottom);
	}

	public static int toPixels(double mm) {
		// Rounded to the nearest pixel: 210 mm is 210 / 25.4 * 96 = 793.7, so 794 pixels.
		return (int) Math.round(mm / MM_PER_INCH * PIXELS_PER_INCH);
	}

	/** Millimetres in points, the 1/72 inch of printing. */
	public static double toPoints(double mm) {
		// Not rounded: 210 mm is about 595.3 points.
		return mm / MM_PER_INCH * 72;
	}

	/**
	 * The page as java.awt.print gives it to a printer: the paper in points, the margins as its
	 * imageable area and the orientation.
	 */
	public PageFormat toPageFormat() {
		Paper paper = new Paper();
		paper.setSize(toPoints(paperWidth), toPoints(paperHeight));
		// the paper's own margins are those of the upright sheet: landscape turns top to left
		double left = landscape ? marginBottom : marginLeft;
		double top = landscape ? marginLeft : marginTop;
		// The imageable size is also measured on the upright sheet, so in landscape the top and
		// bottom margins come off its width.
		double width = paperWidth - (landscape ? marginTop + marginBottom : marginLeft + marginRight);
		double height = paperHeight - (landscape ? marginLeft + marginRight : marginTop + marginBottom);
		paper.setImageableArea(toPoints(left), toPoints(top), toPoints(width), toPoints(height));
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		// The paper stays upright; the orientation is what lets PageFormat turn it.
		format.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ReportPageAttr)) {
			return false;
		}
		ReportPageAttr other = (ReportPageAttr) o;
		return paperWidth == other.paperWidth && paperHeight == other.paperHeight && landscape == other.landscape
				&& java.util.Arrays.equals(getMargins(), other.getMargins());
	}

	public int hashCode() {
		// Uses only the paper and orientation, truncated to an int; objects that are equal still
		// get equal hashes, because equals compares these same fields.
		return (int) (paperWidth * 31 + paperHeight) + (landscape ? 1 : 0);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			paperWidth = number(reader, "paperWidth", paperWidth);
			paperHeight = number(reader, "paperHeight", paperHeight);
			// A missing landscape attribute, or any value other than "true", reads as portrait.
			landscape = "true".equals(reader.getAttr("landscape"));
			// Each missing margin keeps its current value; a value that is not a number throws
			// NumberFormatException.
			setMargins(number(reader, "top", marginTop), number(reader, "left", marginLeft),
					number(reader, "bottom", marginBottom), number(reader, "right", marginRight));
		}
	}

	private static double number(XMLableReader reader, String name, double otherwise) {
		String value = reader.getAttr(name);
		return value == null ? otherwise : Double.parseDouble(value.trim());
	}

	/**
	 * Writes a &lt;ReportPageAttr&gt; element with the sizes in millimetres.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG).attr("paperWidth", paperWidth).attr("paperHeight", paperHeight)
				.attr("landscape", landscape).attr("top", marginTop).attr("left", marginLeft)
				.attr("bottom", marginBottom).attr("right", marginRight).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
