package com.fr.web.schedule.core;

import com.fr.base.FRContext;

import java.util.logging.Level;

/**
 * Starts the scheduled tasks of the report server.
 */
public class ScheduleUtils {

	private ScheduleUtils() {
	}

	/**
	 * Starts running the tasks of the schedule manager. Scheduling itself comes with the schedule
	 * work: until then this only logs that it is not available, and no task runs.
	 */
	public static void startSchedule() throws Exception {
		FRContext.getLogger().log(Level.INFO, "Scheduling is not available yet: the scheduled tasks do not run.");
	}
}
