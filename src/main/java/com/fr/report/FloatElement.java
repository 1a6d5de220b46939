package com.fr.report;

import java.awt.Rectangle;

/**
 * A value that floats above the cells of a report, at a place and size in pixels.
 */
public class FloatElement implements Cloneable {
	private String name;
	private Rectangle bounds;
	private Object value;

	public FloatElement(String name, Rectangle bounds, Object value) {
		this.name = name;
		this.bounds = new Rectangle(bounds);
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object clone() throws CloneNotSupportedException {
		FloatElement cloned = (FloatElement) super.clone();
		cloned.bounds = new Rectangle(bounds);
		return cloned;
	}
}
