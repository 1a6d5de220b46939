package com.fr.base;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cellElement.TextFormat;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.logging.Level;

import javax.swing.SwingConstants;

/**
 * How a cell looks: font, background, alignment, borders and the format its value is shown with.
 * A style does not change; each derive method gives a new style that differs in that one part.
 */
public class Style implements Cloneable {
	public static final int BORDER_NONE = 0;
	public static final int BORDER_THIN = 1;
	public static final int BORDER_THICK = 2;
	public static final int BORDER_DASHED = 3;

	/**
	 * The only style the private constructor makes apart from readXML; every other style is
	 * derived from it or read.
	 */
	private static final Style DEFAULT = new Style();

	private FRFont frFont = FRFont.getInstance();
	private Color background = null;
	private int horizontalAlignment = SwingConstants.LEFT;
	private int verticalAlignment = SwingConstants.CENTER;
	private int borderTop = BORDER_NONE;
	private int borderLeft = BORDER_NONE;
	private int borderBottom = BORDER_NONE;
	private int borderRight = BORDER_NONE;
	private Color borderTopColor = Color.BLACK;
	private Color borderLeftColor = Color.BLACK;
	private Color borderBottomColor = Color.BLACK;
	private Color borderRightColor = Color.BLACK;
	private Format format = null;

	private Style() {
	}

	public static Style getInstance() {
		return DEFAULT;
	}

	public FRFont getFRFont() {
		return frFont;
	}

	/** The background colour, or null for none. */
	public Color getBackground() {
		return background;
	}

	/** SwingConstants.LEFT, CENTER or RIGHT. */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/** SwingConstants.TOP, CENTER or BOTTOM. */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public int getBorderTop() {
		return borderTop;
	}

	public int getBorderLeft() {
		return borderLeft;
	}

	public int getBorderBottom() {
		return borderBottom;
	}

	public int getBorderRight() {
		return borderRight;
	}

	public Color getBorderTopColor() {
		return borderTopColor;
	}

	public Color getBorderLeftColor() {
		return borderLeftColor;
	}

	public Color getBorderBottomColor() {
		return borderBottomColor;
	}

	public Color getBorderRightColor() {
		return borderRightColor;
	}

	/** The format the value is shown with, or null for the value's own text. */
	public Format getFormat() {
		return format;
	}

	public Style deriveFRFont(FRFont font) {
		Style style = copy();
		// A null font falls back to the default, so frFont is never null and equals and hashCode
		// may call it.
		style.frFont = font == null ? FRFont.getInstance() : font;
		return style;
	}

	public Style deriveBackground(Color color) {
		Style style = copy();
		style.background = color;
		return style;
	}

	public Style deriveHorizontalAlignment(int alignment) {
		Style style = copy();
		style.horizontalAlignment = alignment;
		return style;
	}

	public Style deriveVerticalAlignment(int alignment) {
		Style style = copy();
		style.verticalAlignment = alignment;
		return style;
	}

	public Style deriveBorder(int top, Color topColor, int left, Color leftColor, int bottom, Color bottomColor,
			int right, Color rightColor) {
		Style style = copy();
		style.borderTop = top;
		style.borderTopColor = topColor;
		style.borderLeft = left;
		style.borderLeftColor = leftColor;
		style.borderBottom = bottom;
		style.borderBottomColor = bottomColor;
		style.borderRight = right;
		style.borderRightColor = rightColor;
		return style;
	}

	public Style deriveFormat(Format format) {
		Style style = copy();
		style.format = format;
		return style;
	}

	/**
	 * super.clone copies field by field, so the font, colours and format object are shared with
	 * the source. A Format can be changed, so it must not be changed through either style.
	 */
	private Style copy() {
		try {
			return (Style) super.clone();
		} catch (CloneNotSupportedException e) {
			// Style implements Cloneable, so this is never reached.
			throw new IllegalStateException(e);
		}
	}

	public boolean equals(Object o) {
		if (!(o instanceof Style)) {
			return false;
		}
		Style s = (Style) o;
		// Background and format may be null, so they are compared through ComparatorUtils. The
		// font and the border colours are called directly.
		return frFont.equals(s.frFont) && ComparatorUtils.equals(background, s.background)
				&& horizontalAlignment == s.horizontalAlignment && verticalAlignment == s.verticalAlignment
				&& borderTop == s.borderTop && borderLeft == s.borderLeft && borderBottom == s.borderBottom
				&& borderRight == s.borderRight && borderTopColor.equals(s.borderTopColor)
				&& borderLeftColor.equals(s.borderLeftColor) && borderBottomColor.equals(s.borderBottomColor)
				&& borderRightColor.equals(s.borderRightColor) && ComparatorUtils.equals(format, s.format);
	}

	public int hashCode() {
		// Leaves out the border colours and the format. Styles that differ only in those share a
		// hash, and equals still tells them apart.
		return frFont.hashCode() * 31 + horizontalAlignment * 7 + verticalAlignment + borderTop + borderLeft * 3
				+ borderBottom * 5 + borderRight * 11 + (background == null ? 0 : background.hashCode());
	}

