package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.design.actions.UpdateAction;

/**
 * An action on the settings of the current env (the report server's side): enabled only while
 * the designer works in an env.
 */
public abstract class ServerAction extends UpdateAction {

	public void update() {
		setEnabled(FRContext.getCurrentEnv() != null);
	}
}
