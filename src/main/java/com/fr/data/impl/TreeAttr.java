package com.fr.data.impl;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The root settings of a tree widget: whether several nodes may be chosen and how the choice is
 * returned (an array, or a text of the values between the start and end symbols, separated by the
 * delimiter), whether the layers load when opened (ajax) or all at once, and the width in pixels.
 */
public class TreeAttr implements XMLable {
	private boolean multipleSelection = false;
	private boolean returnArray = true;
	private String delimiter = ",";
	private String startSymbol = "";
	private String endSymbol = "";
	private boolean ajax = true;
	private int width = 200;

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}

	public boolean isReturnArray() {
		return returnArray;
	}

	public void setReturnArray(boolean returnArray) {
		this.returnArray = returnArray;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getStartSymbol() {
		return startSymbol;
	}

	public void setStartSymbol(String startSymbol) {
		this.startSymbol = startSymbol;
	}

	public String getEndSymbol() {
		return endSymbol;
	}

	public void setEndSymbol(String endSymbol) {
		this.endSymbol = endSymbol;
	}

	public boolean isAjax() {
		return ajax;
	}

	public void setAjax(boolean ajax) {
		this.ajax = ajax;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Boolean.valueOf gives false for a missing attribute, so an element without returnArray or
	 * ajax turns those off despite their true defaults. Integer.parseInt throws on a missing
	 * width.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			multipleSelection = Boolean.valueOf(reader.getAttr("multiple")).booleanValue();
			returnArray = Boolean.valueOf(reader.getAttr("returnArray")).booleanValue();
			delimiter = reader.getAttr("delimiter");
			startSymbol = reader.getAttr("start");
			endSymbol = reader.getAttr("end");
			ajax = Boolean.valueOf(reader.getAttr("ajax")).booleanValue();
			width = Integer.parseInt(reader.getAttr("width"));
		}
	}

	/**
	 * Writes a whole TreeAttr element with every setting as an attribute, under the names readXML
	 * reads.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("TreeAttr").attr("multiple", multipleSelection).attr("returnArray", returnArray)
				.attr("delimiter", delimiter).attr("start", startSymbol).attr("end", endSymbol).attr("ajax", ajax)
				.attr("width", width).end();
	}

	/**
	 * A shallow copy is enough because every field is a primitive or an immutable String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
