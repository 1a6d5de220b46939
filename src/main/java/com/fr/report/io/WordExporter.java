package com.fr.report.io;

import com.fr.report.ReportTemplate;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * Writes the computed reports of a template as a Word document (.docx): a table a report, each
 * cell holding its display text, a page break between the reports.
 */
public class WordExporter implements Exporter {

	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		List<String[][]> reports = ExportUtils.computedTexts(template, parameters);
		XWPFDocument document = new XWPFDocument();
		try {
			for (int i = 0; i < reports.size(); i++) {
				if (i > 0) {
					document.createParagraph().createRun().addBreak(BreakType.PAGE);
				}
				String[][] texts = reports.get(i);
				if (texts.length == 0 || texts[0].length == 0) {
					continue;
				}
				XWPFTable table = document.createTable(texts.length, texts[0].length);
				for (int r = 0; r < texts.length; r++) {
					for (int c = 0; c < texts[r].length; c++) {
						table.getRow(r).getCell(c).setText(texts[r][c]);
					}
				}
			}
			document.write(out);
		} finally {
			document.close();
		}
	}
}
