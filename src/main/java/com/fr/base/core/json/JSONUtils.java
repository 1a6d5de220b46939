package com.fr.base.core.json;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads JSON texts, through org.json.
 */
public class JSONUtils {

	private JSONUtils() {
	}

	/**
	 * The JSON object in the text as a Map of its values by name: an object inside it is a Map, an
	 * array a List, null is null and a number or a boolean is its Java value.
	 *
	 * @throws JSONException when the text is not a JSON object
	 */
	public static Map jsonString2Map(String text) throws JSONException {
		// A null text is reported as this checked exception, not left to org.json.
		if (text == null) {
			throw new JSONException("No JSON text", null);
		}
		try {
			return new JSONObject(text).toMap();
		} catch (org.json.JSONException e) {
			// org.json's unchecked exception is wrapped in this checked one, keeping its message
			// and cause.
			throw new JSONException(e.getMessage(), e);
		}
	}
}
