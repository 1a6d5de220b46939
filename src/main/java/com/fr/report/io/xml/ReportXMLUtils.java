package com.fr.report.io.xml;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartCollection;
import com.fr.data.TableDataMap;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.ReportWebAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.web.ui.Widget;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * The one place where the values of cells and parameters, and the widgets of cells, are written
 * into a template file and read back.
 * <p>
 * A value is written as an element &lt;O t="type"&gt; whose type attribute says which class it
 * is, so that its text can be empty: an empty String comes back as "", not as null. A null value
 * is not written at all.
 */
public class ReportXMLUtils {
	/** The version written on the root element of a template file. */
	public static final String XML_VERSION = "6.5";
	/** The tag of a value element. */
	public static final String VALUE_TAG = "O";
	/** The tag of a widget element. */
	public static final String WIDGET_TAG = "Widget";

	/**
	 * These type names are stored in template files, so renaming one makes values already written
	 * read back as null.
	 */
	private static final String TYPE = "t";
	private static final String STRING = "String";
	private static final String INTEGER = "Integer";
	private static final String LONG = "Long";
	private static final String DOUBLE = "Double";
	private static final String BOOLEAN = "Boolean";
	private static final String DATE = "Date";
	private static final String FORMULA = "Formula";
	private static final String DSCOLUMN = "DSColumn";
	private static final String SUBREPORT = "SubReport";
	private static final String BIAS_TEXT = "BiasText";
	private static final String IMAGE = "Image";
	private static final String COLUMN_ROW = "ColumnRow";
	private static final String CHART = "ChartCollection";

	private ReportXMLUtils() {
	}

	/**
	 * Reads what every template's root element holds: on its attributes, notes the xmlVersion for
	 * the readers on this thread and drops the template's parameter, web and export settings; on a
	 * &lt;ReportParameterAttr&gt;, &lt;ReportWebAttr&gt; or &lt;ReportExportAttr&gt; child, reads
	 * them; on a &lt;TableDataMap&gt;, adds its data sets.
	 *
	 * @return false when the reader stands on another child, which the template reads itself
	 */
	public static boolean readTemplateXML(XMLableReader reader, ReportTemplate template) {
		// The settings are cleared on the attributes, which come before the children, so each
		// stays set only when the file has its element.
		if (reader.isAttr()) {
			template.setReportParameterAttr(null);
			template.setReportWebAttr(null);
			template.setReportExportAttr(null);
			String version = reader.getAttr("xmlVersion");
			if (version != null) {
				// The version is kept per thread, so readers on other threads are not affected.
				SynchronizedVersion.getSynchronizedVersion(Thread.currentThread()).setXmlVersionByString(version);
			}
			return true;
		}
		if (TableDataMap.XML_TAG.equals(reader.getTagName())) {
			TableDataMap read = new TableDataMap();
			read.readXML(reader);
			// Each data set is added to the template's own by its name.
			for (Iterator<String> it = read.nameIterator(); it.hasNext();) {
				String name = it.next();
				template.putTableData(name, read.get(name));
			}
			return true;
		}
		if (ReportWebAttr.XML_TAG.equals(reader.getTagName())) {
			ReportWebAttr webAttr = new ReportWebAttr();
			reader.readXMLObject(webAttr);
			template.setReportWebAttr(webAttr);
			return true;
		}
		if (ReportExportAttr.XML_TAG.equals(reader.getTagName())) {
			ReportExportAttr exportAttr = new ReportExportAttr();
			reader.readXMLObject(exportAttr);
			template.setReportExportAttr(exportAttr);
			return true;
		}
		// Any other child is left to the template, which learns that from the false.
		if (!"ReportParameterAttr".equals(reader.getTagName())) {
			return false;
		}
		ReportParameterAttr attr = new ReportParameterAttr();
		reader.readXMLObject(attr);
		template.setReportParameterAttr(attr);
		return true;
	}

	/**
	 * Writes what every template's root element holds: its parameter, web and export settings
	 * (those it has), then its data sets.
	 */
	public static void writeTemplateXML(XMLPrintWriter writer, ReportTemplate template, TableDataMap tableDataMap) {
		// Null settings are skipped; the reader takes these elements in any order.
		XMLable[] attrs = {template.getReportParameterAttr(), template.getReportWebAttr(), template.getReportExportAttr()};
		for (int i = 0; i < attrs.length; i++) {
			if (attrs[i] != null) {
				attrs[i].writeXML(writer);
			}
		}
		tableDataMap.writeXML(writer);
	}

