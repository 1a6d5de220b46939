package com.fr.design.insert.editor;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.chart.ChartCollection;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The modal dialog of the chart cell and float editors until charts can be edited: it asks to
 * confirm putting a chart at the place, and gives the chart collection it was populated with.
 */
class ChartDialog extends BaseDialog {
	private ChartCollection chartCollection;

	private ChartDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new dialog over the window, which may be a Frame, a Dialog or null.
	 */
	static ChartDialog createDialog(Window window) {
		return new ChartDialog(window);
	}

	protected void initComponents() {
		super.initComponents();
		this.setTitle(Inter.getLocText("Chart-Chart"));
		this.setModal(true);
		JLabel messageLabel = new JLabel(Inter.getLocText("Chart-Confirm_Insert"));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		this.getContentPane().add(messageLabel, BorderLayout.CENTER);
		this.getContentPane().add(createControlButtonPane(), BorderLayout.SOUTH);
		this.pack();
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * The value's charts, or a new ChartCollection when the value holds none.
	 */
	void populate(Object value) {
		chartCollection = value instanceof ChartCollection ? (ChartCollection) value : new ChartCollection();
	}

	ChartCollection update() {
		return chartCollection;
	}
}
