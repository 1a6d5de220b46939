package com.fr.design.gui.controlpane;

import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.xlist.JNameEdList;
import com.fr.design.gui.xlist.ModNameActionListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of named items on the left, with add, remove, move up and move down buttons, and the
 * pane that edits the selected item on the right. The add button offers one entry per creator; a
 * new item is named after its creator's menu name and a number not yet used. Before another item
 * is shown, the edits of the shown one are written back through the update pane.
 */
public class JControlPane extends JPanel {
	private static final String SELECT_CARD = "SELECT";
	private static final String EDIT_CARD = "EDIT";

	private NameableCreator[] creators;
	private UpdatePane updatePane;
	private JNameEdList nameableList;
	private DefaultListModel listModel;
	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPane;
	private JButton addButton;
	private JButton removeButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	// the item that the update pane shows
	private Nameable editingNameable;

	public JControlPane(NameableCreator[] creators, UpdatePane updatePane, ListCellRenderer renderer) {
		this.creators = creators;
		this.updatePane = updatePane;
		this.setLayout(new BorderLayout(4, 0));

		nameableList = new JNameEdList();
		// Items are added, moved and removed through this DefaultListModel.
		listModel = (DefaultListModel) nameableList.getModel();
		if (renderer != null) {
			nameableList.setCellRenderer(renderer);
		}
		nameableList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the in-between events of a drag, so the pane writes back and refills once
				// for each settled selection.
				if (!e.getValueIsAdjusting()) {
					showSelected();
				}
			}
		});

		addButton = createButton("Add", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAddMenu();
			}
		});
		removeButton = createButton("Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		});
		moveUpButton = createButton("Utils-Move_Up", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelected(-1);
			}
		});
		moveDownButton = createButton("Utils-Move_Down", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelected(1);
			}
		});
		JPanel buttonPane = new JPanel(new GridLayout(2, 2, 2, 2));
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		buttonPane.add(moveUpButton);
		buttonPane.add(moveDownButton);

		JPanel listPane = new JPanel(new BorderLayout(0, 2));
		listPane.add(buttonPane, BorderLayout.NORTH);
		listPane.add(new JScrollPane(nameableList), BorderLayout.CENTER);
		listPane.setPreferredSize(new Dimension(200, 0));
		this.add(listPane, BorderLayout.WEST);

		cardPane = new JPanel(cardLayout);
		// html lets the hint wrap in a narrow pane
		JLabel hintLabel = new JLabel("<html>" + Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item") + ".</html>");
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cardPane.add(hintLabel, SELECT_CARD);
		cardPane.add(updatePane, EDIT_CARD);
		this.add(cardPane, BorderLayout.CENTER);

		checkButtonEnabled();
	}

	private JButton createButton(String textKey, ActionListener listener) {
		JButton button = new JButton(Inter.getLocText(textKey));
		button.setMargin(new Insets(2, 2, 2, 2));
		button.addActionListener(listener);
		return button;
	}

	/**
	 * One creator adds at once; several are offered in a menu under the add button.
	 */
	private void showAddMenu() {
		if (creators.length == 1) {
			addNameable(creators[0]);
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < creators.length; i++) {
			final NameableCreator creator = creators[i];
			JMenuItem item = new JMenuItem(creator.menuName(), creator.menuIcon());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addNameable(creator);
				}
			});
			popup.add(item);
		}
		popup.show(addButton, 0, addButton.getHeight());
	}

	private void addNameable(NameableCreator creator) {
		Nameable nameable = creator.createNameable();
		// Takes the lowest free number, so gaps are reused: with only "Item2" listed, the new item
		// is "Item1".
		nameable.setName(createUnrepeatedName(creator.menuName()));
		listModel.addElement(nameable);
		// Selecting the new item runs showSelected, which writes the previous item's edits back
		// before the pane shows the new one.
		nameableList.setSelectedIndex(listModel.size() - 1);
		nameableList.ensureIndexIsVisible(listModel.size() - 1);
	}

	private String createUnrepeatedName(String prefix) {
		// Always ends: with n items, one of the numbers 1 to n+1 is free.
		for (int count = 1;; count++) {
			String name = prefix + count;
			if (indexOfName(name) < 0) {
				return name;
			}
		}
	}

	private int indexOfName(String name) {
		for (int i = 0; i < listModel.size(); i++) {
			// Comparing from name keeps items whose name is null from throwing.
			if (name.equals(((Nameable) listModel.get(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	private void removeSelected() {
		int index = nameableList.getSelectedIndex();
		if (index < 0) {
			return;
		}
		int result = JOptionPane.showConfirmDialog(this,
				Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
				Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
		if (result != JOptionPane.OK_OPTION) {
			return;
		}
		// the removed item's pending edits are dropped with it
		editingNameable = null;
		// Cleared before removing, because removing the selected row changes the selection.
		// showSelected would otherwise write the pane into the removed item.
		listModel.remove(index);
		if (listModel.size() > 0) {
			// Selects the item that took the removed place, or the new last one: removing index 2
			// of 3 selects index 1.
			nameableList.setSelectedIndex(Math.min(index, listModel.size() - 1));
		} else {
			// Emptying the list fires no selection change, so the hint card and the buttons are
			// updated here.
			showSelected();
		}
	}

	private void moveSelected(int offset) {
		int index = nameableList.getSelectedIndex();
		int target = index + offset;
		if (index < 0 || target < 0 || target >= listModel.size()) {
			return;
		}
		Object moved = listModel.get(index);
		// The selection then moves with the item. showSelected finds the same object as
		// editingNameable, so it neither writes back nor refills the pane.
		listModel.set(index, listModel.get(target));
		listModel.set(target, moved);
		nameableList.setSelectedIndex(target);
	}

	private void showSelected() {
		Nameable selected = (Nameable) nameableList.getSelectedValue();
		// Compared by identity, so selecting the shown item again keeps its unsaved edits in the
		// pane.
		if (selected != editingNameable) {
			if (editingNameable != null) {
				// The pane still holds the previous item, so its edits go back before the pane is
				// filled with the next.
				updatePane.update();
			}
			editingNameable = selected;
			if (selected != null) {
				updatePane.populate(selected);
			}
		}
		cardLayout.show(cardPane, selected == null ? SELECT_CARD : EDIT_CARD);
		checkButtonEnabled();
	}

	/**
	 * Remove needs a selected item, move up an item below the first, move down one above the last.
	 */
	public void checkButtonEnabled() {
		int index = nameableList.getSelectedIndex();
		removeButton.setEnabled(index >= 0);
		moveUpButton.setEnabled(index > 0);
		moveDownButton.setEnabled(index >= 0 && index < listModel.size() - 1);
	}

	/**
	 * Shows these items, the first one selected; the items shown before are dropped.
	 */
	public void populate(Nameable[] nameables) {
		nameableList.stopEditing();
		// Cleared before the list is emptied, so the selection change that clearing fires does not
		// write the pane into a dropped item.
		editingNameable = null;
		listModel.clear();
		for (int i = 0; i < nameables.length; i++) {
			listModel.addElement(nameables[i]);
		}
		if (nameables.length > 0) {
			nameableList.setSelectedIndex(0);
		} else {
			// An empty array fires no selection change, so the hint card and the buttons are set
			// here.
			showSelected();
		}
	}

	/**
	 * Writes the shown item's edits back and returns the items in list order.
	 */
	public Nameable[] update() {
		nameableList.stopEditing();
		if (editingNameable != null) {
			// With nothing shown the pane holds no item, so there is nothing to write back.
			updatePane.update();
		}
		Nameable[] nameables = new Nameable[listModel.size()];
		listModel.copyInto(nameables);
		return nameables;
	}

	/**
	 * Writes the shown item's edits back and shows it again.
	 */
	public void refreshCurrentUpdatePane() {
		if (editingNameable != null) {
			updatePane.update();
			// Refilling shows the item as it stands after the write-back.
			updatePane.populate(editingNameable);
		}
	}

	/**
	 * Refuses an item without a name and a name that two items have.
	 */
	public void checkNames() throws Exception {
		Set<String> names = new HashSet<String>();
		// Calls update, so the shown item's edits are written back even when the check throws.
		Nameable[] nameables = update();
		for (int i = 0; i < nameables.length; i++) {
			String name = nameables[i].getName();
			// Blank names are refused. Duplicates compare exactly, so "a" and "a " are two
			// different names.
			if (name == null || name.trim().length() == 0) {
				throw new Exception(Inter.getLocText("Utils-The_Name_Cannot_Be_Empty"));
			}
			if (!names.add(name)) {
				throw new Exception(name + Inter.getLocText("Error_TableDataNameRepeat"));
			}
		}
	}

	/**
	 * The list of the items.
	 */
	public JList getNameableList() {
		return nameableList;
	}

	public void setSelectedName(String name) {
		int index = indexOfName(name);
		// An unknown name leaves the selection as it is.
		if (index >= 0) {
			nameableList.setSelectedIndex(index);
			nameableList.ensureIndexIsVisible(index);
		}
	}

	public void setJNameEdListHasIcon(boolean hasIcon) {
		nameableList.setHasIcon(hasIcon);
	}

	public void addModNameActionListener(ModNameActionListener listener) {
		nameableList.addModNameActionListener(listener);
	}
}
