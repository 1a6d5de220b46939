package com.fr.design.gui.xlist;

import com.fr.base.Nameable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * A list of Nameable items whose names are edited in place: a double click on an item opens a
 * text field over it, Enter or leaving the field keeps the new name, Escape drops it. An empty
 * name is refused and the item keeps its old one.
 */
public class JNameEdList extends JList {
	private boolean hasIcon = false;
	private JTextField editor;
	/**
	 * -1 whenever no editor is open.
	 */
	private int editingIndex = -1;
	private List<ModNameActionListener> modNameListeners = new ArrayList<ModNameActionListener>();

	public JNameEdList() {
		this(new Nameable[0]);
	}

	public JNameEdList(Nameable[] items) {
		// Must be a DefaultListModel: stopEditing casts the model to it to write the new name.
		super(new DefaultListModel());
		DefaultListModel model = (DefaultListModel) getModel();
		for (int i = 0; i < items.length; i++) {
			model.addElement(items[i]);
		}
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Nameable) {
					setText(((Nameable) value).getName());
				}
				return this;
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					int index = locationToIndex(e.getPoint());
					// The bounds test keeps a double click below the last row from editing the
					// last item.
					if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
						editItemAt(index);
					}
				}
			}
		});
	}

	/**
	 * Whether the renderer draws an icon before the name; the editor then starts after the icon.
	 */
	public void setHasIcon(boolean hasIcon) {
		this.hasIcon = hasIcon;
	}

	public void addModNameActionListener(ModNameActionListener listener) {
		modNameListeners.add(listener);
	}

	/**
	 * Opens the name editor over the item at the index.
	 */
	public void editItemAt(int index) {
		// Any open edit is kept first, so at most one editor is ever open.
		stopEditing();
		Rectangle bounds = getCellBounds(index, index);
		if (bounds == null) {
			return;
		}
		Nameable item = (Nameable) getModel().getElementAt(index);
		int indent = hasIcon ? iconIndent(item, index) : 0;
		editingIndex = index;
		editor = new JTextField(item.getName());
		editor.setBounds(bounds.x + indent, bounds.y, bounds.width - indent, bounds.height);
		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
			}
		});
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				stopEditing();
			}
		});
		editor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// Drops the text: the item keeps its old name. removeEditor clears the editor
					// first, so the focusLost that follows the removal finds nothing to keep.
					removeEditor();
				}
			}
		});
		add(editor);
		editor.selectAll();
		editor.requestFocusInWindow();
		repaint();
	}

	/**
	 * Closes the editor and gives its text to the item, unless the text is empty.
	 */
	public void stopEditing() {
		if (editor == null) {
			return;
		}
		String newName = editor.getText();
		// Read before removeEditor, which resets both.
		int index = editingIndex;
		// Removing the focused field fires focusLost and so stopEditing again. That call returns
		// at the null check because the editor is already cleared.
		removeEditor();
		DefaultListModel model = (DefaultListModel) getModel();
		// The model may have shrunk while editing. A blank or whitespace-only name is refused,
		// while a non-blank name is kept untrimmed.
		if (index < 0 || index >= model.size() || newName.trim().length() == 0) {
			return;
		}
		Nameable item = (Nameable) model.get(index);
		String oldName = item.getName();
		// An unchanged name tells no listener.
		if (newName.equals(oldName)) {
			return;
		}
		item.setName(newName);
		// Setting the same object again makes the model fire a change, so the list repaints the
		// new name.
		model.set(index, item);
		// Listeners hear after the model holds the new name, in the order they were added.
		for (int i = 0; i < modNameListeners.size(); i++) {
			modNameListeners.get(i).nameModed(index, oldName, newName);
		}
	}

	private void removeEditor() {
		if (editor == null) {
			return;
		}
		JTextField oldEditor = editor;
		// Cleared before remove, because removing the focused field calls stopEditing, which must
		// find no editor.
		editor = null;
		editingIndex = -1;
		remove(oldEditor);
		repaint();
	}

	private int iconIndent(Nameable item, int index) {
		// Asks the renderer how it draws this row. For example, a 16-pixel icon with a gap of 4
		// starts the editor 20 pixels in.
		Component c = getCellRenderer().getListCellRendererComponent(this, item, index, false, false);
		if (c instanceof JLabel && ((JLabel) c).getIcon() != null) {
			return ((JLabel) c).getIcon().getIconWidth() + ((JLabel) c).getIconTextGap();
		}
		return 0;
	}
}
