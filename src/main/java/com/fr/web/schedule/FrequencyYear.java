package com.fr.web.schedule;

import com.fr.base.Inter;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Calendar;

/**
 * Fires once a year, on its month and day; a month without that day (February 29th in most years)
 * fires on its last day.
 */
public class FrequencyYear extends Frequency {
	private int month = 1;
	private int day = 1;

	/**
	 * The month, 1 (January) to 12, not Calendar's 0-based months.
	 */
	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * The day of the month, 1 to 31.
	 */
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getDisplayText() {
		return Inter.getLocText("Sche-Year");
	}

	protected boolean firesOn(Calendar date) {
		// month - 1 converts to Calendar's 0-based months. For example, month 2, day 30 fires on
		// February 28th, or 29th in a leap year.
		return date.get(Calendar.MONTH) == month - 1 && date.get(Calendar.DAY_OF_MONTH) == dayInMonth(date, day);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			month = readInt(reader, "month", 1);
			// Both default to 1, so a missing or bad attribute gives January 1st.
			day = readInt(reader, "day", 1);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("month", month).attr("day", day);
	}
}
