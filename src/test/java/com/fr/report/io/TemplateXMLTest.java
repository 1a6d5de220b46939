/*
 * Checks that a template written to XML by TemplateIOUtils and read back keeps its contents.
 * roundTrip writes into an in-memory buffer and reads from the same bytes, so no file is touched.
 * The first test fills one sheet with one cell per entry of the values array in column 0. It adds
 * a merged styled cell and two more styled cells with widgets, non-default sizes and a parameter
 * form, then compares what comes back. The second test checks that a BigDecimal comes back as a
 * Double.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.chart.ChartCollection;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.parameter.Parameter;
import com.fr.report.web.ui.DateEditor;
import com.fr.report.web.ui.impl.write.AppendRowButton;
import com.fr.report.web.ui.impl.write.DeleteRowButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * A template written into XML and read back is the same template.
 */
public class TemplateXMLTest {

	/**
	 * The bytes from writeTemplate go straight to readTemplate. The assertions inspect the result,
	 * while the objects built by the test are kept to compare against.
	 */
	private static ReportTemplate roundTrip(ReportTemplate template) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(template, out);
		return TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void everyValueTypeStyleSpanAndSizeComeBack() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(1, 1, 0xff336699);
		Formula formula = new Formula("=SUM(A1:A3)");
		formula.setReserveExecute(true);
		DSColumn dsColumn = new DSColumn("ds1", "name");
		dsColumn.setGroupType(DSColumn.SUMMARY);
		// Values go into column 0, one per row, in this order. The text with spaces and a newline
		// and the empty string are later compared by equals, so both must come back exactly. 1L <<
		// 40 is 1099511627776, above Integer.MAX_VALUE, so this checks that a Long is not read
		// back as an Integer. The image must stay last, because the equals loop stops one entry
		// short.
		Object[] values = {"  two\nlines ", "", Integer.valueOf(7), Long.valueOf(1L << 40), Double.valueOf(2.5),
				Boolean.TRUE, new Date(1700000000123L), formula, dsColumn, new SubReport("/a/b.cpt"),
				new BiasTextPainter("x|y"), ColumnRow.valueOf(2, 4), new ChartCollection(), image};
		WorkSheet sheet = new WorkSheet();
		for (int i = 0; i < values.length; i++) {
			sheet.addCellElement(new DefaultCellElement(0, i, values[i]));
		}

		Style style = Style.getInstance()
				.deriveFRFont(FRFont.getInstance("Serif", Font.BOLD | Font.ITALIC, 15, Color.RED, true))
				.deriveBackground(new Color(10, 20, 30)).deriveHorizontalAlignment(SwingConstants.RIGHT)
				.deriveVerticalAlignment(SwingConstants.TOP)
				.deriveBorder(Style.BORDER_THIN, Color.BLUE, Style.BORDER_THICK, Color.GREEN, Style.BORDER_DASHED,
						Color.ORANGE, Style.BORDER_THIN, new Color(1, 2, 3, 4))
				.deriveFormat(new SimpleDateFormat("yyyy/MM/dd HH:mm"));
		Style numberStyle = Style.getInstance().deriveFormat(new DecimalFormat("#,##0.00"));
		Style textStyle = Style.getInstance().deriveFormat(TextFormat.getInstance());
		// Column 2, row 0, spanning 2 columns and 3 rows, as the span checks after reading expect.
		DefaultCellElement merged = new DefaultCellElement(2, 0, 2, 3, "merged");
		merged.setStyle(style);
		DateEditor dateEditor = new DateEditor();
		dateEditor.setFormatText("dd.MM.yyyy");
		dateEditor.setWidgetName("date");
		dateEditor.setDisabled(true);
		merged.setWidget(dateEditor);
		sheet.addCellElement(merged);
		DefaultCellElement number = new DefaultCellElement(2, 5, Double.valueOf(3));
		number.setStyle(numberStyle);
		AppendRowButton append = new AppendRowButton();
		append.setOldCell(ColumnRow.valueOf(1, 2));
		number.setWidget(append);
		sheet.addCellElement(number);
		DefaultCellElement text = new DefaultCellElement(3, 5, "001");
		text.setStyle(textStyle);
		DeleteRowButton delete = new DeleteRowButton();
		delete.setOldCell(ColumnRow.valueOf(0, 0));
		text.setWidget(delete);
		sheet.addCellElement(text);
		// Only column 1 and row 3 get sizes; column 0 and row 2 are left alone so the read sheet
		// can be checked for the defaults.
		sheet.setColumnWidth(1, 140);
		sheet.setRowHeight(3, 40);
		ReportParameterAttr attr = new ReportParameterAttr();
		attr.addParameter(new Parameter("p1", Integer.valueOf(3)));
		// The empty-string value is expected to come back as an empty string.
		attr.addParameter(new Parameter("p2", ""));
		WorkSheet form = new WorkSheet();
		form.addCellElement(new DefaultCellElement(0, 0, "form"));
		attr.setParameterUI(form);
		sheet.setReportParameterAttr(attr);

