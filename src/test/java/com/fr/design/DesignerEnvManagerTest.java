package com.fr.design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.dav.LocalEnv;

import java.awt.Color;
import java.awt.Rectangle;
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

	private DesignerEnvManager saveAndLoad(DesignerEnvManager manager) {
		manager.saveXMLFile();
		return DesignerEnvManager.loadFrom(manager.getFile());
	}

	private DesignerEnvManager newManager() {
		return DesignerEnvManager.loadFrom(new File(folder.getRoot(), "designer.xml"));
	}

	@Test
	public void envsAndTheCurrentEnvComeBack() {
		DesignerEnvManager manager = newManager();
		manager.putEnv("Default", new LocalEnv("/tmp/a/WEB-INF"));
		manager.putEnv("Other", new LocalEnv("/tmp/b/WEB-INF"));
		manager.setCurEnvName("Other");
		DesignerEnvManager loaded = saveAndLoad(manager);
		assertEquals("Other", loaded.getCurEnvName());
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = loaded.getEnvNameIterator(); it.hasNext();) {
			names.add(it.next());
		}
		assertEquals(Arrays.asList("Default", "Other"), names);
		assertTrue(loaded.getEnv("Default") instanceof LocalEnv);
		assertEquals("/tmp/a/WEB-INF", loaded.getEnv("Default").getPath());
		assertEquals("/tmp/b/WEB-INF", loaded.getEnv("Other").getPath());
	}

	@Test
	public void recentFilesKeepTheirOrderAndTheTenNewest() {
		DesignerEnvManager manager = newManager();
		for (int i = 1; i <= 12; i++) {
			manager.addRecentOpenedFilePath("/r/" + i + ".cpt");
		}
		manager.addRecentOpenedFilePath("/r/5.cpt");
		List<String> expected = Arrays.asList("/r/5.cpt", "/r/12.cpt", "/r/11.cpt", "/r/10.cpt", "/r/9.cpt",
				"/r/8.cpt", "/r/7.cpt", "/r/6.cpt", "/r/4.cpt", "/r/3.cpt");
		assertEquals(expected, manager.getRecentOpenedFilePathList());
		assertEquals(expected, saveAndLoad(manager).getRecentOpenedFilePathList());
	}

	@Test
	public void windowBoundsAndDockingLayoutsComeBack() {
		DesignerEnvManager manager = newManager();
		assertNull(manager.getWindowBounds());
		manager.setWindowBounds(new Rectangle(10, 20, 800, 600));
		byte[] layout = new byte[256];
		for (int i = 0; i < layout.length; i++) {
			layout[i] = (byte) i;
		}
		manager.setDockingLayout(layout);
		manager.setFormDockingLayout(new byte[]{1, 2, 3});
		manager.setIsForm(true);
		DesignerEnvManager loaded = saveAndLoad(manager);
		assertEquals(new Rectangle(10, 20, 800, 600), loaded.getWindowBounds());
		assertArrayEquals(layout, loaded.getDockingLayout());
		assertArrayEquals(new byte[]{1, 2, 3}, loaded.getFormDockingLayout());
		assertTrue(loaded.getIsForm());
	}

	@Test
	public void displayPreferencesComeBack() {
		DesignerEnvManager manager = newManager();
		manager.setSupportUndo(false);
		manager.setColumnHeaderVisible(false);
		manager.setRowHeaderVisible(false);
		manager.setHorizontalScrollBarVisible(false);
		manager.setVerticalScrollBarVisible(false);
		manager.setGridLineColor(new Color(1, 2, 3));
		manager.setPaginationLineColor(new Color(200, 100, 50));
		manager.setIsDragPermited(false);
		manager.setSupportStringToFormula(false);
		manager.setDefaultStringToFormula(true);
		DesignerEnvManager loaded = saveAndLoad(manager);
		assertFalse(loaded.isSupportUndo());
		assertFalse(loaded.isColumnHeaderVisible());
		assertFalse(loaded.isRowHeaderVisible());
		assertFalse(loaded.isHorizontalScrollBarVisible());
		assertFalse(loaded.isVerticalScrollBarVisible());
		assertEquals(new Color(1, 2, 3), loaded.getGridLineColor());
		assertEquals(new Color(200, 100, 50), loaded.getPaginationLineColor());
		assertFalse(loaded.getIsDragPermited());
		assertFalse(loaded.isSupportStringToFormula());
		assertTrue(loaded.isDefaultStringToFormula());
	}
}
