/*
 * Lets the user pick one of three background kinds with radio buttons and turns the choice into a
 * ReportBackground. populate fills the radios, the colour button and the image from a background,
 * update builds a new background from whichever radio is on, and checkValid guards the image case.
 * The image chosen through the file dialog is held in a field, so switching radios keeps it until
 * populate or another choice replaces it.
 */
package com.fr.design.report;

import com.fr.base.Inter;
import com.fr.design.gui.ColorButton;
import com.fr.design.insert.editor.ImageFileDialog;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportBackground;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The background of a report's pages: none, a colour or an image read from a png, jpg or gif
 * file.
 */
public class BackgroundPane extends BasicPane {
	private JRadioButton noneRadio = new JRadioButton(Inter.getLocText("None"));
	private JRadioButton colorRadio = new JRadioButton(Inter.getLocText("Style-Colour"));
	private JRadioButton imageRadio = new JRadioButton(Inter.getLocText("M_Insert-Image"));
	private ColorButton colorButton = new ColorButton(Inter.getLocText("Style-Colour"));
	private JLabel imageLabel = new JLabel();
	private Image image;

	public BackgroundPane() {
		setLayout(new GridLayout(3, 1));
		ButtonGroup group = new ButtonGroup();
		group.add(noneRadio);
		group.add(colorRadio);
		group.add(imageRadio);
		// Picking a colour also switches the choice to colour, so the user need not click the
		// radio first.
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorRadio.setSelected(true);
			}
		});
		JButton chooseButton = new JButton(Inter.getLocText("Image-Choose_Image") + "...");
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseImage();
			}
		});
		add(row(noneRadio));
		add(row(colorRadio, colorButton));
		add(row(imageRadio, chooseButton, imageLabel));
		// Starts from the empty state: none selected, no image, and the colour button white.
		populate(null);
	}

	private static JPanel row(JComponent... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JComponent component : components) {
			row.add(component);
		}
		return row;
	}

	private void chooseImage() {
		ImageFileDialog dialog = ImageFileDialog.createDialog(SwingUtilities.getWindowAncestor(this));
		dialog.setVisible(true);
		// Nothing changes when the dialog is cancelled; a new image replaces the old one and
		// selects the image radio.
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			setImage(dialog.getImage());
			imageRadio.setSelected(true);
		}
	}

	private void setImage(Image image) {
		this.image = image;
		// The preview keeps the aspect ratio at 40 pixels high, so a 400 by 200 image shows as 80
		// by 40.
		imageLabel.setIcon(image == null ? null : new ImageIcon(image.getScaledInstance(-1, 40, Image.SCALE_SMOOTH)));
	}

	/** Shows the background, which may be null for none. */
	public void populate(ReportBackground background) {
		Color color = background == null ? null : background.getColor();
		// The image is set before the radio is chosen below, because that choice reads the image
		// field; a background with both a colour and an image shows as colour.
		setImage(background == null ? null : background.getImage());
		colorButton.setColor(color == null ? Color.WHITE : color);
		(color != null ? colorRadio : image != null ? imageRadio : noneRadio).setSelected(true);
	}

	/** A new background from what the pane shows, or null for none. */
	public ReportBackground update() {
		if (noneRadio.isSelected()) {
			return null;
		}
		ReportBackground background = new ReportBackground();
		if (colorRadio.isSelected()) {
			background.setColor(colorButton.getColor());
		} else {
			background.setImage(image);
		}
		return background;
	}

	/** Refuses the image choice with no image read. */
	public void checkValid() throws Exception {
		if (imageRadio.isSelected() && image == null) {
			throw new Exception(Inter.getLocText("Image-Choose_Image_File"));
		}
	}
}
