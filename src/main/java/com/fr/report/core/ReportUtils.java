package com.fr.report.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the report server's pages.
 */
public class ReportUtils {
	/**
	 * Any run of characters without "}" counts as a name, so "${}" asks for the empty name.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

	private ReportUtils() {
	}

	/**
	 * Writes the text of the classpath resource (UTF-8) with each ${name} replaced by the map's
	 * value of that name (a null value writes nothing); a name the map does not hold is written
	 * as it stands. The writer is not closed.
	 *
	 * @throws IOException when there is no such resource or it can not be read
	 */
	public static void dealWithTemplate(String resource, PrintWriter writer, Map map) throws IOException {
		// A leading "/" makes the path start at the classpath root, not at this class's package.
		InputStream in = ReportUtils.class.getResourceAsStream(resource.startsWith("/") ? resource : "/" + resource);
		if (in == null) {
			throw new IOException("No resource " + resource);
		}
		StringBuffer text = new StringBuffer();
		// Read as UTF-8 whatever the platform's default charset.
		Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
		try {
			char[] buffer = new char[4096];
			for (int count = reader.read(buffer); count != -1; count = reader.read(buffer)) {
				text.append(buffer, 0, count);
			}
		} finally {
			// Closing the reader closes the resource stream as well.
			reader.close();
		}
		Matcher matcher = VARIABLE.matcher(text);
		StringBuffer filled = new StringBuffer();
		while (matcher.find()) {
			String name = matcher.group(1);
			// By default the whole match is written back, so an unknown name stays as "${name}".
			String replacement = matcher.group();
			if (map != null && map.containsKey(name)) {
				replacement = map.get(name) == null ? "" : map.get(name).toString();
			}
			// Quoted so that a "$" or "\" in a value is written as it is and not taken as a group
			// reference.
			matcher.appendReplacement(filled, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(filled);
		writer.write(filled.toString());
	}
}
