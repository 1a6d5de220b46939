/*
 * Checks how a Condition compares a cell value with its operand, and how a HighlightGroup runs its
 * highlights over a Style. It also checks that a cell carrying every kind of attribute comes back
 * the same after the sheet is written to a template stream and read again. The highlight helper
 * builds a highlight from a condition with a null first argument, a font colour and a font style.
 * Both the group test and the template test use it.
 */
package com.fr.report.cellElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.data.condition.Condition;
import com.fr.data.impl.CustomDictionary;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.web.Hyperlink;
import com.fr.report.web.HyperlinkGroup;
import com.fr.report.web.ReportletHyperlink;
import com.fr.report.web.WebHyperlink;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The rules of a cell's attributes: conditions and the order highlights apply in, and every
 * attribute kept in the template file.
 */
public class CellAttrRulesTest {

	private static DefaultHighlight highlight(int operator, Object value, Color foreground, int fontStyle) {
		DefaultHighlight highlight = new DefaultHighlight();
		highlight.setCondition(new Condition(null, operator, value));
		highlight.setForeground(foreground);
		highlight.setFontStyle(fontStyle);
		return highlight;
	}

	@Test
	public void conditionsCompareNumbersAsNumbersAndOtherValuesAsText() {
		// An Integer operand and a Double value are compared as numbers, so 100.5 is greater than
		// 100.
		assertTrue(new Condition(null, Condition.GREATER, Integer.valueOf(100)).eval(Double.valueOf(100.5)));
		assertFalse(new Condition(null, Condition.GREATER, Integer.valueOf(100)).eval(Integer.valueOf(9)));
		// Both are Strings, so they compare character by character, and '9' is above '1'.
		assertTrue("9 > 10 as text", new Condition(null, Condition.GREATER, "10").eval("9"));
		assertTrue(new Condition(null, Condition.CONTAINS, "lo").eval("Oslo"));
		// A null value fails a comparison with a number, but EQUAL with a null operand holds for
		// it.
		assertFalse(new Condition(null, Condition.LESS, Integer.valueOf(0)).eval(null));
		assertTrue(new Condition(null, Condition.EQUAL, null).eval(null));
	}

	@Test
	public void highlightsApplyInTheirOrderAndALaterOneWins() {
		HighlightGroup group = new HighlightGroup(new Highlight[] {
				highlight(Condition.GREATER, Integer.valueOf(100), Color.RED, -1),
				highlight(Condition.GREATER, Integer.valueOf(500), Color.BLUE, Font.BOLD)});
		Style plain = Style.getInstance();
		// 50 meets neither condition, so the very Style passed in comes back.
		assertSame(plain, group.apply(Integer.valueOf(50), plain));
		assertEquals(Color.RED, group.apply(Integer.valueOf(200), plain).getFRFont().getForeground());
		// 900 meets both conditions; they run in order, so the second's blue replaces the first's
		// red and bold is added.
		Style both = group.apply(Integer.valueOf(900), plain);
		assertEquals(Color.BLUE, both.getFRFont().getForeground());
		assertTrue(both.getFRFont().isBold());
		// A highlight built with no condition leaves the style untouched.
		assertSame("no condition applies to nothing", plain, new DefaultHighlight().apply(Integer.valueOf(1), plain));
	}

	@Test
	public void everyAttributeOfACellComesBackFromTheTemplateFile() throws Exception {
		// One attribute of each kind is set on the cell at (1, 1), so that reading back can
		// compare each.
		DefaultCellElement cell = new DefaultCellElement(1, 1, "v");
		CellExpandAttr expand = new CellExpandAttr();
		expand.setDirection(CellExpandAttr.DOWN);
		expand.setLeftParent(ColumnRow.valueOf(0, 1));
		cell.setCellExpandAttr(expand);
		CellGUIAttr gui = new CellGUIAttr();
		gui.setPreviewContent(false);
		gui.setTooltipText("tip");
		cell.setCellGUIAttr(gui);
		CellPageAttr page = new CellPageAttr();
		page.setPageAfterRow(true);
		cell.setCellPageAttr(page);
		CellInsertPolicyAttr insert = new CellInsertPolicyAttr();
		insert.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_DEFAULT);
		insert.setDefaultInsertValue(Integer.valueOf(5));
		cell.setCellInsertPolicyAttr(insert);
		cell.setHighlightGroup(new HighlightGroup(new Highlight[] {highlight(Condition.LESS, Integer.valueOf(0), null, Font.BOLD)}));
		Present present = new Present();
		CustomDictionary dictionary = new CustomDictionary();
		dictionary.addKeyValue("1", "One");
		present.setDictionary(dictionary);
		cell.setPresent(present);
		ReportletHyperlink reportlet = new ReportletHyperlink();
		reportlet.setName("detail");
		reportlet.setReportletPath("/detail.cpt");
		reportlet.setParameters(new Parameter[] {new Parameter("id", "=A2")});
		WebHyperlink web = new WebHyperlink();
		web.setURL("http://localhost/");
		cell.setHyperlinkGroup(new HyperlinkGroup(new Hyperlink[] {reportlet, web}));
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(cell);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The sheet is written into memory and read again from those bytes, and the same cell is
		// then taken out.
		TemplateIOUtils.writeTemplate(sheet, out);
		CellElement read = ((WorkSheet) TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray())))
				.getCellElement(1, 1);
		// These two checks rely on the attribute classes' equals.
		assertEquals(expand, read.getCellExpandAttr());
		assertEquals(gui, read.getCellGUIAttr());
		assertTrue(read.getCellPageAttr().isPageAfterRow());
		assertEquals(Integer.valueOf(5), read.getCellInsertPolicyAttr().getDefaultInsertValue());
		// -1 meets the condition of being less than 0, so the restored highlight makes the font
		// bold.
		assertTrue(read.getHighlightGroup().apply(Integer.valueOf(-1), Style.getInstance()).getFRFont().isBold());
		// The dictionary's first value shows that the key-value pair survived.
		assertEquals("One", ((CustomDictionary) read.getPresent().getDictionary()).getValue(0));
		ReportletHyperlink readLink = (ReportletHyperlink) read.getHyperlinkGroup().getHyperlink(0);
		assertEquals("detail", readLink.getName());
		assertEquals("/detail.cpt", readLink.getReportletPath());
		assertEquals("id", readLink.getParameters()[0].getName());
		assertEquals("http://localhost/", ((WebHyperlink) read.getHyperlinkGroup().getHyperlink(1)).getURL());
		// A new cell with no expand attribute set gives null.
		assertNull(new DefaultCellElement(0, 0).getCellExpandAttr());
	}
}
