package com.fr.base.core;

import com.fr.base.FRContext;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Finds the classes that reports name, such as data set and parameter processor classes: those of
 * the program, and those of the current env's classes/ folder (the web app's WEB-INF/classes).
 */
public class FRCoreContext {

	private FRCoreContext() {
	}

	/**
	 * The class of that name; ClassNotFoundException when neither the program nor the env's
	 * classes/ folder has it.
	 */
	public static Class classForName(String className) throws ClassNotFoundException {
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try {
			// The program's own classes are tried first. The env's classes/ folder is tried only
			// when this fails.
			return Class.forName(className, true, parent);
		} catch (ClassNotFoundException e) {
			File classes = FRContext.getCurrentEnv() == null || FRContext.getCurrentEnv().getPath() == null ? null
					: new File(FRContext.getCurrentEnv().getPath(), "classes");
			if (classes == null || !classes.isDirectory()) {
				// With no env, or no classes/ folder in it, the first lookup's failure is what the
				// caller gets.
				throw e;
			}
			try {
				// The context loader is the parent, so a class the program already has is loaded
				// from the program, not from classes/.
				return Class.forName(className, true, new URLClassLoader(new URL[] {classes.toURI().toURL()}, parent));
			} catch (MalformedURLException ex) {
				// The original ClassNotFoundException is rethrown, not the URL error.
				throw e;
			}
		}
	}
}
