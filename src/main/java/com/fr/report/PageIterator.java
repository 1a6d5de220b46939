package com.fr.report;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The pages of a computed report, one after another.
 */
public interface PageIterator extends Iterator<Object> {

	/**
	 * A shared iterator with no pages: hasNext is always false, and next always throws
	 * NoSuchElementException.
	 */
	public static final PageIterator EMPTY_ITERATOR = new PageIterator() {
		public boolean hasNext() {
			return false;
		}

		public Object next() {
			throw new NoSuchElementException();
		}
	};
}
