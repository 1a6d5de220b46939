package com.fr.web.schedule.core;

import com.fr.base.FRContext;
import com.fr.base.file.ScheduleManager;
import com.fr.web.schedule.Frequency;
import com.fr.web.schedule.ScheduleTask;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Starts and stops the scheduled tasks of the report server. One daemon thread runs every task of
 * the schedule manager at its frequency's next time, again and again, through ScheduleRunner.
 */
public class ScheduleUtils {
	/**
	 * Only the synchronized start and stop methods set this.
	 */
	private static ScheduledExecutorService scheduler;

	private ScheduleUtils() {
	}

	/**
	 * Starts running the tasks that the schedule manager holds now; a scheduler already running
	 * is stopped first, so starting again takes up a changed manager. A task without a next
	 * time is logged and not run.
	 */
	public static synchronized void startSchedule() throws Exception {
		// Stopped first, so an old executor cannot keep running the tasks next to the new one.
		stopSchedule();
		ScheduleManager manager = FRContext.getScheduleManager();
		scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "Schedule");
				// A daemon thread, so the schedule alone does not keep the JVM running.
				thread.setDaemon(true);
				return thread;
			}
		});
		for (int i = 0; i < manager.getScheduleTaskCount(); i++) {
			// Each task's first time is counted from the moment of starting.
			schedule(scheduler, manager.getScheduleTask(i), new Date());
		}
		FRContext.getLogger().log(Level.INFO, manager.getScheduleTaskCount() + " scheduled task(s) started.");
	}

	/**
	 * Stops the scheduler: no task starts any more, and a task running is interrupted. Does
	 * nothing when none runs.
	 */
	public static synchronized void stopSchedule() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	/**
	 * The milliseconds from the time to the frequency's next time after it, never below 0; -1 when
	 * there is no frequency or no next time.
	 */
	public static long nextDelay(Frequency frequency, Date now) {
		Date next = frequency == null ? null : frequency.getNextTime(now);
		if (next == null) {
			return -1;
		}
		// A next time already past gives 0, so the task runs at once.
		return Math.max(0, next.getTime() - now.getTime());
	}

	// runs the task at its next time after "after" and, when it is done, schedules it again
	private static void schedule(final ScheduledExecutorService service, final ScheduleTask task, Date after) {
		// After stopSchedule a run in progress does not schedule again. Scheduling on a shut-down
		// service would throw.
		if (task == null || service.isShutdown()) {
			return;
		}
		long delay;
		try {
			delay = nextDelay(task.getFrequency(), after);
		} catch (RuntimeException e) {
			FRContext.getLogger().log(Level.SEVERE, "Scheduled task \"" + task.getName() + "\" has a bad frequency: not run.", e);
			return;
		}
		if (delay < 0) {
			FRContext.getLogger().log(Level.WARNING, "Scheduled task \"" + task.getName() + "\" has no next time: not run.");
			return;
		}
		// An absolute time, so the wait below is recounted from the clock when it is handed to the
		// service.
		final long due = after.getTime() + delay;
		service.schedule(new Runnable() {
			public void run() {
				// Everything is caught, because a throw here would skip the rescheduling below and
				// the task would never run again.
				try {
					ScheduleRunner.runTask(task);
				} catch (Throwable e) {
					FRContext.getLogger().log(Level.SEVERE, "Scheduled task \"" + task.getName() + "\" failed.", e);
				}
				// a quick run must not find the same time again
				schedule(service, task, new Date(Math.max(System.currentTimeMillis(), due + 1000)));
			}
		}, Math.max(0, due - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
	}
}
