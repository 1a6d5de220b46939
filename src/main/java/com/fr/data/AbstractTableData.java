package com.fr.data;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.parameter.Parameter;

import java.util.Collections;
import java.util.Map;

/**
 * A data set defined by where its rows come from. The rows are read the first time they are asked
 * for and kept until release. The semantic (its dictionary) goes with the definition.
 */
public abstract class AbstractTableData implements TableData {
	private Semantic semantic;
	// the rows read, until release
	private EmbeddedTableData data;

	public Semantic getSemantic() {
		return semantic;
	}

	public void setSemantic(Semantic semantic) {
		this.semantic = semantic;
	}

	/**
	 * Reads the column names into the table, then at most maxRows rows (none when maxRows is 0,
	 * all when it is negative), taking the parameters' values by name.
	 */
	protected abstract void read(EmbeddedTableData into, Map parameters, int maxRows) throws Exception;

	/**
	 * A new table of the column names and at most maxRows rows (none when maxRows is 0, all when
	 * it is negative) that the data set gives now.
	 */
	public EmbeddedTableData readData(Map parameters, int maxRows) throws TableDataException {
		EmbeddedTableData into = new EmbeddedTableData();
		try {
			// Implementations always get a map, never null.
			read(into, parameters == null ? Collections.EMPTY_MAP : parameters, maxRows);
		} catch (TableDataException e) {
			// A TableDataException passes as it is. Any other is wrapped, and its message falls
			// back to toString when it has none.
			throw e;
		} catch (Exception e) {
			throw new TableDataException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
		}
		return into;
	}

	private EmbeddedTableData data() throws TableDataException {
		// The first call reads every row (maxRows -1) and keeps them until release.
		if (data == null) {
			data = readData(null, -1);
		}
		return data;
	}

	public int getColumnCount() throws TableDataException {
		return data().getColumnCount();
	}

	public String getColumnName(int column) throws TableDataException {
		return data().getColumnName(column);
	}

	public int getRowCount() throws TableDataException {
		return data().getRowCount();
	}

	public Object getValueAt(int row, int column) throws TableDataException {
		return data().getValueAt(row, column);
	}

	/**
	 * None: a data set asks for no parameters unless it says otherwise.
	 */
	public Parameter[] getParameters() {
		return new Parameter[0];
	}

	public void release() throws Exception {
		// The next getter reads the data set again.
		data = null;
	}

	/**
	 * Reads the parts every data set keeps (its semantic); false when the reader stands on
	 * another child, which the data set reads itself.
	 */
	protected boolean readCommonXML(XMLableReader reader) {
		// Only a Semantic child is taken here; any other is left to the data set.
		if (reader.isChildNode() && Semantic.XML_TAG.equals(reader.getTagName())) {
			semantic = new Semantic();
			reader.readXMLObject(semantic);
			return true;
		}
		return false;
	}

	/**
	 * Writes the parts every data set keeps, after its own.
	 */
	protected void writeCommonXML(XMLPrintWriter writer) {
		if (semantic != null) {
			semantic.writeXML(writer);
		}
	}

	/**
	 * Equal to a data set of the same class that writes the same definition.
	 */
	public boolean equals(Object o) {
		// Equal exactly when both write the same text, and hashCode hashes that same text so it
		// agrees with equals. Rows read are not part of it.
		return o != null && o.getClass() == getClass() && XMLPrintWriter.toXML(this).equals(XMLPrintWriter.toXML((TableData) o));
	}

	public int hashCode() {
		return XMLPrintWriter.toXML(this).hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		AbstractTableData cloned = (AbstractTableData) super.clone();
		// The copy reads its own rows and never shares this one's.
		cloned.data = null;
		if (semantic != null) {
			cloned.semantic = (Semantic) semantic.clone();
		}
		return cloned;
	}
}
