package com.fr.design.config.plugin;

/**
 * A plug-in of the designer: init runs with the command line before the main window builds its
 * menus and views, run after the templates named on the command line are open.
 */
public interface PlugInIniter {

	public void init(String[] args);

	/**
	 * Takes the same command-line arguments as init.
	 */
	public void run(String[] args);
}
