package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Image;

/**
 * The background of a report's pages: a colour, or an image drawn over the whole page.
 */
public class ReportBackground implements XMLable {
	public static final String XML_TAG = "ReportBackground";

	private Color color;
	private Image image;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			String rgb = reader.getAttr("color");
			// The colour is stored as its ARGB number, and the true flag keeps the alpha, so a
			// see-through colour reads back as written. A missing attribute leaves no colour.
			color = rgb == null ? null : new Color(Integer.parseInt(rgb), true);
		} else if (ReportXMLUtils.VALUE_TAG.equals(reader.getTagName())) {
			Object value = ReportXMLUtils.readValue(reader);
			// A value that is not an image leaves no image.
			image = value instanceof Image ? (Image) value : null;
		}
	}

	/** Writes the colour as its ARGB number and the image as an image value. */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		if (color != null) {
			writer.attr("color", color.getRGB());
		}
		if (image != null) {
			ReportXMLUtils.writeValue(writer, image);
		}
		writer.end();
	}

	/**
	 * A shallow copy: the clone shares the Color and Image objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
