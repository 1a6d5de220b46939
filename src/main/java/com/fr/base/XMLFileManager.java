package com.fr.base;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A settings holder kept in one XML file: readXMLFile fills it from the file's root element and
 * writeXMLFile writes it back.
 */
public abstract class XMLFileManager implements XMLable {

	/**
	 * The file's name in the env's resources folder, for the managers an env keeps.
	 */
	public String fileName() {
		// Null here; a subclass that FRContext reads must give its file name.
		return null;
	}

	public void readXMLFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			readXMLFile(in);
		} finally {
			in.close();
		}
	}

	public void readXMLFile(InputStream in) throws Exception {
		XMLableReader.createXMLableReader(in).readXMLObject(this);
	}

	public void writeXMLFile(File file) throws Exception {
		// Made absolute first, so a bare file name still has a parent folder. Folders that are
		// missing are created before the file is opened.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			writeXMLFile(out);
		} finally {
			// Closed whether writing succeeds or throws.
			out.close();
		}
	}

	public void writeXMLFile(OutputStream out) {
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		writeXML(writer);
		// Flushed but not closed: the stream belongs to the caller, and the File overload closes
		// it.
		writer.flush();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
