package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.util.Consts;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.SwingUtilities;

/**
 * Starts the designer: sets up the current env from the designer's settings, sends the log to the
 * designer's Log view and opens the main window. The arguments are template files to open.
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
		if (env == null) {
			File webInf = new File(Consts.getEnvHome(), "WEB-INF");
			new File(webInf, LocalEnv.REPORTLETS).mkdirs();
			new File(webInf, LocalEnv.RESOURCES).mkdirs();
			env = new LocalEnv(webInf.getAbsolutePath());
			envManager.putEnv(DesignerEnvManager.DEFAULT_ENV_NAME, env);
			envManager.setCurEnvName(DesignerEnvManager.DEFAULT_ENV_NAME);
			envManager.saveXMLFile();
		}
		FRContext.setCurrentEnv(env);

		FRContext.getLogger().addHandler(new Handler() {

			/**
			 * Shows the record in the Log view, on the event thread; records logged before the
			 * main window is there are not shown.
			 */
			public void publish(final LogRecord record) {
				if (DesignerContext.getDesignerFrame() == null || !isLoggable(record)) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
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

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new DesignerFrame(args).refreshEnv(FRContext.getCurrentEnv());
			}
		});
	}
}