	/**
	 * Writes the value as an &lt;O&gt; element. Nothing is written for null, nor for a class the
	 * template file does not keep (that is logged).
	 */
	public static void writeValue(XMLPrintWriter writer, Object value) {
		if (value == null) {
			return;
		}
		// Integer and Long are tested before Number so they keep their class; any other Number
		// comes back as a Double, so a Short 5 reads as 5.0.
		if (value instanceof String) {
			writer.startTAG(VALUE_TAG).attr(TYPE, STRING).textNode((String) value).end();
		} else if (value instanceof Integer) {
			writer.startTAG(VALUE_TAG).attr(TYPE, INTEGER).textNode(value.toString()).end();
		} else if (value instanceof Long) {
			writer.startTAG(VALUE_TAG).attr(TYPE, LONG).textNode(value.toString()).end();
		} else if (value instanceof Number) {
			writer.startTAG(VALUE_TAG).attr(TYPE, DOUBLE)
					.textNode(String.valueOf(((Number) value).doubleValue())).end();
		} else if (value instanceof Boolean) {
			writer.startTAG(VALUE_TAG).attr(TYPE, BOOLEAN).textNode(value.toString()).end();
		} else if (value instanceof Date) {
			// the milliseconds since 1970 keep the time exactly, in any time zone
			writer.startTAG(VALUE_TAG).attr(TYPE, DATE).textNode(String.valueOf(((Date) value).getTime())).end();
		} else if (value instanceof Formula) {
			Formula formula = (Formula) value;
			// The formula's content is the text, and reserveExecute an attribute.
			writer.startTAG(VALUE_TAG).attr(TYPE, FORMULA).attr("reserveExecute", formula.isReserveExecute())
					.textNode(formula.getContent()).end();
		} else if (value instanceof DSColumn) {
			DSColumn column = (DSColumn) value;
			// A data column has no text, only attributes.
			writer.startTAG(VALUE_TAG).attr(TYPE, DSCOLUMN).attr("dsName", column.getDSName())
					.attr("columnName", column.getColumnName()).attr("groupType", column.getGroupType()).end();
		} else if (value instanceof SubReport) {
			writer.startTAG(VALUE_TAG).attr(TYPE, SUBREPORT).attr("path", ((SubReport) value).getPackeePath()).end();
		} else if (value instanceof BiasTextPainter) {
			writer.startTAG(VALUE_TAG).attr(TYPE, BIAS_TEXT).textNode(((BiasTextPainter) value).getText()).end();
		} else if (value instanceof Image) {
			// Any Image is written as PNG and comes back as the image ImageIO decodes.
			writer.startTAG(VALUE_TAG).attr(TYPE, IMAGE).textNode(imageToBase64((Image) value)).end();
		} else if (value instanceof ColumnRow) {
			writer.startTAG(VALUE_TAG).attr(TYPE, COLUMN_ROW).textNode(value.toString()).end();
		} else if (value instanceof ChartCollection) {
			// the chart is written inside the value element
			writer.startTAG(VALUE_TAG).attr(TYPE, CHART);
			((ChartCollection) value).writeXML(writer);
			// This closes the value element after the chart's own elements.
			writer.end();
		} else {
			// The value is dropped, so the cell reads back empty.
			FRContext.getLogger().log(Level.WARNING, "A value of the class " + value.getClass().getName()
					+ " is not kept in the template file.");
		}
	}

