/*
 * Filters rows by comparing one column's value with a fixed value under one of seven operator
 * codes. It writes itself as a Condition element that has column and op attributes, with the value
 * as a child; Dictionary reads and writes it as its filter.
 */
package com.fr.data.condition;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A filter on rows: the value of a column compared with a value.
 */
public class Condition implements XMLable {
	public static final String XML_TAG = "Condition";

	public static final int EQUAL = 0;
	public static final int NOT_EQUAL = 1;
	public static final int GREATER = 2;
	public static final int GREATER_OR_EQUAL = 3;
	public static final int LESS = 4;
	public static final int LESS_OR_EQUAL = 5;
	public static final int CONTAINS = 6;

	private String columnName;
	private int operator = EQUAL;
	private Object value;

	public Condition() {
	}

	public Condition(String columnName, int operator, Object value) {
		this.columnName = columnName;
		this.operator = operator;
		this.value = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Whether the value passes: numbers are compared as numbers, anything else by its text; null
	 * equals only null and is neither greater nor less than anything.
	 */
	public boolean eval(Object columnValue) {
		// CONTAINS is checked first because it matches by text and needs both values: for column
		// value "abc" and value "b" it is true, and any null makes it false.
		if (operator == CONTAINS) {
			return columnValue != null && value != null && columnValue.toString().contains(value.toString());
		}
		if (columnValue == null || value == null) {
			// When both are null they count as equal, so EQUAL, GREATER_OR_EQUAL and LESS_OR_EQUAL
			// pass and NOT_EQUAL fails; when only one is null, only NOT_EQUAL passes.
			boolean same = columnValue == value;
			return operator == NOT_EQUAL ? !same
					: same && (operator == EQUAL || operator == GREATER_OR_EQUAL || operator == LESS_OR_EQUAL);
		}
		int compared;
		if (columnValue instanceof Number && value instanceof Number) {
			compared = Double.compare(((Number) columnValue).doubleValue(), ((Number) value).doubleValue());
		} else {
			// Mixed or non-number values compare by text, so the number 10 against the string "9"
			// compares "10" with "9", and LESS passes.
			compared = columnValue.toString().compareTo(value.toString());
		}
		switch (operator) {
		case NOT_EQUAL:
			return compared != 0;
		case GREATER:
			return compared > 0;
		case GREATER_OR_EQUAL:
			return compared >= 0;
		case LESS:
			return compared < 0;
		case LESS_OR_EQUAL:
			return compared <= 0;
		// EQUAL and any code outside 1 to 5 end up here, so an unknown code tests for equality.
		default:
			return compared == 0;
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			columnName = reader.getAttr("column");
			// A missing or non-numeric op attribute makes parseInt throw.
			operator = Integer.parseInt(reader.getAttr("op"));
		} else if (ReportXMLUtils.VALUE_TAG.equals(reader.getTagName())) {
			value = ReportXMLUtils.readValue(reader);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG).attr("column", columnName).attr("op", operator);
		ReportXMLUtils.writeValue(writer, value);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
