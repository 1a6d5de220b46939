package com.fr.base;

/**
 * An object that carries a name, such as the entries of a JControlPane list.
 */
public interface Nameable {

	/**
	 * FunctionDef, for one, returns null until a name is set.
	 */
	public String getName();

	public void setName(String name);
}
