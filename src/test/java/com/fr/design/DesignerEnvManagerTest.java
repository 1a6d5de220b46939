/*
 * Checks that DesignerEnvManager settings survive saveXMLFile followed by loadFrom on the same
 * file. Covered are named environments, the current environment, the recent file list, the grid
 * line colour and the undo switch.
 */
package com.fr.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.dav.LocalEnv;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DesignerEnvManager written with saveXMLFile and read again with loadFrom keeps its settings.
 */
public class DesignerEnvManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void settingsComeBackFromDesignerXml() {
		// The file does not exist yet; loadFrom is expected to still return a manager that can be
		// filled and saved.
		DesignerEnvManager manager = DesignerEnvManager.loadFrom(new File(folder.getRoot(), "designer.xml"));
		manager.putEnv("Default", new LocalEnv("/tmp/a/WEB-INF"));
		manager.putEnv("Other", new LocalEnv("/tmp/b/WEB-INF"));
		manager.setCurEnvName("Other");
		// Twelve paths go in, then 5 is opened again, so the list has to both trim and reorder.
		for (int i = 1; i <= 12; i++) {
			manager.addRecentOpenedFilePath("/r/" + i + ".cpt");
		}
		manager.addRecentOpenedFilePath("/r/5.cpt");
		manager.setGridLineColor(new Color(1, 2, 3));
		manager.setSupportUndo(false);
		manager.saveXMLFile();

		// getFile gives the path the save wrote to, so this reads back exactly what was saved.
		DesignerEnvManager loaded = DesignerEnvManager.loadFrom(manager.getFile());
		assertEquals("Other", loaded.getCurEnvName());
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = loaded.getEnvNameIterator(); it.hasNext();) {
			names.add(it.next());
		}
		// Environment names come back in the order they were put.
		assertEquals(Arrays.asList("Default", "Other"), names);
		// The environment's type is restored, not only its name.
		assertTrue(loaded.getEnv("Default") instanceof LocalEnv);
		assertEquals("/tmp/b/WEB-INF", loaded.getEnv("Other").getPath());
		// 5 moves to the front instead of appearing twice, and 1 and 2 fall off the end once ten
		// remain.
		assertEquals("the ten newest, the last opened first", Arrays.asList("/r/5.cpt", "/r/12.cpt", "/r/11.cpt",
				"/r/10.cpt", "/r/9.cpt", "/r/8.cpt", "/r/7.cpt", "/r/6.cpt", "/r/4.cpt", "/r/3.cpt"),
				loaded.getRecentOpenedFilePathList());
		assertEquals(new Color(1, 2, 3), loaded.getGridLineColor());
		assertFalse(loaded.isSupportUndo());
	}
}
