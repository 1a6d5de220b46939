package com.fr.data.core.define;

import com.fr.base.XMLable;

import java.io.InputStream;

/**
 * Where the bytes of a data set come from: a file or a URL.
 */
public interface DataSource extends XMLable {

	/**
	 * A new stream of the source's bytes; the caller closes it.
	 */
	public InputStream getSourceStream() throws Exception;
}
