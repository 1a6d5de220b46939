/*
 * Drives two Server menu dialogs through their components and checks what the designer keeps. The
 * cache test fills the cache dialog, presses OK, sets the same env again, reads the values back
 * from the env's cache manager and then deletes the saved settings file. A second test runs the
 * cache pane's populate and update directly on a fresh manager. The WAR test fills 1500 pages into
 * a folder beside the env folder, starts packing, and polls until the archive opens as a zip.
 */
package com.fr.design.actions.server;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.cache.store.MemoryStoreEvictionPolicy;
import com.fr.base.file.CacheManager;
import com.fr.design.gui.core.componenteditor.NumberEditor;
import com.fr.design.web.EditCacheParameterPane;
import com.fr.test.DesignerFixture;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Server > Cache (settings kept in cache.xml) and Server > WAR Package (the env's web
 * application folder packed by the jar command).
 */
public class ServerToolsJobTest extends DesignerFixture {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void cacheSettingsAreKeptAfterARestart() throws Exception {
		final File directory = folder.newFolder("cache");
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new CacheManagerAction().actionPerformed(null);
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// The first text field takes the cache folder, the two number editors take the
				// memory size in megabytes and the most elements in memory, and combo index 1 is
				// expected back as LRU.
				find(dialog, JTextField.class).setText(directory.getPath());
				List<NumberEditor> numbers = findAll(dialog, NumberEditor.class);
				numbers.get(0).setValue(64);
				numbers.get(1).setValue(500);
				findAll(dialog, JComboBox.class).get(0).setSelectedIndex(1);
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// Setting the same env again plays the restart of the test name; the manager read after it
		// must carry the values chosen in the dialog.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		CacheManager manager = FRContext.getCacheManager();
		assertEquals(directory, manager.getCacheDirectory());
		assertEquals(64 * 1024 * 1024, manager.getMaxMemSize());
		assertEquals(500, manager.getDbConfig().getMaxElementsInMemory());
		assertSame(MemoryStoreEvictionPolicy.LRU, manager.getDbConfig().getMemoryStoreEvictionPolicy());
		assertNotNull(manager.getCptConfig());
		// Removes the saved cache settings so later tests in the same env start without them.
		new File(new File(FRContext.getCurrentEnv().getPath(), "resources"), CacheManager.FILE_NAME).delete();
	}

	@Test
	public void aMemorySizeOf2048MegabytesIsNotStoredNegative() throws Exception {
		final CacheManager manager = new CacheManager();
		onEdt(new Runnable() {
			public void run() {
				EditCacheParameterPane pane = new EditCacheParameterPane();
				pane.populate(manager);
				find(pane, NumberEditor.class).setValue(2048);
				pane.update(manager);
			}
		});
		// 2048 × 1024 × 1024 is 2147483648, one past Integer.MAX_VALUE, so in int arithmetic it
		// would wrap to -2147483648; the expected value is worked out in long.
		assertEquals(2048L * 1024 * 1024, manager.getMaxMemSize());
	}

	@Test
	public void theWarHoldsTheEnvsWebApplicationFolder() throws Exception {
		final File out = new File(folder.getRoot(), "out");
		// pages enough for a listing of jar cvf longer than a pipe holds
		File pages = new File(new File(FRContext.getCurrentEnv().getPath()).getParentFile(), "pages" + System.nanoTime());
		pages.mkdir();
		for (int i = 0; i < 1500; i++) {
			new File(pages, "page" + i + ".html").createNewFile();
		}
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new WarPackageAction().actionPerformed(null);
			}
		});
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JTextField.class).setText(out.getPath());
				findButton(dialog, "WAR").doClick();
			}
		});
		String envFolder = new File(FRContext.getCurrentEnv().getPath()).getName();
		ZipFile war = null;
		// Polls at most 200 times, 100 ms apart, so the packing gets about 20 seconds before the
		// assertion below fails.
		for (int i = 0; i < 200 && war == null; i++) {
			Thread.sleep(100);
			try {
				war = new ZipFile(new File(out, "WebReport.war"));
			} catch (Exception e) {
				// the jar command is still writing it
			}
		}
		assertNotNull("the WAR is written", war);
		assertNotNull(war.getEntry(envFolder + "/"));
		// The pages folder is a sibling of the env folder, so finding its last page in the WAR
		// shows that the parent folder is packed, not only the env.
		assertNotNull(war.getEntry(pages.getName() + "/page1499.html"));
		war.close();
		for (File page : pages.listFiles()) {
			page.delete();
		}
		pages.delete();
		press(dialog, Inter.getLocText("Cancel"));
	}
}
