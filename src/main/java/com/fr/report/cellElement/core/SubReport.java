package com.fr.report.cellElement.core;

/**
 * A cell value that shows another template, given by its path in the env's reportlets.
 */
public class SubReport implements Cloneable {
	private String packeePath;

	public SubReport() {
	}

	public SubReport(String packeePath) {
		this.packeePath = packeePath;
	}

	public String getPackeePath() {
		return packeePath;
	}

	/**
	 * Equality and hash go by the path alone.
	 */
	public boolean equals(Object o) {
		return o instanceof SubReport && String.valueOf(packeePath).equals(String.valueOf(((SubReport) o).packeePath));
	}

	public int hashCode() {
		return String.valueOf(packeePath).hashCode();
	}

	/**
	 * The only field is an immutable String, so a shallow copy is enough.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return packeePath;
	}
}
