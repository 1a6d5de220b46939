/*
 * Fires on every day tried, so getNextTime returns the next hour:minute:second after the given
 * time.
 */
package com.fr.web.schedule;

import com.fr.base.Inter;

import java.util.Calendar;

/**
 * Fires every day.
 */
public class FrequencyDay extends Frequency {

	public String getDisplayText() {
		return Inter.getLocText("Sche-Day");
	}

	protected boolean firesOn(Calendar day) {
		return true;
	}
}