	/**
	 * Reads the value of the &lt;O&gt; element the reader stands on; null for an unknown type or a
	 * text that does not fit its type (that is logged).
	 */
	public static Object readValue(XMLableReader reader) {
		String type = reader.getAttr(TYPE);
		String text = reader.getElementValue();
		// Without text the value is "", so an empty String comes back as "", not null.
		if (text == null) {
			text = "";
		}
		try {
			// A String's text is kept as it is; the other types are trimmed before parsing.
			if (STRING.equals(type)) {
				return text;
			} else if (INTEGER.equals(type)) {
				return Integer.valueOf(text.trim());
			} else if (LONG.equals(type)) {
				return Long.valueOf(text.trim());
			} else if (DOUBLE.equals(type)) {
				return Double.valueOf(text.trim());
			} else if (BOOLEAN.equals(type)) {
				// Anything but "true", in any case, gives false, without an error.
				return Boolean.valueOf(text.trim());
			} else if (DATE.equals(type)) {
				return new Date(Long.parseLong(text.trim()));
			} else if (FORMULA.equals(type)) {
				Formula formula = new Formula(text);
				// Without the attribute, Boolean.valueOf(null) gives false.
				formula.setReserveExecute(Boolean.valueOf(reader.getAttr("reserveExecute")).booleanValue());
				return formula;
			} else if (DSCOLUMN.equals(type)) {
				DSColumn column = new DSColumn(reader.getAttr("dsName"), reader.getAttr("columnName"));
				String groupType = reader.getAttr("groupType");
				// Without groupType the column keeps its own default.
				if (groupType != null) {
					column.setGroupType(Integer.parseInt(groupType.trim()));
				}
				return column;
			} else if (SUBREPORT.equals(type)) {
				return new SubReport(reader.getAttr("path"));
			} else if (BIAS_TEXT.equals(type)) {
				return new BiasTextPainter(text);
			} else if (IMAGE.equals(type)) {
				return base64ToImage(text);
			} else if (COLUMN_ROW.equals(type)) {
				return ColumnRow.valueOf(text);
			} else if (CHART.equals(type)) {
				// The chart reads its child elements from the reader.
				ChartCollection charts = new ChartCollection();
				reader.readXMLObject(charts);
				return charts;
			}
		} catch (RuntimeException e) {
			FRContext.getLogger().log(Level.WARNING, "Can not read the " + type + " value \"" + text + "\": "
					+ e.getMessage(), e);
			return null;
		} catch (IOException e) {
			FRContext.getLogger().log(Level.WARNING, "Can not read an image: " + e.getMessage(), e);
			return null;
		}
		// It is reached by an unknown or missing type, which matches no branch.
		FRContext.getLogger().log(Level.WARNING, "Unknown value type \"" + type + "\" in the template file.");
		return null;
	}

	/**
	 * Writes the widget as a &lt;Widget class="..."&gt; element whose attributes and children the
	 * widget writes itself (Widget.writeXML). Nothing is written for null.
	 */
	public static void writeWidget(XMLPrintWriter writer, Widget widget) {
		writeXMLable(writer, WIDGET_TAG, null, widget);
	}

	/**
	 * Reads the widget of the &lt;Widget&gt; element the reader stands on: a new widget of the
	 * class named there, which then reads its attributes and children. Null when the class is not
	 * a widget that can be made (that is logged).
	 */
	public static Widget readWidget(XMLableReader reader) {
		return readXMLable(reader, Widget.class);
	}

	/**
	 * Writes the object as a &lt;tag name="..." class="..."&gt; element (no name attribute for a
	 * null name) whose attributes and children the object writes itself. Nothing is written for
	 * null.
	 */
	public static void writeXMLable(XMLPrintWriter writer, String tag, String name, XMLable object) {
		if (object == null) {
			return;
		}
		// The class name is stored so readXMLable can make the object again; renaming the class
		// makes that read give null.
		writer.startTAG(tag).attr("name", name).attr("class", object.getClass().getName());
		object.writeXML(writer);
		writer.end();
	}

	/**
	 * Reads the object of the element the reader stands on, written by writeXMLable: a new object
	 * of the class named there, which then reads its attributes and children. Null when the class
	 * is not of the type or can not be made (that is logged).
	 */
	public static <T extends XMLReadable> T readXMLable(XMLableReader reader, Class<T> type) {
		String className = reader.getAttr("class");
		T object;
		try {
			// A missing class attribute makes forName throw, and the catch returns null.
			Class<?> cls = Class.forName(className);
			// The type is checked before any constructor runs, so an object of another class is
			// never made.
			if (!type.isAssignableFrom(cls)) {
				throw new ClassCastException(className + " is not a " + type.getName());
			}
			// The class needs a public constructor without arguments.
			object = type.cast(cls.getConstructor().newInstance());
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, "Can not make the " + className + ": " + e.getMessage(), e);
			return null;
		}
		// Errors of the object's own reading are not caught here.
		reader.readXMLObject(object);
		return object;
	}

	/**
	 * The image as PNG, in Base64.
	 */
	private static String imageToBase64(Image image) {
		BufferedImage buffered = toBufferedImage(image);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(buffered, "png", out);
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// A negative size means a toolkit image is not loaded yet.
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0) {
			// waits until a toolkit image is loaded
			image = new ImageIcon(image).getImage();
		}
		// The size is at least 1 by 1, as BufferedImage rejects 0, so an image of unknown size
		// becomes an empty 1 by 1 image.
		BufferedImage buffered = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1,
				image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return buffered;
	}

	private static Image base64ToImage(String text) throws IOException {
		// The MIME decoder skips line breaks, so a Base64 text wrapped over lines decodes too.
		byte[] bytes = Base64.getMimeDecoder().decode(text);
		Image image = ImageIO.read(new ByteArrayInputStream(bytes));
		// ImageIO.read gives null, not an exception, for data that no reader knows.
		if (image == null) {
			throw new IOException("The image is not a PNG.");
		}
		return image;
	}
}
