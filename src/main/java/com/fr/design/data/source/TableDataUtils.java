package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.data.TableDataException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Helpers of the data set panes.
 */
public class TableDataUtils {
	/**
	 * The colour of the key column; the value column is light grey.
	 */
	private static final Color KEY_COLUMN_COLOR = new Color(0, 204, 204);
	private static final Color VALUE_COLUMN_COLOR = Color.lightGray;

	private TableDataUtils() {
	}

	/**
	 * Shows the first rows of the data set in the pane, the key column and the value column
	 * coloured; the caller shows the pane. The columns are 0-based; -1, or a column the data set
	 * does not have, colours nothing.
	 */
	public static void preview(TableData tableData, PreviewTablePane pane, int keyColumn, int valueColumn) {
		// populate drops earlier colours, so the columns are coloured after it.
		pane.populate(tableData);
		// the key colour wins when both are the same column
		colorColumn(pane, valueColumn, VALUE_COLUMN_COLOR);
		colorColumn(pane, keyColumn, KEY_COLUMN_COLOR);
	}

	/**
	 * Shows the first rows of the data set in a new preview pane, in a modal dialog over the
	 * parent's window.
	 */
	static void showPreview(TableData tableData, Component parent) {
		PreviewTablePane pane = new PreviewTablePane();
		pane.populate(tableData);
		// A null window gives a dialog with no owner.
		pane.showWindow(windowOf(parent), Inter.getLocText("Preview"), 650, 520).setVisible(true);
	}

	private static void colorColumn(PreviewTablePane pane, int column, Color color) {
		try {
			pane.setPreviewTableColumnColor(column, color);
		} catch (ArrayIndexOutOfBoundsException e) {
			// the data set has no such column
		}
	}

	/**
	 * The window of the component (the component itself when it is one), or null.
	 */
	static Window windowOf(Component component) {
		if (component == null || component instanceof Window) {
			// Casting null gives null.
			return (Window) component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * What went wrong, for the user: the message of the failure that the wrappers (a data set
	 * failure, a plain exception) carry, or that failure's name and message when its message does
	 * not say enough by itself (a class that is not found gives only its name).
	 */
	static String describe(Throwable failure) {
		Throwable cause = failure;
		// Only wrappers are unwrapped: exactly Exception (not its subclasses), data set failures
		// and reflection failures. Unwrapping stops at the first one with no cause.
		while ((cause.getClass() == Exception.class || cause instanceof TableDataException
				|| cause instanceof InvocationTargetException) && cause.getCause() != null) {
			cause = cause.getCause();
		}
		String message = cause.getMessage();
		// A class not found, or a class that fails to link, has only the class's name as its
		// message. toString adds the failure's kind in front of it.
		if (message == null || message.trim().length() == 0 || cause instanceof ClassNotFoundException
				|| cause instanceof LinkageError) {
			return cause.toString();
		}
		return message;
	}
}
