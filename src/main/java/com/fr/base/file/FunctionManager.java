/*
 * Keeps the user's function definitions in a list, in order. readXML adds one FunctionDef for each
 * FunctionDef child without clearing first, so reading into a manager that already holds functions
 * appends. writeXML writes them in list order under a FunctionManager root.
 */
package com.fr.base.file;

import com.fr.base.FunctionDef;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The report server's functions of the user's own, in their order, kept in functions.xml in the
 * env's resources.
 */
public class FunctionManager extends XMLFileManager {
	public static final String FILE_NAME = "functions.xml";

	private List<FunctionDef> functionDefs = new ArrayList<FunctionDef>();

	public String fileName() {
		return FILE_NAME;
	}

	public int getFunctionDefCount() {
		return functionDefs.size();
	}

	public FunctionDef getFunctionDef(int index) {
		// index runs from 0 to getFunctionDefCount() - 1; others throw IndexOutOfBoundsException.
		return functionDefs.get(index);
	}

	public void addFunctionDef(FunctionDef functionDef) {
		functionDefs.add(functionDef);
	}

	public void clearFunctionDefs() {
		functionDefs.clear();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "FunctionDef".equals(reader.getTagName())) {
			FunctionDef functionDef = new FunctionDef();
			reader.readXMLObject(functionDef);
			// Appended in file order, which writeXML keeps when writing back.
			functionDefs.add(functionDef);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FunctionManager");
		for (int i = 0; i < functionDefs.size(); i++) {
			functionDefs.get(i).writeXML(writer);
		}
		writer.end();
	}
}
