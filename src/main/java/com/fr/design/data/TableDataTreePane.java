/*
 * Builds a tree whose root holds one node per data set of the current TableDataOP, each with leaf
 * nodes for its column names as the current env reports them. populate sets the op and rebuilds
 * both the tree and the buttons' enabled state. Add, Edit, Remove and double-click all act through
 * the op and then call populate again, so the tree matches what the op stores. Editing goes
 * through NameTableDataDialog and renames before it puts.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.data.source.NameTableDataDialog;
import com.fr.design.gui.NameObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * A docking view of the designer: the data sets a TableDataOP gives, each with its column names,
 * and buttons that add, edit and remove them through NameTableDataDialog.
 */
public class TableDataTreePane extends JPanel {
	// the kinds of data set Add offers, with their names and icons
	private static final Class[] KINDS = {DBTableData.class, TextTableData.class, ExcelTableData.class,
			XMLTableData.class, EmbeddedTableData.class, ClassTableData.class};
	/**
	 * KIND_NAMES and KIND_ICONS run parallel to KINDS by index, so a new kind needs an entry in
	 * all three.
	 */
	private static final String[] KIND_NAMES = {"DS-Database_Query", "Text", "Excel", "DS-XML_TableData",
			"DS-Embedded_TableData", "DS-Class"};
	private static final String[] KIND_ICONS = {"/com/fr/design/images/data/database.png",
			"/com/fr/design/data/images/source/textDatasource.png", "/com/fr/design/images/m_file/excel.png",
			"/com/fr/design/images/data/xml.png", "/com/fr/design/images/data/dataTable.png",
			"/com/fr/design/data/images/source/classTableData.png"};

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Inter.getLocText("DS-TableData"));
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);
	private JButton addButton = new JButton(Inter.getLocText("Add"));
	private JButton editButton = new JButton(Inter.getLocText("Edit"));
	private JButton removeButton = new JButton(Inter.getLocText("Remove"));
	/**
	 * Null until populate gets an op. The constructor calls populate(null), so all three buttons
	 * start disabled.
	 */
	private TableDataOP op;

	public TableDataTreePane() {
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(removeButton);
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof NameObject) {
					// Only data-set nodes hold a NameObject; column leaves hold strings and keep
					// the default icon.
					setIcon(iconOf(((NameObject) userObject).getObject()));
				}
				return this;
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JPopupMenu menu = new JPopupMenu();
				for (int i = 0; i < KINDS.length; i++) {
					final Class kind = KINDS[i];
					JMenuItem item = new JMenuItem(Inter.getLocText(KIND_NAMES[i]), BaseUtils.readIcon(KIND_ICONS[i]));
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							try {
								// Each kind is made through its public no-argument constructor; if
								// that fails, the error is logged and no dialog opens. A null old
								// name makes edit pick a fresh name.
								edit(null, (TableData) kind.getConstructor().newInstance());
							} catch (Exception ex) {
								FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
							}
						}
					});
					menu.add(item);
				}
				menu.show(addButton, 0, addButton.getHeight());
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NameObject selected = selectedDataSet();
				if (selected != null) {
					edit(selected.getName(), (TableData) selected.getObject());
				}
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NameObject selected = selectedDataSet();
				if (selected != null && JOptionPane.showConfirmDialog(TableDataTreePane.this,
						Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// The op removes and saves; populate then reloads from the op, so the tree
					// shows the stored state.
					op.removeTableDataAction(selected.getName());
					populate(op);
				}
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				NameObject selected = selectedDataSet();
				// isEditable is checked here because the disabled Edit button does not guard
				// double-clicks. A selected data set exists only after populate got a non-null op.
				if (e.getClickCount() == 2 && selected != null && op.isEditable()) {
					edit(selected.getName(), (TableData) selected.getObject());
				}
			}
		});
		populate(null);
	}

	/**
	 * Shows the data sets that the op gives, with their column names.
	 */
	public void populate(TableDataOP op) {
		this.op = op;
		root.removeAllChildren();
		// With a null op the iterator stays null and the loop never runs, leaving only the root.
		for (Iterator<String> it = op == null ? null : op.getTableDataNameIterator(); it != null && it.hasNext();) {
			String name = it.next();
			TableData tableData = op.getTableData(name);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NameObject(name, tableData));
			// Without a current env no columns are asked for, and the data set shows with no
			// children.
			String[] columns = FRContext.getCurrentEnv() == null ? new String[0]
					: FRContext.getCurrentEnv().getTableColumnNames(tableData);
			for (int i = 0; i < columns.length; i++) {
				node.add(new DefaultMutableTreeNode(columns[i], false));
			}
			root.add(node);
		}
		treeModel.reload();
		// Row 0 is the root; expanding it shows the data-set names, with their columns collapsed.
		tree.expandRow(0);
		boolean editable = op != null && op.isEditable();
		addButton.setEnabled(editable);
		editButton.setEnabled(editable);
		removeButton.setEnabled(editable);
	}

	private NameObject selectedDataSet() {
		Object node = tree.getLastSelectedPathComponent();
		// A selected column leaf holds a string, so selecting a column counts as no selection.
		Object userObject = node == null ? null : ((DefaultMutableTreeNode) node).getUserObject();
		return userObject instanceof NameObject ? (NameObject) userObject : null;
	}

	/**
	 * Edits the data set of that name (null for a new one) in a NameTableDataDialog and keeps it
	 * after OK.
	 */
	private void edit(String oldName, TableData tableData) {
		NameObject<TableData> nameObject = new NameObject<TableData>(oldName == null ? newName() : oldName, tableData);
		NameTableDataDialog dialog = NameTableDataDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		// oldName is null for a new data set. isGlobal tells the dialog whether to check names
		// against the server's data sets.
		dialog.populate(nameObject, oldName, op.isGlobal());
		dialog.setVisible(true);
		// Cancelling leaves the op unchanged.
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		// The name and data set are read back from nameObject only after update.
		dialog.update();
		// Renaming first keeps the data set at its old position, and the put then replaces it
		// there instead of appending. For example, with [ds1, ds2] and ds1 renamed to sales, the
		// rename gives [sales, ds2] and the put replaces index 0.
		if (oldName != null && !oldName.equals(nameObject.getName())) {
			op.renameTableDataAction(oldName, nameObject.getName());
		}
		op.putTableDataAction(nameObject.getName(), nameObject.getObject());
		populate(op);
	}

	/**
	 * "ds" and the first number that makes a name not yet used.
	 */
	private String newName() {
		// For example, with ds1 and ds3 taken, ds1 is found and ds2 is not, so the result is
		// "ds2".
		for (int i = 1;; i++) {
			if (op.getTableData("ds" + i) == null) {
				return "ds" + i;
			}
		}
	}

	private static Icon iconOf(Object tableData) {
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i].isInstance(tableData)) {
				return BaseUtils.readIcon(KIND_ICONS[i]);
			}
		}
		// A data set of none of the listed kinds gets a null icon and shows without one.
		return null;
	}
}
