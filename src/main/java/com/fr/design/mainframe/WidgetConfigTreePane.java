package com.fr.design.mainframe;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.WidgetManager;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.actions.server.WidgetManagerAction;
import com.fr.design.data.EnvWidgetConfigOP;
import com.fr.design.gui.NameObject;
import com.fr.dialog.BaseDialog;
import com.fr.report.web.ui.WidgetConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The widget library view of the designer: a tree of the names of the widgets defined on the
 * server, under one root. A double click on a widget edits it, its popup menu removes it; either
 * is saved at once.
 */
public class WidgetConfigTreePane extends JPanel {
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Inter.getLocText("ServerM-Widget_Manager"));
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);

	public WidgetConfigTreePane() {
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.addMouseListener(new MouseAdapter() {
			// Checked on both press and release because which one is the popup trigger differs by
			// platform.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			public void mouseClicked(MouseEvent e) {
				String name = nameAt(e);
				if (name != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					edit(name);
				}
			}
		});
	}

	/**
	 * Shows the widgets that the op gives.
	 */
	public void populate(EnvWidgetConfigOP op) {
		root.removeAllChildren();
		// A null op leaves only the root.
		String[] names = op == null ? new String[0] : op.getWidgetConfigNames();
		for (int i = 0; i < names.length; i++) {
			// false: a widget node allows no children, so it is always a leaf.
			root.add(new DefaultMutableTreeNode(names[i], false));
		}
		treeModel.reload();
		// Row 0 is the root; expanding it shows the widget names.
		tree.expandRow(0);
	}

	/**
	 * The name of the widget at the mouse, which is selected then, or null.
	 */
	private String nameAt(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// Two components means root plus one widget; a click on the root gives null.
		if (path == null || path.getPathCount() != 2) {
			return null;
		}
		// Selected first, so the widget being edited or removed is highlighted.
		tree.setSelectionPath(path);
		return (String) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	private void showPopup(MouseEvent e) {
		final String name = e.isPopupTrigger() ? nameAt(e) : null;
		if (name == null) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		JMenuItem removeItem = new JMenuItem(Inter.getLocText("Remove"));
		removeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
						Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item"), Inter.getLocText("Remove"),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// The tree is not reloaded here; the removed name stays shown until populate
					// is called again.
					FRContext.getWidgetManager().removeWidgetConfig(name);
					WidgetManagerAction.saveWidgetManager();
				}
			}
		});
		popup.add(removeItem);
		GUICoreUtils.showPopupMenu(popup, tree, e.getX(), e.getY());
	}

	/**
	 * Edits the widget in a NameWidgetConfigDialog; OK puts it back under its name, which may be a
	 * new one, and saves.
	 */
	private void edit(String name) {
		WidgetManager manager = FRContext.getWidgetManager();
		WidgetConfig config = manager.getWidgetConfig(name);
		if (config == null) {
			return;
		}
		NameWidgetConfigDialog dialog = NameWidgetConfigDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(new NameObject<WidgetConfig>(name, config), name);
		dialog.setVisible(true);
		// The return value is read once setVisible(true) has returned.
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			NameObject<WidgetConfig> no = dialog.update();
			// On a rename the old entry is removed, so the widget is not kept under both names.
			if (!name.equals(no.getName())) {
				manager.removeWidgetConfig(name);
			}
			manager.putWidgetConfig(no.getName(), no.getObject());
			WidgetManagerAction.saveWidgetManager();
		}
	}
}
