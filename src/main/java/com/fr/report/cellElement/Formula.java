package com.fr.report.cellElement;

/**
 * A formula as typed, starting with "=". Reserve-execute keeps the formula to be worked out again
 * on the web instead of once when the report is computed.
 */
public class Formula implements Cloneable {
	private String content;
	private boolean reserveExecute = false;

	public Formula(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public boolean isReserveExecute() {
		return reserveExecute;
	}

	public void setReserveExecute(boolean reserveExecute) {
		this.reserveExecute = reserveExecute;
	}

	/**
	 * Two formulas with the same text but different reserve-execute flags are not equal.
	 */
	public boolean equals(Object o) {
		return o instanceof Formula && String.valueOf(content).equals(String.valueOf(((Formula) o).content))
				&& reserveExecute == ((Formula) o).reserveExecute;
	}

	/**
	 * The flag is left out of the hash, so equal formulas still hash alike.
	 */
	public int hashCode() {
		return String.valueOf(content).hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return content;
	}
}
