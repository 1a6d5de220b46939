/*
 * Writes a one-cell template into the reportlets folder, opens it in the designer and runs the Web
 * Preview action on the event thread. It then fetches that reportlet over HTTP from localhost on
 * the action's port and expects the cell text in the page. Last, it runs the stop action and
 * expects the same URL to fail with an IOException.
 */
package com.fr.design.actions.file;

import static com.fr.test.SwingTestUtils.onEdt;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.design.gui.xpane.FileFILE;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.DesignerFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * File > Web Preview serves the template being edited from the designer's own report server;
 * Stop Web Preview closes it.
 */
public class WebPreviewJobTest extends DesignerFixture {

	@Test
	public void theEditedTemplateIsServedUntilThePreviewStops() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "Served by the designer"));
		// The URL below names the file only by its name, so it must sit directly in the reportlets
		// folder.
		final File file = new File(reportlets(), "webpreview.cpt");
		OutputStream out = new FileOutputStream(file);
		TemplateIOUtils.writeTemplate(sheet, out);
		out.close();
		onEdt(new Runnable() {
			public void run() {
				frame.openReport(new FileFILE(file));
				new WebPreviewAction(WebPreviewAction.PREVIEW).actionPerformed(null);
			}
		});
		URL url = new URL("http://localhost:" + WebPreviewAction.PORT + "/WebReport/ReportServer?reportlet=webpreview.cpt");
		String page = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("Served by the designer"));
		onEdt(new Runnable() {
			public void run() {
				new WebPreviewAction(WebPreviewAction.STOP).actionPerformed(null);
			}
		});
		try {
			url.openStream();
			fail("the server still answers");
		} catch (IOException e) {
			// stopped: the port is closed
		}
	}
}
