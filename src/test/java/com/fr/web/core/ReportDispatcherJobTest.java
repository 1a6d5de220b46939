/*
 * Runs the report servlet in an embedded Jetty server over a temporary env and asks it over HTTP
 * as a Firefox browser would, checking status, headers and body. Setup writes sales.cpt with a
 * title cell spanning two columns, a cell below it and a web title; tests that need other
 * templates write them into the same reportlets folder. get and post keep the last connection in a
 * field, so a test reads its status and headers afterwards. The cases cover the HTML page, PDF
 * export, missing resources and templates, gzip, chart and image cells as inline images, a write
 * form saved through an IbsDatabase, and a custom processor.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.chart.ChartFactory;
import com.fr.data.core.db.dml.Table;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.actions.file.ResultJobTest;
import com.fr.report.DefaultCellElement;
import com.fr.report.ReportWebAttr;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.write.BuiltInSQLSubmiter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.config.ColumnConfig;
import com.fr.test.TemporaryEnv;
import com.fr.web.IbsDatabase;
import com.fr.web.ReportServlet;
import com.fr.web.TestProcessor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The report servlet in a web server, asked as a browser asks it.
 */
public class ReportDispatcherJobTest {
	/**
	 * Sent as User-Agent by every get; post does not send it.
	 */
	private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0";

	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	private Server server;
	private String servletURL;
	private HttpURLConnection connection;

