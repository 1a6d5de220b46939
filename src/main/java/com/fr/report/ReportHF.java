package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The page header and footer of a report: a text at the left, the centre and the right of each.
 * A text may hold the page number and the page count as the items PAGE_NUMBER and PAGE_COUNT.
 */
public class ReportHF implements XMLable {
	public static final String XML_TAG = "ReportHF";
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final String PAGE_NUMBER = "[page]";
	public static final String PAGE_COUNT = "[pages]";
	/**
	 * The attribute endings, indexed by LEFT, CENTER and RIGHT; the attribute names are "header"
	 * or "footer" with an ending, as in headerLeft.
	 */
	private static final String[] PLACES = {"Left", "Center", "Right"};

	/**
	 * Indexed by LEFT, CENTER and RIGHT; a null text is neither written nor formatted.
	 */
	private String[] header = new String[3];
	private String[] footer = new String[3];

	public String getHeader(int place) {
		// A place outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return header[place];
	}

	public void setHeader(int place, String text) {
		header[place] = text;
	}

	public String getFooter(int place) {
		return footer[place];
	}

	public void setFooter(int place, String text) {
		footer[place] = text;
	}

	/** The text with the page number and page count items replaced by their values. */
	public static String format(String text, int page, int pages) {
		// "Page [page] of [pages]" with 3 and 10 gives "Page 3 of 10". "[page]" is not part of
		// "[pages]", so the first replace leaves the count item whole.
		return text == null ? null : text.replace(PAGE_NUMBER, String.valueOf(page)).replace(PAGE_COUNT, String.valueOf(pages));
	}

	/** A copy whose texts show the page number and count given. */
	public ReportHF formatted(int page, int pages) {
		ReportHF formatted = new ReportHF();
		for (int i = 0; i < 3; i++) {
			formatted.header[i] = format(header[i], page, pages);
			formatted.footer[i] = format(footer[i], page, pages);
		}
		return formatted;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			for (int i = 0; i < 3; i++) {
				header[i] = reader.getAttr("header" + PLACES[i]);
				footer[i] = reader.getAttr("footer" + PLACES[i]);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		for (int i = 0; i < 3; i++) {
			if (header[i] != null) {
				writer.attr("header" + PLACES[i], header[i]);
			}
			if (footer[i] != null) {
				writer.attr("footer" + PLACES[i], footer[i]);
			}
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		ReportHF cloned = (ReportHF) super.clone();
		// The text arrays are copied, so changing a text of the clone leaves this one unchanged.
		cloned.header = header.clone();
		cloned.footer = footer.clone();
		return cloned;
	}
}
