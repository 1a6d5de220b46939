package com.fr.test;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs code on the event thread, finds components, and answers modal dialogs, for the tests that
 * work the Swing parts as a user would.
 */
public class SwingTestUtils {

	private SwingTestUtils() {
	}

	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * The list and the array carry the result and the failure out of the Runnable. The callable's
	 * exception is then thrown again on the calling thread instead of being lost on the event
	 * thread.
	 */
	public static <T> T onEdt(final Callable<T> callable) throws Exception {
		final List<T> result = new ArrayList<T>();
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.add(callable.call());
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		// Holds whatever the callable returned, null included.
		return result.get(0);
	}

	/** Every component of that type inside the container, depth first. */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A component comes before the components inside it, in the order of getComponents.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	public static <T> T find(Container container, Class<T> type) {
		List<T> found = findAll(container, type);
		return found.isEmpty() ? null : found.get(0);
	}

	public static AbstractButton findButton(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			// text must not be null. A button with no text never matches.
			if (text.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Starts the action later on the event thread (it may open a modal dialog) and returns the
	 * dialog that shows up.
	 */
	public static JDialog startAndWaitForDialog(Runnable action) throws Exception {
		return startAndWaitForDialog(action, null);
	}

	/**
	 * As startAndWaitForDialog, a dialog other than the one given (which stays open).
	 */
	public static JDialog startAndWaitForDialog(Runnable action, Window besides) throws Exception {
		// invokeLater rather than invokeAndWait, because a modal dialog would block the action
		// until someone closes it.
		SwingUtilities.invokeLater(action);
		// Waits up to 200 × 50 ms = 10 s.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && window != besides) {
					return (JDialog) window;
				}
			}
		}
		// Always fails here, telling that no dialog showed up in time.
		assertNotNull("a dialog shows up", null);
		return null;
	}

	/**
	 * Presses the dialog's button with that text and waits until the dialog is gone and the code
	 * that showed it has gone on.
	 */
	public static void press(final JDialog dialog, String text) throws Exception {
		final AbstractButton button = findButton(dialog, text);
		assertNotNull("the dialog has a " + text + " button", button);
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		// Waits up to 100 × 20 ms = 2 s for the dialog to close.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(20);
		}
		// An empty round on the event thread, so the code after the dialog's show has run before
		// this returns.
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}
}