	@Before
	public void startServer() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Spans 2 columns and 1 row, expected as colspan="2", and its angle brackets must be
		// escaped in the page.
		sheet.addCellElement(new DefaultCellElement(0, 0, 2, 1, "Sales <by> region"));
		sheet.addCellElement(new DefaultCellElement(0, 1, "North"));
		ReportWebAttr webAttr = new ReportWebAttr();
		webAttr.setTitle("Sales 2024");
		sheet.setReportWebAttr(webAttr);
		File reportlets = new File(FRContext.getCurrentEnv().getPath(), "reportlets");
		reportlets.mkdirs();
		// FileOutputStream needs the reportlets folder, made just above.
		OutputStream out = new FileOutputStream(new File(reportlets, "sales.cpt"));
		TemplateIOUtils.writeTemplate(sheet, out);
		out.close();

		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/WebReport");
		context.addServlet(ReportServlet.class, "/ReportServer");
		server.setHandler(context);
		server.start();
		// Port 0 gave a free port, read back from the connector to build the URL.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		servletURL = "http://localhost:" + port + "/WebReport/ReportServer?";
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Asks the servlet; the connection is kept for its status and headers. */
	private byte[] get(String query, boolean gzip) throws Exception {
		connection = (HttpURLConnection) new URL(servletURL + query).openConnection();
		connection.setRequestProperty("User-Agent", FIREFOX);
		if (gzip) {
			connection.setRequestProperty("Accept-Encoding", "gzip");
		}
		// getInputStream throws for status 400 and above, so error bodies come from the error
		// stream. That stream is null when the answer has no body, and an empty array is returned
		// then.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
			in.close();
		}
		return bytes.toByteArray();
	}

	private String text(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	@Test
	public void theReportletIsAPageWithItsWebTitleAndCells() throws Exception {
		String page = text(get("reportlet=sales.cpt", false));
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/html"));
		assertTrue(page, page.contains("<title>Sales 2024</title>"));
		assertTrue(page, page.contains("<td colspan=\"2\">Sales &lt;by&gt; region</td>"));
		assertTrue(page, page.contains(">North</td>"));
	}

	@Test
	public void theFormatPdfGivesAPdfFile() throws Exception {
		byte[] pdf = get("reportlet=sales.cpt&format=pdf", false);
		assertEquals(200, connection.getResponseCode());
		assertEquals("application/pdf", connection.getContentType());
		// The download name is the template name with pdf in place of cpt.
		assertTrue(connection.getHeaderField("Content-Disposition").contains("sales.pdf"));
		assertTrue(text(pdf).startsWith("%PDF"));
	}

	@Test
	public void aMissingResourceIsNotFound() throws Exception {
		get("op=resource&resource=nosuch", false);
		assertEquals(404, connection.getResponseCode());
	}

	@Test
	public void aMissingTemplateGivesTheErrorPageAndTheServerGoesOn() throws Exception {
		String page = text(get("reportlet=nosuch.cpt", false));
		int status = connection.getResponseCode();
		// Either status is accepted, but the page must name the missing template and the next
		// request must still succeed.
		assertTrue("status " + status, status == 404 || status == 500);
		assertTrue(page, page.contains("nosuch.cpt"));
		assertTrue(text(get("reportlet=sales.cpt", false)).contains("Sales 2024"));
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void aBrowserThatTakesGzipGetsItUnlessItIsTurnedOff() throws Exception {
		// HttpURLConnection does not unzip, so the body is still compressed and is inflated here.
		byte[] zipped = get("reportlet=sales.cpt", true);
		assertEquals("gzip", connection.getHeaderField("Content-Encoding"));
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
		assertTrue(text(in.readAllBytes()).contains("<title>Sales 2024</title>"));
		// Accept-Encoding is still sent, but gzip=false turns compression off.
		String plain = text(get("reportlet=sales.cpt&gzip=false", true));
		assertNull(connection.getHeaderField("Content-Encoding"));
		assertTrue(plain.contains("<title>Sales 2024</title>"));
	}

	@Test
	public void chartAndImageCellsAreImagesOfTheirCells() throws Exception {
		WorkSheet sheet = ResultJobTest.regionSheet();
		// The chart cell spans 3 columns and 8 rows from column 0, row 0; the image cell sits at
		// column 3, row 0.
		sheet.addCellElement(new DefaultCellElement(0, 0, 3, 8,
				ResultJobTest.regionChart(ChartFactory.createBar2DChart(false, false, false))));
		BufferedImage red = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		red.setRGB(0, 0, Color.RED.getRGB());
		sheet.addCellElement(new DefaultCellElement(3, 0, red));
		OutputStream out = new FileOutputStream(new File(FRContext.getCurrentEnv().getPath(), "reportlets/chart.cpt"));
		TemplateIOUtils.writeTemplate(sheet, out);
		out.close();

		// Splitting on the tag prefix, up to the comma that ends the data URI header, gives 3
		// pieces for 2 images. Piece 0 is the page before the first image, and each later piece
		// starts with base64 data that ends at the next quote.
		String[] images = text(get("reportlet=chart.cpt", false)).split("<img style=\"display:block\" src=\"data:[^,]*,");
		assertEquals(3, images.length);
		BufferedImage drawn = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(images[1].split("\"")[0])));
		// The chart image is as wide as the 3 columns it spans, taken as 3 times column 0's width.
		assertEquals(3 * sheet.getColumnWidth(0), drawn.getWidth());
		assertTrue(ResultJobTest.coloured(drawn, new Rectangle(drawn.getWidth(), drawn.getHeight())));
		drawn = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(images[2].split("\"")[0])));
		// getRGB(5, 5) would throw on a 1-pixel image, so the 1x1 red source must come back drawn
		// at least 6 by 6 and still red there.
		assertEquals(Color.RED.getRGB(), drawn.getRGB(5, 5));
	}

	/** A data source handed in by code, as a host program hands one to IbsDatabase. */
	private static DataSource dataSource(final String url) {
		// Both getConnection methods open a new H2 connection as sa with an empty password; every
		// other method answers null.
		return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class[] {DataSource.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						return "getConnection".equals(method.getName()) ? DriverManager.getConnection(url, "sa", "") : null;
					}
				});
	}

	/**
	 * setDoOutput makes the request a POST carrying the form. There is no error-stream fallback
	 * here, so an answer of 400 or above throws.
	 */
	private String post(String form) throws Exception {
		connection = (HttpURLConnection) new URL(servletURL + "op=write&reportlet=orders.cpt").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return text(connection.getInputStream().readAllBytes());
	}

	@Test
	public void theWriteFormIsCheckedAndWrittenThroughAnIbsDatabase() throws Exception {
		IbsDatabase shop = new IbsDatabase();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database while no connection is open; db is also
		// held open until the end of the test.
		shop.setDs(dataSource("jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1"));
		Connection db = shop.createConnection();
		db.createStatement().execute("create table ORDERS(ID int primary key, ITEM varchar(20), QTY int)");
		// Registered as shop, the name both the submitter and the read-back query use.
		FRContext.getDatasourceManager().putConnection("shop", shop);
		BuiltInSQLSubmiter submiter = new BuiltInSQLSubmiter();
		submiter.setDBName("shop");
		submiter.getDMLConfig().setTable(new Table(null, "ORDERS"));
		String[] columns = {"ID", "ITEM", "QTY"};
		for (int c = 0; c < columns.length; c++) {
			// Column c, row 1 are cells A2, B2 and C2. Only ID gets true as the second argument,
			// and the two posts with ID 7 below end in a single row, so ID picks the row to
			// update.
			submiter.getDMLConfig().addColumnConfig(new ColumnConfig(columns[c], c == 0, ColumnRow.valueOf(c, 1), false));
		}
		WorkSheet orders = new WorkSheet();
		orders.setReportWriteAttr(new ReportWriteAttr());
		orders.getReportWriteAttr().addSubmiter("save", submiter);
		orders.getReportWriteAttr().addValueVerifier(new ValueVerifier("A2 > 0", "The id must be positive"));
		OutputStream out = new FileOutputStream(new File(FRContext.getCurrentEnv().getPath(), "reportlets/orders.cpt"));
		TemplateIOUtils.writeTemplate(orders, out);
		out.close();

		assertTrue(text(get("op=write&reportlet=orders.cpt", false)).contains("<input name=\"C2\""));
		// -1 fails the A2 > 0 check, and the answer carries the verifier's message.
		assertTrue(post("A2=-1&B2=pen&C2=3").contains("The id must be positive"));
		post("A2=7&B2=pen&C2=3");
		post("A2=7&B2=pen&C2=5");
		DBTableData read = new DBTableData(new NameDatabaseConnection("shop"), "select * from ORDERS");
		// Both posts used ID 7, leaving one row that holds the second quantity, 5.
		assertEquals(1, read.getRowCount());
		assertEquals("pen", read.getValueAt(0, 1));
		assertEquals(5, ((Number) read.getValueAt(0, 2)).intValue());
		db.close();

		// With TestProcessor configured, op=test is expected to be answered OK; the setting is
		// cleared right after.
		FRContext.getConfigManager().setProcessorClassName(TestProcessor.class.getName());
		assertEquals("OK", text(get("op=test&a=1", false)).trim());
		FRContext.getConfigManager().setProcessorClassName(null);
	}
}
