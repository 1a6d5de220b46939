package com.fr.base;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;

/**
 * A font with the colour and underline that a cell's text is drawn with. Like Font it does not
 * change; the apply methods give a new font.
 */
public class FRFont extends Font {
	/**
	 * The one shared default; getInstance() with no arguments always returns this same object.
	 */
	private static final FRFont DEFAULT = new FRFont("SansSerif", Font.PLAIN, 12, Color.BLACK, false);

	private final Color foreground;
	private final boolean underline;

	private FRFont(String name, int style, int size, Color foreground, boolean underline) {
		super(name, style, size);
		this.foreground = foreground;
		this.underline = underline;
	}

	public static FRFont getInstance() {
		return DEFAULT;
	}

	public static FRFont getInstance(String name, int style, int size, Color foreground, boolean underline) {
		// A null colour becomes black. Every other constructor call passes a colour taken from an
		// existing font, so foreground is never null and equals and hashCode may call it.
		return new FRFont(name, style, size, foreground == null ? Color.BLACK : foreground, underline);
	}

	public Color getForeground() {
		return foreground;
	}

	public boolean isUnderline() {
		return underline;
	}

	public FRFont applyName(String name) {
		return new FRFont(name, getStyle(), getSize(), foreground, underline);
	}

	public FRFont applySize(int size) {
		return new FRFont(getName(), getStyle(), size, foreground, underline);
	}

	public FRFont applyStyle(int style) {
		return new FRFont(getName(), style, getSize(), foreground, underline);
	}

	public FRFont applyForeground(Color color) {
		return new FRFont(getName(), getStyle(), getSize(), color == null ? Color.BLACK : color, underline);
	}

	public FRFont applyUnderline(boolean underline) {
		return new FRFont(getName(), getStyle(), getSize(), foreground, underline);
	}

	/**
	 * Fonts that differ only in colour or underline are not equal.
	 */
	public boolean equals(Object o) {
		return o instanceof FRFont && super.equals(o) && ((FRFont) o).foreground.equals(foreground)
				&& ((FRFont) o).underline == underline;
	}

	public int hashCode() {
		return super.hashCode() * 31 + foreground.hashCode() + (underline ? 1 : 0);
	}

	/**
	 * Writes the font as an &lt;FRFont&gt; element: name, style, size, colour (as ARGB) and
	 * underline.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FRFont").attr("name", getName()).attr("style", getStyle()).attr("size", getSize())
				.attr("foreground", foreground.getRGB());
		if (underline) {
			// Written only when set; an absent attribute reads back as false.
			writer.attr("underline", true);
		}
		writer.end();
	}

	/**
	 * Reads the &lt;FRFont&gt; element the reader stands on. A font does not change, so this gives
	 * a new font; a part the element lacks is that of the default font.
	 */
	public static FRFont readXML(XMLableReader reader) {
		String name = reader.getAttr("name");
		String style = reader.getAttr("style");
		String size = reader.getAttr("size");
		String foreground = reader.getAttr("foreground");
		// Boolean.valueOf gives false for null or for any text but "true" in any case. A style or
		// size that is not a number throws NumberFormatException.
		return getInstance(name == null ? DEFAULT.getName() : name,
				style == null ? DEFAULT.getStyle() : Integer.parseInt(style.trim()),
				size == null ? DEFAULT.getSize() : Integer.parseInt(size.trim()),
				foreground == null ? DEFAULT.foreground : new Color(Integer.parseInt(foreground.trim()), true),
				Boolean.valueOf(reader.getAttr("underline")).booleanValue());
	}
}
