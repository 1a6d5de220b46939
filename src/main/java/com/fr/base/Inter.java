package com.fr.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The texts shown to the user, read from the English bundle.
 */
public class Inter {
	private static final String BUNDLE = "/com/fr/base/locale/inter_en.properties";
	private static Properties texts;

	private Inter() {
	}

	/**
	 * Returns the text of the key; a key that the bundle does not hold is returned as it is.
	 */
	public static String getLocText(String key) {
		String text = getTexts().getProperty(key);
		return text == null ? key : text;
	}

	/**
	 * Synchronized so that two first callers do not both load the bundle.
	 */
	private static synchronized Properties getTexts() {
		if (texts == null) {
			texts = new Properties();
			InputStream in = Inter.class.getResourceAsStream(BUNDLE);
			// With no bundle on the class path every key is returned as it is.
			if (in != null) {
				try {
					// Read as UTF-8, not as Properties' default ISO-8859-1, so the bundle may hold
					// non-Latin text without escapes.
					texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					in.close();
				} catch (IOException e) {
					throw new IllegalStateException("Can not read " + BUNDLE, e);
				}
			}
		}
		return texts;
	}
}
