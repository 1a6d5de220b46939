package com.fr.report.write;

import com.fr.report.cellElement.Formula;

/**
 * A check of the filled values before they are submitted: a formula that must hold, and the
 * message shown when it does not.
 */
public class ValueVerifier implements Cloneable {
	private Formula formula;
	private String message;

	/**
	 * The formula is given with or without its leading "=".
	 */
	public ValueVerifier(String formula, String message) {
		this.formula = formula == null ? null : new Formula(formula.startsWith("=") ? formula : "=" + formula);
		this.message = message;
	}

	public Formula getFormula() {
		return formula;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * A shallow copy: the clone shares this Formula object.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
