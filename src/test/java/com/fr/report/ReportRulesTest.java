/*
 * Checks two conversions. The first is how ReportHelper turns typed text into a number, boolean,
 * date or the text itself. The second is how ColumnRow writes a zero-based column and row as a
 * cell name and parses a name back.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.base.ColumnRow;
import com.fr.report.core.ReportHelper;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ReportRulesTest {

	@Test
	public void typedTextBecomesTheValueASpreadsheetWouldMakeOfIt() throws Exception {
		// A value beyond the int range becomes a Long; a sign with no digit before the point, or
		// an exponent, still gives a Double.
		assertEquals(Integer.valueOf(42), ReportHelper.convertGeneralStringAccordingToExcel("42"));
		assertEquals(Long.valueOf(12345678901L), ReportHelper.convertGeneralStringAccordingToExcel("12345678901"));
		assertEquals(Double.valueOf(-0.5), ReportHelper.convertGeneralStringAccordingToExcel("-.5"));
		assertEquals(Double.valueOf(1200), ReportHelper.convertGeneralStringAccordingToExcel("1.2e3"));
		assertEquals(Boolean.FALSE, ReportHelper.convertGeneralStringAccordingToExcel("false"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A date alone gives midnight of that day.
		assertEquals(format.parse("2024-03-01 00:00:00"), ReportHelper.convertGeneralStringAccordingToExcel("2024-03-01"));
		assertEquals(format.parse("2024-03-01 13:45:00"), ReportHelper.convertGeneralStringAccordingToExcel("2024-03-01 13:45:00"));
		// February 30 is no real day, so the text stays a String, as does text mixing a number and
		// words; empty text comes back empty.
		assertEquals("2024-02-30", ReportHelper.convertGeneralStringAccordingToExcel("2024-02-30"));
		assertEquals("12 apples", ReportHelper.convertGeneralStringAccordingToExcel("12 apples"));
		assertEquals("", ReportHelper.convertGeneralStringAccordingToExcel(""));
	}

	@Test
	public void cellNamesCountColumnsInLetters() {
		// Columns 0 to 25 are A to Z and 26 starts AA, and each row is shown one higher than its
		// index.
		assertEquals("A1", ColumnRow.valueOf(0, 0).toString());
		assertEquals("Z3", ColumnRow.valueOf(25, 2).toString());
		assertEquals("AA1", ColumnRow.valueOf(26, 0).toString());
		assertEquals("AB12", ColumnRow.valueOf(27, 11).toString());
		// Parsing ignores letter case, and a name without letters, with row 0, or with letters
		// after the digits gives null.
		assertEquals(ColumnRow.valueOf(27, 11), ColumnRow.valueOf("ab12"));
		assertNull(ColumnRow.valueOf("12"));
		assertNull(ColumnRow.valueOf("A0"));
		assertNull(ColumnRow.valueOf("A1B"));
	}
}
