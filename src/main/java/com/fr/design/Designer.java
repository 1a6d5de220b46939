package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.web.dav.RemoteEnv;
import com.fr.design.web.dav.SignInDialog;
import com.fr.util.Consts;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.SwingUtilities;

/**
 * Starts the designer: signs in to an env (by itself to the current env of the designer's settings
 * when the last sign-in ticked auto sign-in and that still succeeds, otherwise through the sign-in
 * dialog), sends the log to the designer's Log view and opens the main window. The arguments are
 * template files to open.
 * <p>
 * On the first start there is no env yet: the folder WEB-INF in the designer's folder
 * (Consts.getEnvHome()), with its reportlets and resources folders, becomes the env "Default".
 */
public class Designer {

	private Designer() {
	}

	public static void main(final String[] args) {
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		Env env = envManager.getEnv(envManager.getCurEnvName());
		// No env under the current name means the first start. The folders are made before the
		// LocalEnv points at them, and the settings are saved at once so the next start finds the
		// Default env.
		if (env == null) {
			File webInf = new File(Consts.getEnvHome(), "WEB-INF");
			new File(webInf, LocalEnv.REPORTLETS).mkdirs();
			new File(webInf, LocalEnv.RESOURCES).mkdirs();
			env = new LocalEnv(webInf.getAbsolutePath());
			envManager.putEnv(DesignerEnvManager.DEFAULT_ENV_NAME, env);
			envManager.setCurEnvName(DesignerEnvManager.DEFAULT_ENV_NAME);
			envManager.saveXMLFile();
		}
		// auto sign-in, off the event thread: the server may take its time to answer
		final boolean signedIn = envManager.isAutoSign() && signIn(env);

		FRContext.getLogger().addHandler(new Handler() {

			/**
			 * Shows the record in the Log view, on the event thread; records logged before the
			 * main window is there are not shown.
			 */
			public void publish(final LogRecord record) {
				// isLoggable applies the handler's level and filter, which by default let every
				// record through.
				if (DesignerContext.getDesignerFrame() == null || !isLoggable(record)) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The frame is read again on the event thread, because the earlier check
						// ran on the logging thread.
						DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
						if (designerFrame != null) {
							designerFrame.printStackTrace(record);
						}
					}
				});
			}

			public void flush() {
			}

			public void close() {
			}
		});

		// A final copy for the inner class, which cannot use env because env is reassigned above.
		final Env autoEnv = env;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
				if (signedIn) {
					DesignUtils.switchToEnv(autoEnv);
				} else {
					// closes only after a sign-in; its Logout ends the designer
					SignInDialog dialog = SignInDialog.showWindow(null);
					dialog.populate(envManager.getCurEnvName(), 1);
					dialog.setVisible(true);
				}
				// Saved after either path, so whatever the sign-in dialog chose is kept before the
				// main window opens.
				envManager.saveXMLFile();
				// Opens on whatever env is current after the sign-in, which need not be autoEnv.
				new DesignerFrame(args).refreshEnv(FRContext.getCurrentEnv());
			}
		});
	}

	/**
	 * Signs in to the env as the sign-in dialog does, with the user and password kept for it;
	 * false when that fails.
	 */
	private static boolean signIn(Env env) {
		try {
			// A local env only needs its folders checked. Any env of another type is not signed in
			// to automatically and goes to the dialog.
			if (env instanceof LocalEnv) {
				DesignUtils.checkLocalEnv((LocalEnv) env);
				return true;
			} else if (env instanceof RemoteEnv) {
				((RemoteEnv) env).signIn();
				return true;
			}
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		return false;
	}
}
