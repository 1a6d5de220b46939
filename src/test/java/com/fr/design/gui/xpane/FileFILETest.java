/*
 * Creates a FileFILE two missing folders deep under a temporary directory, then checks that mkfile
 * makes both folders and an empty file. Cleanup deletes deepest first, because File.delete removes
 * only empty folders.
 */
package com.fr.design.gui.xpane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A FileFILE made where its folders do not exist yet.
 */
public class FileFILETest {

	@Test
	public void mkfileCreatesTheFolders() throws Exception {
		File dir = Files.createTempDirectory("filefile").toFile();
		dir.deleteOnExit();
		FileFILE file = new FileFILE(new File(dir, "x/y/b.cpt"));
		assertFalse(file.exists());

		file.mkfile();

		assertTrue(file.exists());
		assertFalse(file.isDirectory());
		assertEquals(0, file.getFile().length());
		// Listing x through a FileFILE finds only the folder y.
		FILE[] inX = new FileFILE(new File(dir, "x")).listFiles();
		assertEquals(1, inX.length);
		assertTrue(inX[0].isDirectory());
		file.getFile().delete();
		new File(dir, "x/y").delete();
		new File(dir, "x").delete();
	}
}
