package com.fr.chart.legend;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

/**
 * The legend of a plot: whether it shows, how many entries it shows per line, its font, and
 * where it stands (a side of the chart, or bounds of its own).
 */
public class Legend implements XMLable {
	private int legendNum = 2;
	private boolean legendVisible = true;
	private FRFont frFont;
	private Rectangle2D predefinedBounds;
	private int position = SwingConstants.RIGHT;

	public int getLegendNum() {
		return legendNum;
	}

	public void setLegendNum(int legendNum) {
		this.legendNum = legendNum;
	}

	public boolean isLegendVisible() {
		return legendVisible;
	}

	public void setLegendVisible(boolean legendVisible) {
		this.legendVisible = legendVisible;
	}

	/**
	 * The font of the entries; null for the default font.
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * Bounds the legend was placed in, in the chart's coordinates; null when it stands at its
	 * position.
	 */
	public Rectangle2D getPredefinedBounds() {
		return predefinedBounds;
	}

	public void setPredefinedBounds(Rectangle2D predefinedBounds) {
		this.predefinedBounds = predefinedBounds;
	}

	/**
	 * The side of the chart: SwingConstants.TOP, BOTTOM, LEFT or RIGHT.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void writeXML(XMLPrintWriter writer) {
		// These three are always written. On read, each falls back to its current value when
		// missing.
		writer.attr("legendNum", legendNum).attr("visible", legendVisible).attr("position", position);
		if (predefinedBounds != null) {
			// Written as "x,y,width,height", for example "10.0,20.0,100.0,40.0". readXML splits on
			// commas and reads the four numbers in that order.
			writer.attr("bounds", predefinedBounds.getX() + "," + predefinedBounds.getY() + ","
					+ predefinedBounds.getWidth() + "," + predefinedBounds.getHeight());
		}
		if (frFont != null) {
			frFont.writeXML(writer);
		}
	}

	public void readXML(XMLableReader reader) {
		// The attribute pass reads the settings. A later FRFont child node sets the font.
		if (reader.isAttr()) {
			legendNum = Style.readInt(reader, "legendNum", legendNum);
			legendVisible = ChartXMLUtils.readBoolean(reader, "visible", legendVisible);
			position = Style.readInt(reader, "position", position);
			String bounds = reader.getAttr("bounds");
			// Without the attribute, predefinedBounds keeps its current value and is not reset to
			// null. Fewer than four parts or a non-number throws.
			if (bounds != null) {
				String[] parts = bounds.split(",");
				predefinedBounds = new Rectangle2D.Double(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
						Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
			}
		} else if ("FRFont".equals(reader.getTagName())) {
			frFont = FRFont.readXML(reader);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		Legend cloned = (Legend) super.clone();
		// The rectangle is mutable, so the clone gets its own copy. The font is shared.
		if (predefinedBounds != null) {
			cloned.predefinedBounds = (Rectangle2D) predefinedBounds.clone();
		}
		return cloned;
	}
}