	/**
	 * Writes the style as a &lt;Style&gt; element: the alignments and the background as
	 * attributes, then the font, the borders and the format. Of the formats only the patterns of
	 * a SimpleDateFormat or a DecimalFormat and the TextFormat are kept.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Style").attr("horizontalAlignment", horizontalAlignment)
				.attr("verticalAlignment", verticalAlignment);
		// No attribute for a null background, and readXML reads an absent one as null.
		if (background != null) {
			writer.attr("background", background.getRGB());
		}
		// Child elements follow the attributes. The element order is what readXML's tag names look
		// for: FRFont, Border, then Format.
		frFont.writeXML(writer);
		writer.startTAG("Border").attr("top", borderTop).attr("left", borderLeft).attr("bottom", borderBottom)
				.attr("right", borderRight);
		writeColor(writer, "topColor", borderTopColor);
		writeColor(writer, "leftColor", borderLeftColor);
		writeColor(writer, "bottomColor", borderBottomColor);
		writeColor(writer, "rightColor", borderRightColor);
		writer.end();
		// Writes nothing for a null or unknown format, so it reads back as null.
		writeFormat(writer, format);
		writer.end();
	}

	/**
	 * Reads the &lt;Style&gt; element the reader stands on. A style does not change, so this gives
	 * a new style; a part the element lacks is that of the default style.
	 */
	public static Style readXML(XMLableReader reader) {
		// Starts from the field defaults, so any attribute or child the element lacks keeps the
		// default value.
		final Style style = new Style();
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader reader) {
				if (reader.isAttr()) {
					style.horizontalAlignment = readInt(reader, "horizontalAlignment", style.horizontalAlignment);
					style.verticalAlignment = readInt(reader, "verticalAlignment", style.verticalAlignment);
					style.background = readColor(reader, "background", null);
					return;
				}
				String tag = reader.getTagName();
				if ("FRFont".equals(tag)) {
					style.frFont = FRFont.readXML(reader);
				} else if ("Border".equals(tag)) {
					// Absent border attributes default to none and black, the same as the field
					// defaults.
					style.borderTop = readInt(reader, "top", BORDER_NONE);
					style.borderLeft = readInt(reader, "left", BORDER_NONE);
					style.borderBottom = readInt(reader, "bottom", BORDER_NONE);
					style.borderRight = readInt(reader, "right", BORDER_NONE);
					style.borderTopColor = readColor(reader, "topColor", Color.BLACK);
					style.borderLeftColor = readColor(reader, "leftColor", Color.BLACK);
					style.borderBottomColor = readColor(reader, "bottomColor", Color.BLACK);
					style.borderRightColor = readColor(reader, "rightColor", Color.BLACK);
				} else if ("Format".equals(tag)) {
					style.format = readFormat(reader);
				}
			}
		});
		return style;
	}

	/**
	 * Writes a date, number or text format as a &lt;Format&gt; element; another format is not
	 * kept (that is logged), and nothing is written for null.
	 */
	public static void writeFormat(XMLPrintWriter writer, Format format) {
		// Only the pattern is kept. Symbols, time zone and other settings are lost, and readFormat
		// builds the format for the default locale.
		if (format instanceof SimpleDateFormat) {
			writer.startTAG("Format").attr("class", SimpleDateFormat.class.getName())
					.attr("pattern", ((SimpleDateFormat) format).toPattern()).end();
		} else if (format instanceof DecimalFormat) {
			writer.startTAG("Format").attr("class", DecimalFormat.class.getName())
					.attr("pattern", ((DecimalFormat) format).toPattern()).end();
		} else if (format instanceof TextFormat) {
			writer.startTAG("Format").attr("class", TextFormat.class.getName()).end();
		} else if (format != null) {
			FRContext.getLogger().log(Level.WARNING, "The format " + format.getClass().getName()
					+ " is not kept in the template file.");
		}
	}

	/** Reads the &lt;Format&gt; element the reader stands on; null when it is not known. */
	public static Format readFormat(XMLableReader reader) {
		String className = reader.getAttr("class");
		String pattern = reader.getAttr("pattern");
		try {
			if (SimpleDateFormat.class.getName().equals(className)) {
				// A missing pattern gives the empty pattern.
				return new SimpleDateFormat(pattern == null ? "" : pattern);
			} else if (DecimalFormat.class.getName().equals(className)) {
				return new DecimalFormat(pattern == null ? "" : pattern);
			} else if (TextFormat.class.getName().equals(className)) {
				return TextFormat.getInstance();
			}
		} catch (IllegalArgumentException e) {
			FRContext.getLogger().log(Level.WARNING, "Can not read the format pattern \"" + pattern + "\": "
					+ e.getMessage(), e);
			return null;
		}
		// Reached for a missing or unknown class name.
		FRContext.getLogger().log(Level.WARNING, "Unknown format " + className + " in the template file.");
		return null;
	}

	/** Writes the colour as ARGB; nothing for null. */
	public static void writeColor(XMLPrintWriter writer, String name, Color color) {
		if (color != null) {
			writer.attr(name, color.getRGB());
		}
	}

	/** The colour of the attribute, written as ARGB, or the default when it is absent. */
	public static Color readColor(XMLableReader reader, String name, Color defaultColor) {
		String value = reader.getAttr(name);
		// The true keeps the alpha byte that getRGB wrote. Text that is not a number throws
		// NumberFormatException.
		return value == null ? defaultColor : new Color(Integer.parseInt(value.trim()), true);
	}

	public static int readInt(XMLableReader reader, String name, int defaultValue) {
		String value = reader.getAttr(name);
		// Text that is not a number throws NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
