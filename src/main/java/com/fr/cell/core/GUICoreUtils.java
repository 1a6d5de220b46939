package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GUICoreUtils {

	private GUICoreUtils() {
	}

	/**
	 * Spreads the window over the screen, without its task bars.
	 */
	public static void setWindowFullScreen(Window window) {
		// The maximum window bounds leave out task bars on the default screen.
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setBounds(bounds);
	}

	/**
	 * Puts the window in the middle of the owner, or of the screen when the owner is null.
	 */
	public static void setWindowCenter(Window owner, Window window) {
		window.setLocationRelativeTo(owner);
	}

	/**
	 * Shows the popup at x, y of the invoker, moved left or up where it would leave the screen.
	 */
	public static void showPopupMenu(JPopupMenu popup, Component invoker, int x, int y) {
		// A popup cannot be shown on an invoker that is not on screen, so nothing happens.
		if (popup == null || !invoker.isShowing()) {
			return;
		}
		Dimension size = popup.getPreferredSize();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		java.awt.Point p = new java.awt.Point(x, y);
		SwingUtilities.convertPointToScreen(p, invoker);
		// With the screen ending at 1920 and the popup at screen x 1800, 200 wide, x moves 80
		// left.
		if (p.x + size.width > screen.x + screen.width) {
			// The shift is applied to invoker coordinates, which is what show() takes.
			x -= p.x + size.width - (screen.x + screen.width);
		}
		if (p.y + size.height > screen.y + screen.height) {
			y -= p.y + size.height - (screen.y + screen.height);
		}
		popup.show(invoker, x, y);
	}

	/**
	 * The component with its label on the left.
	 */
	public static JPanel createNamedPane(JComponent component, String label) {
		JPanel pane = new JPanel(new BorderLayout(4, 0));
		pane.add(new JLabel(label), BorderLayout.WEST);
		pane.add(component, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * The component in a row of its own, aligned as the FlowLayout alignment says.
	 */
	public static JPanel createFlowPane(JComponent component, int flowAlign) {
		JPanel pane = new JPanel(new FlowLayout(flowAlign));
		pane.add(component);
		return pane;
	}

	/**
	 * The component at that side (a BorderLayout constraint) of a new pane.
	 */
	public static JPanel createBorderPane(JComponent component, String constraint) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(component, constraint);
		return pane;
	}

	/**
	 * The text field of the spinner's default editor.
	 */
	public static JFormattedTextField getSpinnerTextField(JSpinner spinner) {
		// Throws ClassCastException for a spinner whose editor is not a JSpinner.DefaultEditor.
		return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
	}

	/**
	 * Enables or disables the component and everything in it.
	 */
	public static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		// Recurses into every nested container.
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				setEnabled(children[i], enabled);
			}
		}
	}

	/**
	 * A titled etched border; a null colour keeps the look's title colour.
	 */
	public static Border createTitledBorder(String title, Color titleColor) {
		TitledBorder border = BorderFactory.createTitledBorder(title);
		if (titleColor != null) {
			border.setTitleColor(titleColor);
		}
		return border;
	}

	/**
	 * The colour of the lines that go with titles and separate parts of a pane.
	 */
	public static Color getTitleLineBorderColor() {
		// A fixed grey, the same in every look and feel.
		return new Color(165, 172, 178);
	}

	/**
	 * The path from the root of the node's tree down to the node; null for a null node.
	 */
	public static TreePath getTreePath(TreeNode node) {
		if (node == null) {
			return null;
		}
		LinkedList<TreeNode> nodes = new LinkedList<TreeNode>();
		for (TreeNode n = node; n != null; n = n.getParent()) {
			// Walks up to the root, adding in front, so the path runs root first.
			nodes.addFirst(n);
		}
		return new TreePath(nodes.toArray());
	}

	/**
	 * A "Move Up" button that moves the selected row of the table's ListTableModel one row up and
	 * keeps it selected; it does nothing on the first row or without a selection.
	 */
	public static AbstractButton createMoveUpButton(JTable table) {
		return createMoveButton(table, -1, "Utils-Move_Up", "/com/fr/design/images/control/up.png");
	}

	/**
	 * A "Move Down" button, as createMoveUpButton but one row down.
	 */
	public static AbstractButton createMoveDownButton(JTable table) {
		return createMoveButton(table, 1, "Utils-Move_Down", "/com/fr/design/images/control/down.png");
	}

	private static AbstractButton createMoveButton(final JTable table, final int step, String textKey, String iconPath) {
		JButton button = new JButton(Inter.getLocText(textKey));
		button.setIcon(BaseUtils.readIcon(iconPath));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only list-backed models can be reordered; others leave the button doing nothing.
				if (!(table.getModel() instanceof ListTableModel)) {
					return;
				}
				ListTableModel model = (ListTableModel) table.getModel();
				List list = model.getList();
				int row = table.getSelectedRow();
				int target = row + step;
				// -1 means no row is selected. A target past either end leaves the list as it is.
				if (row < 0 || target < 0 || target >= list.size()) {
					return;
				}
				// Swaps in the model's own list, then tells the table.
				Collections.swap(list, row, target);
				model.fireTableDataChanged();
				// Selects the moved row again after the data changed event, which resets the
				// table's selection.
				table.getSelectionModel().setSelectionInterval(target, target);
			}
		});
		return button;
	}

	/**
	 * Asks for a new name in a modal dialog over the window, starting with the old name; a blank
	 * name or one of the names in the list is refused. Null when the dialog is cancelled.
	 */
	public static String popupRenameName(Window parent, String oldName, final List<String> names) {
		return popupName(parent, oldName, names, Inter.getLocText("Rename"));
	}

	/**
	 * Asks for a new name as popupRenameName does, starting with an empty field.
	 */
	public static String popupInputNewName(Window parent, List<String> names) {
		return popupName(parent, null, names, Inter.getLocText("Add"));
	}

	private static String popupName(Window parent, String oldName, final List<String> names, String title) {
		final JTextField field = new JTextField(oldName == null ? "" : oldName, 24);
		BasicPane pane = new BasicPane() {
			public void checkValid() throws Exception {
				// Checks the trimmed text, the same text that is returned.
				String name = field.getText().trim();
				if (name.length() == 0) {
					throw new Exception(Inter.getLocText("Utils-The_Name_Cannot_Be_Empty"));
				}
				// A null list refuses no name. The match is exact, so for a rename the unchanged
				// old name is refused if the list holds it.
				if (names != null && names.contains(name)) {
					throw new Exception("\"" + name + "\" " + Inter.getLocText("Utils-The_Name_has_been_existed") + ".");
				}
			}
		};
		pane.setLayout(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Inter.getLocText("Name") + ":"));
		pane.add(field);
		BasicDialog dialog = pane.showWindow(parent, title, 340, 120);
		dialog.setVisible(true);
		// Null unless the dialog ended with OK.
		return dialog.getReturnValue() == BasicDialog.OK_OPTION ? field.getText().trim() : null;
	}
}
