package com.fr.web.schedule;

import com.fr.base.Inter;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Calendar;

/**
 * Fires once a week, on its day of the week.
 */
public class FrequencyWeek extends Frequency {
	private int dayOfWeek = Calendar.MONDAY;

	/**
	 * The day of the week as Calendar counts it: 1 is Sunday, 7 Saturday.
	 */
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getDisplayText() {
		return Inter.getLocText("Sche-Week");
	}

	protected boolean firesOn(Calendar day) {
		// The value is compared with Calendar's DAY_OF_WEEK, so it must use Calendar's numbering,
		// not a 0-based or Monday-first one.
		return day.get(Calendar.DAY_OF_WEEK) == dayOfWeek;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			// Monday when the attribute is missing or not a number.
			dayOfWeek = readInt(reader, "dayOfWeek", Calendar.MONDAY);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		writer.attr("dayOfWeek", dayOfWeek);
	}
}
