/*
 * Stores a cell's display and print options, an adjust-mode code, seven on/off flags and a
 * tooltip, and maps them to and from attributes of a CellGUIAttr tag. readXML sets every field
 * from a single attribute event, parsing the flags through the package-level flag helper that
 * CellPageAttr also uses, and writeXML writes the same names back in the same order. equals
 * compares all ten fields, while hashCode uses only the adjust mode and the tooltip.
 */
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Objects;

/**
 * How a cell is shown and printed: whether its row or column grows to fit it (adjust mode 0 no,
 * 1 row height, 2 column width, 3 the default), whether its content shows in preview, what prints,
 * whether it is shown as an image or as HTML, and its tooltip.
 */
public class CellGUIAttr implements XMLable {
	/**
	 * An instance with every field at its declared default: adjust mode 3, all preview and print
	 * flags true, image and HTML off, and no tooltip.
	 */
	public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();

	private int adjustMode = 3;
	private boolean previewContent = true;
	private boolean printContent = true;
	private boolean printBackground = true;
	private boolean printZeroValue = true;
	private boolean previewBorder = true;
	private boolean printBorder = true;
	private boolean showAsImage = false;
	private boolean showAsHTML = false;
	private String tooltipText;

	public int getAdjustMode() {
		return adjustMode;
	}

	public void setAdjustMode(int adjustMode) {
		this.adjustMode = adjustMode;
	}

	public boolean isPreviewContent() {
		return previewContent;
	}

	public void setPreviewContent(boolean previewContent) {
		this.previewContent = previewContent;
	}

	public boolean isPrintContent() {
		return printContent;
	}

	public void setPrintContent(boolean printContent) {
		this.printContent = printContent;
	}

	public boolean isPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public boolean isPrintZeroValue() {
		return printZeroValue;
	}

	public void setPrintZeroValue(boolean printZeroValue) {
		this.printZeroValue = printZeroValue;
	}

	public boolean isPreviewBorder() {
		return previewBorder;
	}

	public void setPreviewBorder(boolean previewBorder) {
		this.previewBorder = previewBorder;
	}

	public boolean isPrintBorder() {
		return printBorder;
	}

	public void setPrintBorder(boolean printBorder) {
		this.printBorder = printBorder;
	}

	public boolean isShowAsImage() {
		return showAsImage;
	}

	public void setShowAsImage(boolean showAsImage) {
		this.showAsImage = showAsImage;
	}

	public boolean isShowAsHTML() {
		return showAsHTML;
	}

	public void setShowAsHTML(boolean showAsHTML) {
		this.showAsHTML = showAsHTML;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CellGUIAttr)) {
			return false;
		}
		CellGUIAttr a = (CellGUIAttr) o;
		return adjustMode == a.adjustMode && previewContent == a.previewContent && printContent == a.printContent
				&& printBackground == a.printBackground && printZeroValue == a.printZeroValue
				&& previewBorder == a.previewBorder && printBorder == a.printBorder && showAsImage == a.showAsImage
				&& showAsHTML == a.showAsHTML && Objects.equals(tooltipText, a.tooltipText);
	}

	public int hashCode() {
		// Only two fields feed the hash, which still agrees with equals: attrs that differ only in
		// their flags share a hash, e.g. the defaults give 3 plus 0 for the null tooltip.
		return adjustMode + Objects.hashCode(tooltipText);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// parseInt throws NumberFormatException when this attribute is not a whole number,
			// which stops the read before any flag or the tooltip is set.
			adjustMode = Integer.parseInt(reader.getAttr("adjustMode"));
			previewContent = flag(reader, "previewContent");
			printContent = flag(reader, "printContent");
			printBackground = flag(reader, "printBackground");
			printZeroValue = flag(reader, "printZeroValue");
			previewBorder = flag(reader, "previewBorder");
			printBorder = flag(reader, "printBorder");
			showAsImage = flag(reader, "showAsImage");
			showAsHTML = flag(reader, "showAsHTML");
			tooltipText = reader.getAttr("tooltip");
		}
	}

	static boolean flag(XMLableReader reader, String name) {
		// Boolean.valueOf gives true only for the text true in any letter case; null or any other
		// text gives false, so an attribute read as null turns a flag off even where its field
		// defaults to true.
		return Boolean.valueOf(reader.getAttr(name)).booleanValue();
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("CellGUIAttr").attr("adjustMode", adjustMode).attr("previewContent", previewContent)
				.attr("printContent", printContent).attr("printBackground", printBackground)
				.attr("printZeroValue", printZeroValue).attr("previewBorder", previewBorder)
				.attr("printBorder", printBorder).attr("showAsImage", showAsImage).attr("showAsHTML", showAsHTML)
				.attr("tooltip", tooltipText).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
