package com.fr.design.insert.editor;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The modal dialog of the image cell and float editors and of the report background: a file chooser for png, jpg and gif
 * files. The chooser's Open button is the dialog's OK, which is refused unless the file is read
 * as an image; the image read is then the dialog's result.
 */
public class ImageFileDialog extends BaseDialog {
	private JFileChooser fileChooser;
	private Image image;

	private ImageFileDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new dialog over the window, which may be a Frame, a Dialog or null.
	 */
	public static ImageFileDialog createDialog(Window window) {
		return new ImageFileDialog(window);
	}

	protected void initComponents() {
		super.initComponents();
		this.setTitle(Inter.getLocText("Image-Choose_Image"));
		// Modal, so showing it blocks until OK or Cancel.
		this.setModal(true);

		fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		// "jpeg" is accepted too, though the label names only png, jpg and gif.
		fileChooser.setFileFilter(new FileNameExtensionFilter(Inter.getLocText("Image-Image_Files") + " (*.png, *.jpg, *.gif)",
				"png", "jpg", "jpeg", "gif"));
		// The chooser's own Open and Cancel buttons act as the dialog's OK and Cancel; the dialog
		// adds no buttons of its own.
		fileChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					doOK();
				} else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
					doCancel();
				}
			}
		});
		this.getContentPane().add(fileChooser, BorderLayout.CENTER);

		this.setSize(600, 420);
		// Centred after setSize, because centring uses the size.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Reads the chosen file; refused when none is chosen or it is not an image.
	 */
	public void checkValid() throws Exception {
		File file = fileChooser.getSelectedFile();
		if (file == null || !file.isFile()) {
			throw new Exception(Inter.getLocText("Image-Choose_Image_File"));
		}
		Image read = null;
		try {
			// ImageIO.read gives null for a file no registered reader understands and throws for
			// one it cannot read; both end in the same refusal.
			read = ImageIO.read(file);
		} catch (IOException e) {
			read = null;
		}
		if (read == null) {
			throw new Exception(Inter.getLocText("Image-Can_Not_Read") + ": " + file.getName());
		}
		// Set only when the read succeeds; a refused OK leaves the image as it was.
		this.image = read;
	}

	/**
	 * The image read after OK, or null.
	 */
	public Image getImage() {
		return image;
	}
}
