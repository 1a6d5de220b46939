package com.fr.base.core.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list that holds each element once, in the order the elements were first added. Adding an
 * element the list already holds changes nothing.
 */
public class ListSet<E> extends AbstractList<E> {
	private final List<E> elements = new ArrayList<E>();
	/**
	 * members mirrors elements so that contains is a hash lookup. Every change must update both,
	 * and modCount too.
	 */
	private final Set<E> members = new HashSet<E>();

	public E get(int index) {
		return elements.get(index);
	}

	public int size() {
		return elements.size();
	}

	public boolean contains(Object o) {
		return members.contains(o);
	}

	/**
	 * Appends the element unless the list already holds it; false then.
	 */
	public boolean add(E element) {
		int before = size();
		// Goes through add(index, element) so that duplicates are skipped in one place. The size
		// shows whether the element went in.
		add(before, element);
		return size() > before;
	}

	/**
	 * Inserts the element at the index unless the list already holds it.
	 */
	public void add(int index, E element) {
		// A duplicate leaves elements, members and modCount as they were.
		if (members.add(element)) {
			elements.add(index, element);
			modCount++;
		}
	}

	public E remove(int index) {
		E element = elements.remove(index);
		members.remove(element);
		modCount++;
		return element;
	}
}
