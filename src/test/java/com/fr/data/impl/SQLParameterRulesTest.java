/*
 * Tests how a database data set handles the ${name} parameters found in its SQL. One test reads
 * the parameter names out of the SQL and checks that defaults written into the returned array are
 * kept, and that setting a list on a different SQL keeps only the names that SQL uses. Another
 * test runs the query against an in-memory H2 table with the defaults, with values given per call,
 * and with a row limit. The last test writes a template and reads it back, then checks that
 * ParameterHelper names each parameter once across the report's data sets and a server data set.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fr.base.FRContext;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ParameterHelper;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.parameter.Parameter;
import com.fr.test.TemporaryEnv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The ${name} parameters of a database data set: which the SQL asks for, the values the query
 * runs with, and what the template file and the parameter list keep of them.
 */
public class SQLParameterRulesTest {
	/**
	 * region sits inside a quoted literal and min is a bare number, so one query checks both ways
	 * a value is put into the SQL.
	 */
	private static final String SALES = "select AMOUNT from SALES where REGION = '${region}' and AMOUNT >= ${min} order by AMOUNT";
	@Rule
	public TemporaryEnv folder = new TemporaryEnv();

	/**
	 * Keeps array order, so each assertion that compares names also checks the order the
	 * parameters come in.
	 */
	private static List<String> names(Parameter[] parameters) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < parameters.length; i++) {
			names.add(parameters[i].getName());
		}
		return names;
	}

	@Test
	public void theSqlNamesTheParametersAndKeepsTheirDefaults() {
		// a appears twice and b only inside quotes, yet the expected names are a then b: a name is
		// listed once, at its first place, and a quoted placeholder counts.
		DBTableData db = new DBTableData(null, "select * from T where a = ${a} and b = '${b}' or c = ${a}");
		Parameter[] parameters = db.getParameters();
		assertEquals(Arrays.asList("a", "b"), names(parameters));
		// Writing into the array that was returned is enough to set a default, because
		// getParameters hands back that same array.
		parameters[1] = new Parameter("b", "x");
		assertSame(parameters, db.getParameters());
		assertEquals("x", db.getParameters()[1].getValue());

		DBTableData edited = new DBTableData(null, "select * from T where c = ${c} and b = ${b}");
		// The old list holds a and b while this SQL asks for c and b: the result follows this
		// SQL's order, keeps the same b object, drops a and gives c a null value.
		edited.setParameters(parameters);
		assertEquals(Arrays.asList("c", "b"), names(edited.getParameters()));
		assertSame(parameters[1], edited.getParameters()[1]);
		assertEquals(null, edited.getParameters()[0].getValue());
	}

	@Test
	public void theQueryRunsWithTheDefaultsOrTheValuesGiven() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database open until the JVM ends, so the table
		// made over this connection stays visible to other connections to the same URL.
		JDBCDatabaseConnection h2 = new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:sqlparams;DB_CLOSE_DELAY=-1", "sa", "");
		Connection connection = h2.createConnection();
		connection.createStatement().execute("create table SALES(REGION varchar(9), AMOUNT int);"
				+ "insert into SALES values ('north', 5), ('north', 1), ('south', 7), ('it''s', 3)");
		DBTableData db = new DBTableData(h2, SALES);
		db.setParameters(new Parameter[] {new Parameter("region", "north"), new Parameter("min", Integer.valueOf(0))});
		// With no value map the defaults north and 0 apply, giving the north amounts 1 and 5 in
		// the order the query sorts them.
		assertEquals(Arrays.asList(1, 5), amounts(db.readData(null, -1)));
		// The map overrides only region; min keeps its default of 0, so south yields 7.
		assertEquals(Arrays.asList(7), amounts(db.readData(Collections.singletonMap("region", "south"), -1)));
		// A value that holds a quote is expected to match the it's row, giving 3.
		assertEquals(Arrays.asList(3), amounts(db.readData(Collections.singletonMap("region", "it's"), -1)));
		// A limit of 1 keeps only the first sorted row; with -1 above, every matching row came
		// back.
		assertEquals(Arrays.asList(1), amounts(db.readData(null, 1)));
		connection.close();
	}

	/**
	 * Collects column 0 of each row, which is AMOUNT for the SALES query.
	 */
	private static List<Object> amounts(EmbeddedTableData read) throws Exception {
		List<Object> amounts = new ArrayList<Object>();
		for (int r = 0; r < read.getRowCount(); r++) {
			amounts.add(read.getValueAt(r, 0));
		}
		return amounts;
	}

	@Test
	public void theTemplateKeepsTheDefaultsAndTheListNamesEachParameterOnce() throws Exception {
		// The connection here is only a name and no query runs; index 0 is region because SQL
		// order decides the array order.
		DBTableData db = new DBTableData(new NameDatabaseConnection("h2"), SALES);
		db.getParameters()[0] = new Parameter("region", "north");
		WorkBook book = new WorkBook(new WorkSheet());
		book.putTableData("sales", db);
		// A second data set asks for region again, so the merged list below must not repeat it.
		book.putTableData("again", new DBTableData(null, "select * from T where REGION = ${region}"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(book, out);
		// Writing to bytes and reading back checks what the template file keeps.
		WorkBook read = (WorkBook) TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()));
		Parameter[] parameters = read.getTableData("sales").getParameters();
		assertEquals(Arrays.asList("region", "min"), names(parameters));
		// The default given before writing survives the round trip.
		assertEquals("north", parameters[0].getValue());

		// A server-wide data set adds region once more along with the new name top.
		FRContext.getDatasourceManager().putTableData("server", new DBTableData(null, "select ${region}, ${top}"));
		List list = new ArrayList();
		ParameterHelper.addTableDataParameterToList(list, read.getReport(0), true);
		// Each name appears once, in the order the data sets were met: the template's region and
		// min, then the server's top.
		assertEquals(Arrays.asList("region", "min", "top"), names((Parameter[]) list.toArray(new Parameter[0])));
		// The region that stays in the list is the template's own object, the one holding the
		// default north.
		assertSame(parameters[0], list.get(0));
	}
}
