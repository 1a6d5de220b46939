package com.fr.design.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A row of radio buttons over the panes they choose between: the pane of the selected radio is
 * shown below the row, whether the user selects it or the code calls setSelected on it. The
 * no-argument constructor builds nothing; subclasses call initComponents.
 */
public class RadioPane extends JPanel {
	protected JRadioButton[] radios;

	private CardLayout cardLayout;
	private JPanel cardPane;

	public RadioPane() {
	}

	/**
	 * Builds one radio per label and shows panes[i] while radios[i] is selected; the first radio
	 * starts selected.
	 */
	protected void initComponents(String[] labels, JPanel[] panes) {
		this.setLayout(new BorderLayout(0, 4));

		JPanel radioPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.add(radioPane, BorderLayout.NORTH);
		cardLayout = new CardLayout();
		cardPane = new JPanel(cardLayout);
		this.add(cardPane, BorderLayout.CENTER);

		ButtonGroup group = new ButtonGroup();
		radios = new JRadioButton[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// Cards are named by index, so radio i shows the pane added under the same name.
			final String card = String.valueOf(i);
			radios[i] = new JRadioButton(labels[i]);
			radios[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Switching radios also fires DESELECTED for the old one; only the newly
					// selected radio's event picks the card.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						cardLayout.show(cardPane, card);
					}
				}
			});
			group.add(radios[i]);
			radioPane.add(radios[i]);
			// panes needs at least as many entries as labels, or this throws
			// ArrayIndexOutOfBoundsException.
			cardPane.add(panes[i], card);
		}
		// With no labels nothing is selected and the card pane stays empty.
		if (radios.length > 0) {
			radios[0].setSelected(true);
		}
	}
}
