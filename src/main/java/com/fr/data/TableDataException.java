package com.fr.data;

/**
 * A data set could not be read.
 */
public class TableDataException extends Exception {

	public TableDataException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the underlying failure shows in the stack trace.
	 */
	public TableDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
