package com.fr.web.core.gzip;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response whose body is compressed with gzip. The compressed stream is opened, and the
 * Content-Encoding header set, only when the body is first asked for, so a response that fails
 * before writing anything can still be answered uncompressed through the wrapped response.
 * finishResponse must be called at the end to complete the compressed stream.
 */
public class GZIPResponseWrapper extends HttpServletResponseWrapper {
	private GZIPResponseStream stream;
	private PrintWriter writer;

	public GZIPResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	/**
	 * Completes the compressed body and closes it; nothing when no body was asked for.
	 */
	public void finishResponse() throws IOException {
		// The writer is closed rather than the stream, so its buffered characters are encoded into
		// the gzip stream before the gzip trailer is written.
		if (writer != null) {
			writer.close();
		} else if (stream != null) {
			stream.close();
		}
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (writer != null) {
			throw new IllegalStateException("getWriter() has been called on this response");
		}
		return openStream();
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			if (stream != null) {
				throw new IllegalStateException("getOutputStream() has been called on this response");
			}
			// Characters are encoded with the response's encoding as it stands at this first call;
			// a later change of encoding does not reach this writer.
			writer = new PrintWriter(new OutputStreamWriter(openStream(), getCharacterEncoding()));
		}
		return writer;
	}

	public void flushBuffer() throws IOException {
		if (writer != null) {
			writer.flush();
		} else if (stream != null) {
			stream.flush();
		}
		// Buffered text is pushed into the gzip stream first, then the wrapped response flushes
		// what has reached it.
		super.flushBuffer();
	}

	/**
	 * Ignored: the length of the compressed body is not known before it is written.
	 */
	public void setContentLength(int length) {
	}

	/**
	 * Ignored: the length of the compressed body is not known before it is written.
	 */
	public void setContentLengthLong(long length) {
	}

	private GZIPResponseStream openStream() throws IOException {
		if (stream == null) {
			HttpServletResponse response = (HttpServletResponse) getResponse();
			// Headers are set only here, on the first request for a body, so a response that never
			// writes gets no Content-Encoding header.
			response.setHeader("Content-Encoding", "gzip");
			response.addHeader("Vary", "Accept-Encoding");
			stream = new GZIPResponseStream(response.getOutputStream());
		}
		return stream;
	}

	/**
	 * Compresses what is written into the wrapped response's stream; closing it more than once
	 * does nothing.
	 */
	private static class GZIPResponseStream extends ServletOutputStream {
		private final ServletOutputStream out;
		private final GZIPOutputStream gzip;
		private boolean closed;

		GZIPResponseStream(ServletOutputStream out) throws IOException {
			this.out = out;
			this.gzip = new GZIPOutputStream(out);
		}

		public void write(int b) throws IOException {
			checkOpen();
			gzip.write(b);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			checkOpen();
			gzip.write(b, off, len);
		}

		public void flush() throws IOException {
			if (!closed) {
				gzip.flush();
			}
		}

		public void close() throws IOException {
			if (!closed) {
				// The stream is marked closed before gzip.close, so a failing close is not
				// repeated; later writes throw, and flushes do nothing.
				closed = true;
				gzip.close();
			}
		}

		/**
		 * Readiness and listeners belong to the wrapped stream; gzip may still hold bytes that
		 * have not reached it.
		 */
		public boolean isReady() {
			return out.isReady();
		}

		public void setWriteListener(WriteListener listener) {
			out.setWriteListener(listener);
		}

		private void checkOpen() throws IOException {
			if (closed) {
				throw new IOException("The compressed response is closed");
			}
		}
	}
}