		WorkSheet read = (WorkSheet) roundTrip(sheet);

		int count = 0;
		// The iterator is advanced in the update clause, so the body only counts.
		for (Iterator<CellElement> it = read.cellIterator(); it.hasNext(); it.next()) {
			count++;
		}
		// 14 values plus the merged, number and text cells give 17. The merged cell counts once
		// although it covers 6 positions, and the form's cell belongs to its own sheet.
		assertEquals(values.length + 3, count);
		// Stops before the image, which is checked pixel by pixel below; a ChartCollection is
		// compared by class only.
		for (int i = 0; i < values.length - 1; i++) {
			Object value = read.getCellElement(0, i).getValue();
			assertEquals(values[i].getClass(), value.getClass());
			if (!(values[i] instanceof ChartCollection)) {
				assertEquals(values[i], value);
			}
		}
		Object readImage = read.getCellElement(0, values.length - 1).getValue();
		assertTrue(readImage instanceof Image);
		BufferedImage back = (BufferedImage) readImage;
		assertEquals(3, back.getWidth());
		assertEquals(2, back.getHeight());
		assertEquals(0xff336699, back.getRGB(1, 1));
		// Pixels never set in a new TYPE_INT_ARGB image are 0, so this checks that untouched
		// pixels come back unchanged.
		assertEquals(0, back.getRGB(0, 0));

		// Column 3, row 2 is the far corner of the merged area (columns 2 to 3, rows 0 to 2), and
		// the lookup must give the cell anchored at column 2, row 0.
		CellElement readMerged = read.getCellElement(3, 2);
		assertEquals(2, readMerged.getColumn());
		assertEquals(0, readMerged.getRow());
		assertEquals(2, readMerged.getColumnSpan());
		assertEquals(3, readMerged.getRowSpan());
		assertEquals(style, readMerged.getStyle());
		assertEquals(dateEditor, readMerged.getWidget());
		assertEquals(numberStyle, read.getCellElement(2, 5).getStyle());
		assertEquals(append, read.getCellElement(2, 5).getWidget());
		assertEquals(textStyle, read.getCellElement(3, 5).getStyle());
		assertEquals(delete, read.getCellElement(3, 5).getWidget());
		// A cell given no style is expected to come back with the default Style instance.
		assertEquals(Style.getInstance(), read.getCellElement(0, 0).getStyle());

		assertEquals(140, read.getColumnWidth(1));
		assertEquals(Report.DEFAULT_COLUMN_WIDTH, read.getColumnWidth(0));
		assertEquals(40, read.getRowHeight(3));
		assertEquals(Report.DEFAULT_ROW_HEIGHT, read.getRowHeight(2));

		ReportParameterAttr readAttr = read.getReportParameterAttr();
		assertEquals(2, readAttr.getParameterCount());
		assertEquals("p1", readAttr.getParameter(0).getName());
		assertEquals(Integer.valueOf(3), readAttr.getParameter(0).getValue());
		assertEquals("", readAttr.getParameter(1).getValue());
		assertEquals("form", readAttr.getParameterUI().getCellElement(0, 0).getValue());
	}

	@Test
	public void otherNumbersComeBackAsDouble() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, new BigDecimal("1.25")));
		// A BigDecimal of 1.25 is expected to come back as Double 1.25.
		assertEquals(Double.valueOf(1.25), ((WorkSheet) roundTrip(sheet)).getCellElement(0, 0).getValue());
	}
}
