/*
 * Applies a conditional style change and stores it as XML. apply leaves the style as it is unless
 * a condition is set and holds for the value. It then derives the foreground, then the font style,
 * then the background, each only when set. Colours are stored as signed ARGB integers in
 * attributes, and the condition as a child element.
 */
package com.fr.report.highlight;

import com.fr.base.Style;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.condition.Condition;

import java.awt.Color;

/**
 * A highlight whose condition compares the cell's value with a value, and whose change sets the
 * text colour, the background and the font style (each only when given).
 */
public class DefaultHighlight implements Highlight {
	private Condition condition;
	private Color foreground;
	private Color background;
	// a Font style, or -1 to keep the style's own
	private int fontStyle = -1;

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	/** Font.PLAIN, BOLD, ITALIC or both, or -1 to keep the cell's. */
	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public Style apply(Object value, Style style) {
		if (condition == null || !condition.eval(value)) {
			return style;
		}
		// Each derivation starts from the font of the style just derived, so a foreground and a
		// font style set together both survive.
		if (foreground != null) {
			style = style.deriveFRFont(style.getFRFont().applyForeground(foreground));
		}
		// Only -1 skips this step; 0, plain, is a real style and is applied.
		if (fontStyle >= 0) {
			style = style.deriveFRFont(style.getFRFont().applyStyle(fontStyle));
		}
		return background == null ? style : style.deriveBackground(background);
	}

	public void readXML(XMLableReader reader) {
		// Attributes and the condition child arrive in separate calls; the condition is built only
		// when its tag is met.
		if (reader.isAttr()) {
			foreground = color(reader.getAttr("foreground"));
			background = color(reader.getAttr("background"));
			fontStyle = Integer.parseInt(reader.getAttr("fontStyle"));
		} else if (Condition.XML_TAG.equals(reader.getTagName())) {
			condition = new Condition();
			reader.readXMLObject(condition);
		}
	}

	private static Color color(String rgb) {
		// The true flag keeps the alpha that getRGB wrote, so -16777216 reads back as opaque
		// black.
		return rgb == null ? null : new Color(Integer.parseInt(rgb), true);
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("foreground", foreground == null ? null : String.valueOf(foreground.getRGB()))
				.attr("background", background == null ? null : String.valueOf(background.getRGB()))
				.attr("fontStyle", fontStyle);
		if (condition != null) {
			condition.writeXML(writer);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// Colors are immutable and may stay shared; only the condition is copied, so editing the
		// clone's condition leaves this one alone.
		DefaultHighlight cloned = (DefaultHighlight) super.clone();
		if (condition != null) {
			cloned.condition = (Condition) condition.clone();
		}
		return cloned;
	}
}
