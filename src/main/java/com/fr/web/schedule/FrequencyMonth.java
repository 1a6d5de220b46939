package com.fr.web.schedule;

import com.fr.base.Inter;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Calendar;

/**
 * Fires once a month, on its day of the month; a month without that day fires on its last day.
 */
public class FrequencyMonth extends Frequency {
	private int day = 1;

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
		return Inter.getLocText("Sche-Month");
	}

	protected boolean firesOn(Calendar date) {
		// For example, day 31 fires on January 31st, April 30th and the last day of February, once
		// in every month.
		return date.get(Calendar.DAY_OF_MONTH) == dayInMonth(date, day);
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// A missing or non-numeric attribute gives day 1.
			day = readInt(reader, "day", 1);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("day", day);
	}
}
