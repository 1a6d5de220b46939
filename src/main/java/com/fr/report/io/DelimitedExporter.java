package com.fr.report.io;

import com.fr.report.ReportTemplate;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes the computed reports of a template as UTF-8 text, one line a row and the fields split by
 * a delimiter, the reports one after another.
 */
public class DelimitedExporter implements Exporter {
	/** Comma separated values: a field holding a comma, a quote or a line break is quoted. */
	public static final DelimitedExporter CSV = new DelimitedExporter(',', "\r\n", true);
	/** Tab separated text: tabs and line breaks in a field become spaces. */
	public static final DelimitedExporter TEXT = new DelimitedExporter('\t', "\n", false);

	private final char delimiter;
	private final String lineEnd;
	private final boolean quote;

	/**
	 * An exporter with the delimiter and line end given; a field holding the delimiter, a quote or
	 * a line break is quoted (its quotes doubled) when quote is true, else those delimiters and
	 * line breaks become spaces.
	 */
	public DelimitedExporter(char delimiter, String lineEnd, boolean quote) {
		this.delimiter = delimiter;
		this.lineEnd = lineEnd;
		this.quote = quote;
	}

	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		List<String[][]> reports = ExportUtils.computedTexts(template, parameters);
		// The writer is never closed, so the caller's stream stays open.
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		for (String[][] texts : reports) {
			for (int r = 0; r < texts.length; r++) {
				for (int c = 0; c < texts[r].length; c++) {
					if (c > 0) {
						writer.write(delimiter);
					}
					writer.write(field(texts[r][c]));
				}
				// Every row ends with the line end, the last one too; nothing separates one report
				// from the next.
				writer.write(lineEnd);
			}
		}
		// Needed because OutputStreamWriter buffers, and an unflushed end would be lost.
		writer.flush();
	}

	private String field(String text) {
		if (!quote) {
			// "\r\n" is replaced first so it gives one space, not two: "a\r\nb" gives "a b".
			// Quotes stay as they are.
			return text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ').replace(delimiter, ' ');
		}
		// Only fields holding the delimiter, a quote or a line break are quoted.
		if (text.indexOf(delimiter) < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
			return text;
		}
		// say "hi" becomes "say ""hi""" inside a pair of outer quotes.
		return '"' + text.replace("\"", "\"\"") + '"';
	}
}
