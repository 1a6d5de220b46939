package com.fr.design.gui.xcombox;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box whose list filters as the user types: it shows the items of the item
 * list that contain the typed text, ignoring case, and all of them when the text is empty. The
 * text typed is kept as it is, so a value that is not in the list may also be given.
 */
public class FilterComboBox extends JComboBox {
	private List<String> itemList = new ArrayList<String>();
	// the text the list was last filtered by
	private String filterText = "";

	public FilterComboBox() {
		setEditable(true);
		// The listener uses keyReleased, so the editor's text already holds the key typed.
		getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int code = e.getKeyCode();
				// these keys move in the list or close it; they type nothing
				if (code != KeyEvent.VK_UP && code != KeyEvent.VK_DOWN && code != KeyEvent.VK_PAGE_UP
						&& code != KeyEvent.VK_PAGE_DOWN && code != KeyEvent.VK_ENTER
						&& code != KeyEvent.VK_ESCAPE && code != KeyEvent.VK_TAB) {
					filter();
				}
			}
		});
	}

	/**
	 * Replaces the items with those of the list, all shown; the first is selected.
	 */
	public void setItemList(List<String> items) {
		// The list is copied, so later changes to the caller's list do not change the items.
		itemList = new ArrayList<String>(items);
		filterText = "";
		setModel(new DefaultComboBoxModel(itemList.toArray()));
	}

	/**
	 * Removes the items from the list as well as from the combo box.
	 */
	public void removeAllItems() {
		itemList.clear();
		filterText = "";
		super.removeAllItems();
	}

	/**
	 * Shows the items containing the text in the field, keeping the text, and drops the list down
	 * when there are any.
	 */
	private void filter() {
		Object item = getEditor().getItem();
		String text = item == null ? "" : item.toString();
		// Keys that change no text, such as left, right or Shift, leave the list as it is.
		if (text.equals(filterText)) {
			return;
		}
		filterText = text;
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < itemList.size(); i++) {
			// Case is ignored by lower-casing both sides in the default locale.
			if (itemList.get(i).toLowerCase().contains(text.toLowerCase())) {
				model.addElement(itemList.get(i));
			}
		}
		// The typed text stays the selection and so stays in the field, even when it matches no
		// item.
		model.setSelectedItem(text);
		// the new model sets the text again, which puts the caret at its end
		JTextComponent field = (JTextComponent) getEditor().getEditorComponent();
		int caret = field.getCaretPosition();
		setModel(model);
		field.setCaretPosition(Math.min(caret, field.getText().length()));
		// hidden first, so that the list is shown at the size of its new items
		hidePopup();
		// The popup is shown only while the box is on screen; showPopup needs it there.
		if (model.getSize() > 0 && isShowing()) {
			showPopup();
		}
	}
}
