package com.fr.test;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;

import org.junit.rules.TemporaryFolder;

/**
 * A temporary folder whose WEB-INF is the current env during each test; the env before it is
 * put back afterwards.
 */
public class TemporaryEnv extends TemporaryFolder {
	private Env oldEnv;

	protected void before() throws Throwable {
		super.before();
		oldEnv = FRContext.getCurrentEnv();
		// The env root is the WEB-INF folder inside the temporary folder.
		FRContext.setCurrentEnv(new LocalEnv(newFolder("WEB-INF").getPath()));
	}

	protected void after() {
		// The old env is put back before the folder is deleted.
		FRContext.setCurrentEnv(oldEnv);
		super.after();
	}
}
