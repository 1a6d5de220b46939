package com.fr.base.core.json;

/**
 * Thrown when a text is not the JSON that was asked for.
 */
public class JSONException extends Exception {

	/**
	 * An exception with the message and the error that caused it.
	 */
	public JSONException(String message, Throwable cause) {
		// The cause may be null, as it is for a missing text.
		super(message, cause);
	}
}
