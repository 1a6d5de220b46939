package com.fr.design.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar actions, whose enabled state update works out again after each change.
 */
public class ToolbarActionManager {
	private static ToolbarActionManager manager;

	private List<UpdateAction> actions = new ArrayList<UpdateAction>();

	private ToolbarActionManager() {
	}

	/**
	 * The one manager of the designer.
	 */
	public static ToolbarActionManager createToolbarActionManager() {
		// Created on the first call; every later call returns the same manager.
		if (manager == null) {
			manager = new ToolbarActionManager();
		}
		return manager;
	}

	/**
	 * Registers the action; a second registration of the same action is ignored.
	 */
	public void registerAction(UpdateAction action) {
		for (int i = 0; i < actions.size(); i++) {
			// Compared by identity, so two distinct actions are both kept even if they are equal.
			if (actions.get(i) == action) {
				return;
			}
		}
		actions.add(action);
	}

	public void update() {
		for (int i = 0; i < actions.size(); i++) {
			// Updated in the order they were registered.
			actions.get(i).update();
		}
	}
}
