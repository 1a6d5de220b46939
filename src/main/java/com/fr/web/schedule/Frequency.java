package com.fr.web.schedule;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.Calendar;
import java.util.Date;

/**
 * When a scheduled task runs: at hour:minute:second of each day the frequency fires on. It writes
 * its attributes into the element its holder opens (ReportXMLUtils.writeXMLable).
 */
public abstract class Frequency implements XMLable {
	/** Enough days to meet any day of a year, a February 29th falling back to the 28th. */
	private static final int MAX_DAYS = 400;

	private int hour;
	private int minute;
	private int second;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/**
	 * The name of the kind of frequency, shown in its choice.
	 */
	public abstract String getDisplayText();

	/**
	 * Whether the frequency fires on the day the calendar stands on.
	 */
	protected abstract boolean firesOn(Calendar day);

	/**
	 * The first time strictly after the given one at which the frequency fires, in the default
	 * time zone; null when it never fires.
	 */
	public Date getNextTime(Date after) {
		Calendar day = Calendar.getInstance();
		day.setTime(after);
		// Day 0 is the given day itself, so a firing time later that same day counts. MAX_DAYS + 1
		// days are tried before giving up with null.
		for (int i = 0; i <= MAX_DAYS; i++) {
			if (firesOn(day)) {
				Calendar time = (Calendar) day.clone();
				time.set(Calendar.HOUR_OF_DAY, hour);
				time.set(Calendar.MINUTE, minute);
				time.set(Calendar.SECOND, second);
				time.set(Calendar.MILLISECOND, 0);
				// On the first day the firing time may already have passed, or equal the given
				// time; the loop then moves on to the next day.
				if (time.getTime().after(after)) {
					return time.getTime();
				}
			}
			// Only the clone gets the firing time, so stepping the day keeps the time of 'after'
			// and is not disturbed.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return null;
	}

	/**
	 * The day of the month the calendar's month has for that day: its last day when the month is
	 * shorter.
	 */
	protected static int dayInMonth(Calendar month, int day) {
		// For example, day 31 in April gives 30, and day 29 in February of a common year gives 28.
		return Math.min(day, month.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			hour = readInt(reader, "hour", 0);
			minute = readInt(reader, "minute", 0);
			second = readInt(reader, "second", 0);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("hour", hour).attr("minute", minute).attr("second", second);
	}

	/**
	 * The attribute as an int, or the default when it is missing or not a number.
	 */
	protected static int readInt(XMLableReader reader, String name, int defaultValue) {
		try {
			// Surrounding blanks are trimmed, so " 45 " reads as 45.
			return reader.getAttr(name) == null ? defaultValue : Integer.parseInt(reader.getAttr(name).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
