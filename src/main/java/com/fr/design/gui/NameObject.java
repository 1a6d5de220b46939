/*
 * Pairs a changeable name with one object of any type.
 */
package com.fr.design.gui;

import com.fr.base.Nameable;

/**
 * A name and the object it stands for.
 */
public class NameObject<T> implements Nameable {
	private String name;
	private T object;

	public NameObject(String name, T object) {
		this.name = name;
		this.object = object;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	/**
	 * Swing lists and combo boxes show an item through toString, so they display the name.
	 */
	public String toString() {
		return name;
	}
}
