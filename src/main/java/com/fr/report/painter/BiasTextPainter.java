package com.fr.report.painter;

/**
 * A cell value drawn as a diagonal header: the texts between "|" are laid out along lines that
 * cross the cell from one corner.
 */
public class BiasTextPainter implements Cloneable {
	private String text;

	public BiasTextPainter(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The texts between the "|" marks. */
	public String[] getTexts() {
		// The -1 limit keeps trailing empty texts, so "a||" gives "a", "", "". A null text gives
		// no texts.
		return text == null ? new String[0] : text.split("\\|", -1);
	}

	public boolean equals(Object o) {
		// String.valueOf lets a null text be compared and hashed without a null check.
		return o instanceof BiasTextPainter && String.valueOf(text).equals(String.valueOf(((BiasTextPainter) o).text));
	}

	public int hashCode() {
		return String.valueOf(text).hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return text;
	}
}
