package com.fr.design.gui.xpane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.report.DefaultCellElement;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Templates saved and read through FileFILE; MemFILE is a report not saved yet.
 */
public class FileFILETest {

	private static File newTempFolder() throws Exception {
		File dir = Files.createTempDirectory("filefile").toFile();
		dir.deleteOnExit();
		return dir;
	}

	@Test
	public void exportThenReadGivesTheTemplateBack() throws Exception {
		File dir = newTempFolder();
		FileFILE file = new FileFILE(new File(dir, "a.cpt"));
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(1, 2, "hello"));

		assertTrue(file.exportTemplate(sheet));
		sheet.addCellElement(new DefaultCellElement(1, 2, "again"));
		assertTrue(file.exportTemplate(sheet));

		ReportTemplate read = file.readTemplate();
		assertEquals("again", read.getReport(0).getCellElement(1, 2).getValue());
		// only the template is left in the folder: the temporary file was moved in place
		assertEquals(1, dir.listFiles().length);
		assertEquals(new FileFILE(dir), file.getParent());
		assertEquals(new File(dir, "a.cpt").getAbsolutePath(), file.toString());
		file.getFile().delete();
	}

	@Test
	public void mkfileCreatesTheFolders() throws Exception {
		File dir = newTempFolder();
		FileFILE file = new FileFILE(new File(dir, "x/y/b.cpt"));
		assertFalse(file.exists());

		file.mkfile();

		assertTrue(file.exists());
		assertFalse(file.isDirectory());
		assertEquals(0, file.getFile().length());
		FILE[] inX = new FileFILE(new File(dir, "x")).listFiles();
		assertEquals(1, inX.length);
		assertTrue(inX[0].isDirectory());
		file.getFile().delete();
		new File(dir, "x/y").delete();
		new File(dir, "x").delete();
	}

	@Test
	public void memFileDoesNotExist() throws Exception {
		MemFILE file = new MemFILE("WorkSheet1");
		assertFalse(file.exists());
		assertEquals("WorkSheet1", file.getName());
		assertEquals("WorkSheet1", file.toString());
		assertNull(file.readTemplate());
		assertNull(file.getParent());
		assertFalse(file.exportTemplate(new WorkSheet()));
	}
}
