package com.fr.report.io;

import com.fr.base.Inter;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a template from a template file (.cpt, XML) and writes one into it.
 */
public class TemplateIOUtils {

	private TemplateIOUtils() {
	}

	/**
	 * Reads the template in the stream: a WorkSheet or a WorkBook, as the root element says. The
	 * stream is not closed.
	 *
	 * @throws Exception when the stream is not XML or its root element is not a template
	 */
	public static ReportTemplate readTemplate(InputStream in) throws Exception {
		// The reader stands on the root element, whose tag chooses the template class.
		XMLableReader reader = XMLableReader.createXMLableReader(in);
		String tag = reader.getTagName();
		XMLable template;
		if ("WorkSheet".equals(tag)) {
			template = new WorkSheet();
		} else if ("WorkBook".equals(tag)) {
			template = new WorkBook();
		} else {
			throw new Exception(Inter.getLocText("Utils-Not_A_Template") + ": <" + tag + ">");
		}
		// The new template reads the root's attributes and children.
		reader.readXMLObject(template);
		return (ReportTemplate) template;
	}

	/**
	 * Writes the template into the stream as UTF-8 XML. The stream is flushed, not closed.
	 *
	 * @throws IOException when the stream fails
	 */
	public static void writeTemplate(ReportTemplate template, OutputStream out) throws IOException {
		// Only an XMLable template can write itself.
		if (!(template instanceof XMLable)) {
			throw new IllegalArgumentException("Can not write a template of the class " + template.getClass().getName());
		}
		// the XML writer does not report the errors of the stream: they are caught here
		ErrorKeepingOutputStream stream = new ErrorKeepingOutputStream(out);
		XMLPrintWriter writer = XMLPrintWriter.create(stream);
		((XMLable) template).writeXML(writer);
		// The flush pushes the buffered text into the stream, so its errors are seen before the
		// check; the stream is not closed.
		writer.flush();
		if (stream.error != null) {
			// The first error is thrown, even when later writes failed otherwise.
			throw stream.error;
		}
	}

	/**
	 * Passes the bytes on and keeps the first error of the stream.
	 */
	private static class ErrorKeepingOutputStream extends FilterOutputStream {
		private IOException error;

		ErrorKeepingOutputStream(OutputStream out) {
			super(out);
		}

		public void write(int b) throws IOException {
			try {
				out.write(b);
			} catch (IOException e) {
				keep(e);
			}
		}

		/**
		 * FilterOutputStream would send an array one byte at a time, so this passes it on whole.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			try {
				out.write(b, off, len);
			} catch (IOException e) {
				keep(e);
			}
		}

		public void flush() throws IOException {
			try {
				out.flush();
			} catch (IOException e) {
				keep(e);
			}
		}

		private void keep(IOException e) throws IOException {
			// A later error does not replace the first one, and every error is thrown on to the
			// writer.
			if (error == null) {
				error = e;
			}
			throw e;
		}
	}
}
