package com.fr.base.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date formats the designer shows dates with.
 */
public class DateUtils {
	/** A date with its time: yyyy-MM-dd HH:mm:ss. */
	public static final DateFormat DATEFORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The class only holds constants and is never made.
	 */
	private DateUtils() {
	}
}
