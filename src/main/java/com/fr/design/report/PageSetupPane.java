/*
 * Edits a report's paper size, orientation and four margins and turns them into a new
 * ReportPageAttr. The paper list is built from the PAPERS table, and populate matches the attr's
 * size against it, appending an entry for any other size. update reads the size back by list index
 * and falls back to the size last populated for an appended entry, so populate must run before
 * update. checkValid builds the attr through update and checks the room left inside the margins.
 */
package com.fr.design.report;

import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportPageAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The page setup of a report: the paper, the orientation and the margins in millimetres.
 */
public class PageSetupPane extends BasicPane {
	// the papers offered, their width and height in millimetres as they stand upright
	private static final Object[][] PAPERS = {{"A4", 210.0, 297.0}, {"A3", 297.0, 420.0}, {"A5", 148.0, 210.0},
			{"B5", 176.0, 250.0}, {"Letter", 215.9, 279.4}, {"Legal", 215.9, 355.6}};

	private JComboBox paperBox = new JComboBox();
	private JRadioButton portraitButton = new JRadioButton(Inter.getLocText("PageSetup-Portrait"));
	private JRadioButton landscapeButton = new JRadioButton(Inter.getLocText("PageSetup-Landscape"));
	// top, left, bottom, right
	private JSpinner[] marginSpinners = new JSpinner[4];
	/**
	 * The attr last shown; update takes the size of a paper that is not listed from it.
	 */
	private ReportPageAttr populated = new ReportPageAttr();

	public PageSetupPane() {
		setLayout(LayoutFactory.createBorderLayout());
		for (int i = 0; i < PAPERS.length; i++) {
			paperBox.addItem(paperName(PAPERS[i]));
		}
		JPanel paperPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		paperPane.add(new JLabel(Inter.getLocText("PageSetup-Paper") + ":"));
		paperPane.add(paperBox);
		ButtonGroup orientation = new ButtonGroup();
		orientation.add(portraitButton);
		orientation.add(landscapeButton);
		paperPane.add(portraitButton);
		paperPane.add(landscapeButton);

		String[] sides = {"Border-Top", "Border-Left", "Border-Bottom", "Border-Right"};
		JPanel marginPane = new JPanel(new GridLayout(2, 4, 6, 6));
		marginPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Margin") + " (mm)"));
		for (int i = 0; i < sides.length; i++) {
			// Each margin runs from 0 to 200 mm in steps of 1, starting at 0.
			marginSpinners[i] = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 200.0, 1.0));
			marginPane.add(new JLabel(Inter.getLocText(sides[i]) + ":"));
			marginPane.add(marginSpinners[i]);
		}
		add(paperPane, BorderLayout.NORTH);
		JPanel marginHolder = new JPanel(new BorderLayout());
		marginHolder.add(marginPane, BorderLayout.NORTH);
		add(marginHolder, BorderLayout.CENTER);
	}

	private static String paperName(Object[] paper) {
		return paper[0] + " (" + format((Double) paper[1]) + " x " + format((Double) paper[2]) + " mm)";
	}

	private static String format(double mm) {
		// Whole sizes drop the decimal part: 210.0 gives "210" while 215.9 stays "215.9", so A4
		// reads "A4 (210 x 297 mm)".
		return mm == Math.rint(mm) ? String.valueOf((long) mm) : String.valueOf(mm);
	}

	/**
	 * Shows the page setup; a paper that is not offered is added to the list under its size.
	 */
	public void populate(ReportPageAttr attr) {
		populated = attr;
		String name = null;
		for (int i = 0; i < PAPERS.length; i++) {
			// The match is exact on both values in upright order, so a 297 by 210 size matches no
			// entry and is appended.
			if ((Double) PAPERS[i][1] == attr.getPaperWidth() && (Double) PAPERS[i][2] == attr.getPaperHeight()) {
				name = paperName(PAPERS[i]);
			}
		}
		if (name == null) {
			// An empty name gives " (100 x 150 mm)" for a 100 by 150 paper, trimmed to "(100 x 150
			// mm)".
			name = paperName(new Object[] {"", attr.getPaperWidth(), attr.getPaperHeight()}).trim();
			paperBox.addItem(name);
		}
		paperBox.setSelectedItem(name);
		(attr.isLandscape() ? landscapeButton : portraitButton).setSelected(true);
		double[] margins = attr.getMargins();
		for (int i = 0; i < margins.length; i++) {
			marginSpinners[i].setValue(Double.valueOf(margins[i]));
		}
	}

	/**
	 * A new page setup from what the pane shows.
	 */
	public ReportPageAttr update() {
		ReportPageAttr attr = new ReportPageAttr();
		int index = paperBox.getSelectedIndex();
		// Indexes below PAPERS.length are the listed papers, since those were added first and in
		// the same order; an appended entry falls through to the populated size.
		if (index < PAPERS.length) {
			attr.setPaperSize((Double) PAPERS[index][1], (Double) PAPERS[index][2]);
		} else {
			attr.setPaperSize(populated.getPaperWidth(), populated.getPaperHeight());
		}
		attr.setLandscape(landscapeButton.isSelected());
		attr.setMargins(margin(0), margin(1), margin(2), margin(3));
		return attr;
	}

	private double margin(int side) {
		return ((Number) marginSpinners[side].getValue()).doubleValue();
	}

	/**
	 * Refuses margins that leave no room on the page.
	 */
	public void checkValid() throws Exception {
		ReportPageAttr attr = update();
		// update builds a fresh attr, so this check leaves the pane and the populated attr
		// unchanged.
		if (attr.getContentWidth() <= 0 || attr.getContentHeight() <= 0) {
			throw new Exception(Inter.getLocText("PageSetup-Margins_Too_Large"));
		}
	}
}
