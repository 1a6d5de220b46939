package com.fr.design.gui.xpane;

import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A template file on this machine's disk. Two FileFILEs are equal when their absolute paths are.
 */
public class FileFILE implements FILE {
	private final File file;

	public FileFILE(File file) {
		// Absolute, so a relative and an absolute File for the same path are equal and hash alike.
		this.file = file.getAbsoluteFile();
	}

	/** The file on disk. */
	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public boolean exists() {
		return file.exists();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	/** The folder, or null for a root. */
	public FILE getParent() {
		File parent = file.getParentFile();
		return parent == null ? null : new FileFILE(parent);
	}

	/** The files and folders in this folder; none when this is not a folder. */
	public FILE[] listFiles() {
		File[] files = file.listFiles();
		// null when this is not a folder or cannot be read.
		if (files == null) {
			return new FILE[0];
		}
		FILE[] result = new FILE[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new FileFILE(files[i]);
		}
		return result;
	}

	public void mkfile() throws Exception {
		File parent = file.getParentFile();
		// mkdirs returns false when the folder could not be made.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Can not create the folder " + parent);
		}
		// An existing file is left as it is, not emptied.
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("Can not create the file " + file);
		}
	}

	public ReportTemplate readTemplate() throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return TemplateIOUtils.readTemplate(in);
		} finally {
			// Closed even when reading throws.
			in.close();
		}
	}

	/**
	 * Writes the template into a temporary file in the same folder and then moves it in place, so
	 * that a failed write leaves the old file as it was.
	 */
	public boolean exportTemplate(ReportTemplate template) throws Exception {
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Can not create the folder " + parent);
		}
		// The temporary file is in the same folder, so the move is a rename within one file
		// system, which ATOMIC_MOVE needs.
		File temp = File.createTempFile(file.getName() + ".", ".tmp", parent);
		try {
			OutputStream out = new FileOutputStream(temp);
			try {
				TemplateIOUtils.writeTemplate(template, out);
			} finally {
				// Closed before the move, so all the written bytes are in the file that moves.
				out.close();
			}
			try {
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				// Falls back to a plain replace where an atomic move is not supported.
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			// After a successful move the temporary file is gone. After a failure it is deleted,
			// so no temporary file is left behind.
			if (temp.exists()) {
				temp.delete();
			}
		}
		return true;
	}

	public boolean equals(Object o) {
		return o instanceof FileFILE && ((FileFILE) o).file.equals(file);
	}

	public int hashCode() {
		return file.hashCode();
	}

	/** The absolute path. */
	public String toString() {
		return file.getPath();
	}
}
