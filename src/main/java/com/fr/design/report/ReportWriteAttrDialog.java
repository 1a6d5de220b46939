/*
 * Builds a modal dialog for editing a report's write attributes: an ordered list of named
 * submitters on one tab and a list of verify formulas with error messages on the other. `populate`
 * copies a report's `ReportWriteAttr` into both tab panes, and `update` clears the attribute's
 * lists and refills them from the panes in row order. `SubmiterListPane` edits the selected
 * submitter on a card chosen by its type. The built-in SQL card keeps column rows in
 * `KeyColumnNameValueTableModel` and rebuilds its preview from a temporary submitter after each
 * change. Its "smart add cells" step hides this dialog while the user picks cells in the report
 * being edited.
 */
package com.fr.design.report;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.DateUtils;
import com.fr.base.core.list.IntList;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.GUIUtils;
import com.fr.cell.ReportPane;
import com.fr.cell.core.ArrayTableModel;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.ListTableModel;
import com.fr.cell.core.ModLineBorder;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.db.dml.Table;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.DatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.data.source.sqlEditor.SQLTextPane;
import com.fr.design.gui.ClassNameSelectDialog;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.core.ConditionValuePane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xcombox.FilterComboBox;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.ValueEditorPane;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.dialog.DialogActionListener;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.write.BuiltInSQLSubmiter;
import com.fr.report.write.ClassSubmiter;
import com.fr.report.write.FreeSQLSubmiter;
import com.fr.report.write.Submiter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.config.ColumnConfig;
import com.fr.report.write.config.DMLConfig;
import com.fr.report.write.config.IntelliDMLConfig;

import de.muntjak.tinylookandfeel.TinyComboBoxUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Holds two tab panes that are made once in `initComponents` and reused by every `populate`,
 * `update` and `checkValid` call.
 */
public class ReportWriteAttrDialog extends BaseDialog {

	private SubmiterListPane submiterListPane;
	private ValueVerifierEditPane valueVerifierEditPane;

	/**
	 * 显示填报属性对话框
	 * 
	 * @param parent 父窗口
	 * 
	 */
	public static ReportWriteAttrDialog showWindow(Window parent) {
		// The parent must be a `Frame` or a `Dialog`. Any other kind of `Window` fails the cast in
		// the else branch.
		if (parent instanceof Frame) {
			return new ReportWriteAttrDialog((Frame) parent);
		} else {
			return new ReportWriteAttrDialog((Dialog) parent);
		}
	}


	/**
	 * Both constructors build the whole UI as soon as the base dialog exists, so the panes are
	 * ready before any `populate` call.
	 */
	protected ReportWriteAttrDialog(Frame parent) {
		super(parent);
		initComponents();
	}


	protected ReportWriteAttrDialog(Dialog parentDialog) {
		super(parentDialog);
		initComponents();
	}


	/**
	 * Lays out the tabs in the centre and the base dialog's button row at the bottom. The size is
	 * set before centring, so the window is centred at 700x540.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel rootPane = (JPanel) this.getContentPane();
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		rootPane.add(tabbedPane, BorderLayout.CENTER);

		this.submiterListPane = new SubmiterListPane();
		this.valueVerifierEditPane = new ValueVerifierEditPane();

		tabbedPane.addTab(Inter.getLocText("Submit"), this.submiterListPane);
		tabbedPane.addTab(Inter.getLocText("Verify-Data_Verify"), this.valueVerifierEditPane);

		rootPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("ReportD-Report_Write_Attributes"));
		setSize(700, 540);
		// Because the dialog is modal, showing it blocks the caller until it closes.
		setModal(true);

		GUIUtils.centerWindow(this);

	}


	/**
	 * A null report is ignored. A report with no write attribute is shown through a new, empty
	 * attribute that is not stored back, so only showing the dialog leaves the report unchanged.
	 */
	public void populate(Report report) {
		if (report == null) {
			return;
		}

		ReportWriteAttr rwAttr = report.getReportWriteAttr();
		if (rwAttr == null) {
			rwAttr = new ReportWriteAttr();
		}
		this.submiterListPane.populate(rwAttr);
		this.valueVerifierEditPane.populate(rwAttr);
	}


	/**
	 * Unlike `populate`, this attaches a new attribute when the report has none, so the edits are
	 * kept.
	 */
	public void update(Report report) {
		if (report == null) {
			return;
		}

		ReportWriteAttr rwAttr = report.getReportWriteAttr();
		if (rwAttr == null) {
			rwAttr = new ReportWriteAttr();
			report.setReportWriteAttr(rwAttr);
		}

		// Each pane clears its own part of the attribute before refilling it, so any submitters or
		// verifiers already there are replaced rather than merged.
		this.submiterListPane.update(rwAttr);
		this.valueVerifierEditPane.update(rwAttr);
	}

	/**
	 * Refuses a class submitter whose class can not be found or does not implement Submiter.
	 */
	public void checkValid() throws Exception {
		// The first class submitter that fails ends the check with an exception whose message can
		// be shown to the user.
		this.submiterListPane.checkValid();
	}

	/**
	 * Edits the verify list as a two-column table of formula text and error message, backed by an
	 * `ArrayTableModel` of `Object[]` rows.
	 */
	private class ValueVerifierEditPane extends JPanel {
		private TableEditorPane tableEditorPane;

		/**
		 * The localized column titles are looked up once per pane and are used both for the
		 * editor's header and for its model.
		 */
		private final String[] columnNames = new String[] {
				Inter.getLocText("Verify-Verify_Formula"),
				Inter.getLocText("Verify-Error_Information")
		};


		public ValueVerifierEditPane() {
			this.setLayout(new BorderLayout(4, 4));
			// `TableEditorPane` provides the add, delete, move and formula buttons that act on the
			// edit table.
			this.tableEditorPane = new TableEditorPane(
					columnNames,
					new int[] {TableEditorPane.ADDTWOSTYLE, TableEditorPane.DELETESTYLE,
                            TableEditorPane.MOVEUPSTYLE, TableEditorPane.MOVEDOWNSTYLE, TableEditorPane.FORMULASTYLE});

			this.add(this.tableEditorPane, BorderLayout.CENTER);

			// `populate` later casts the table's model back to `ArrayTableModel`, so the model set
			// here must stay of that type.
			ArrayTableModel tableModel = new ArrayTableModel(columnNames);

			this.tableEditorPane.getEditTable().setModel(tableModel);
		}


		/**
		 * With a null attribute, the table is handed to the editor as it is. Otherwise each
		 * verifier that has a formula is appended as a row, and verifiers without a formula are
		 * skipped.
		 */
		public void populate(ReportWriteAttr rwAttr) {
			ArrayTableModel tableModel = (ArrayTableModel) this.tableEditorPane.getEditTable().getModel();
			if (rwAttr == null) {
				this.tableEditorPane.populate(tableModel);
				return;
			}

			final int valueVerifierCount = rwAttr.getValueVerifierCount();
			for (int i = 0; i < valueVerifierCount; i++) {
				final Formula formula = rwAttr.getValueVerifier(i).getFormula();
				if (formula == null) {
					continue;
				}

				// Drops the first character of the formula content, so content "=A1>0" shows as
				// "A1>0". The content must be at least one character long, or `substring` throws.
				String condition = formula.getContent().substring(1);
				String message = rwAttr.getValueVerifier(i).getMessage();
				Object value[] = new Object[] {condition, message};
				// Rows are added to the model's backing list directly, so the table does not learn
				// of them until the event below is fired.
				tableModel.getList().add(value);
			}
			// A single data-changed event makes the table redraw every appended row at once.
			tableModel.fireTableDataChanged();
		}


		/**
		 * Takes the edited model from the editor, empties the attribute's verifiers, then adds one
		 * verifier per row in table order.
		 */
		public void update(ReportWriteAttr rwAttr) {
			ListTableModel tableModel = this.tableEditorPane.update();
			rwAttr.clearValueVerifiers();

			for (int i = 0; i < tableModel.getRowCount(); i++) {
				// Only `Object[]` rows are read. A row whose formula cell is null is dropped, and
				// a null message stays null.
				if (tableModel.getList().get(i) instanceof Object[]) {
					final Object value[] = (Object[]) tableModel.getList().get(i);

					if (value[0] != null) {
						rwAttr.addValueVerifier(new ValueVerifier(readValueVerifyObject(value[0]), readValueVerifyObject(value[1])));
					}
				}
			}
		}


		/**
		 * 读取验证数据对象
		 * 
		 * @param obj 验证数据对象
		 * 
		 */
		private String readValueVerifyObject(Object obj) {
			// Passes null through unchanged and turns any other cell value into its `toString`
			// text.
			if (obj == null) {
				return null;
			}
			return obj.toString();
		}
	}

	/**
	 * Wraps a column row's value, which may be a cell reference, a date, text or null. Two
	 * wrappers are equal when their objects are equal under `ComparatorUtils`.
	 */
	private static class ColumnValue {
		private Object obj;


		private ColumnValue(Object obj) {
			this.obj = obj;
		}


		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ColumnValue)) {
				return false;
			}

			return ComparatorUtils.equals(this.obj, ((ColumnValue) obj).obj);
		}
	}

	/**
	 * Wraps a column name so that the column combo and the smart-add list can hold names as their
	 * own type. Equality compares the names, which lets smart add find existing rows for a
	 * selected column.
	 */
	private static class ColumnName {
		private String name;


		private ColumnName(String name) {
			this.name = name;
		}


		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ColumnName)) {
				return false;
			}

			return ComparatorUtils.equals(this.name, ((ColumnName) obj).name);
		}
	}

	/**
	 * One row of the built-in SQL column table: key flag, column, value and skip-unmodified flag.
	 * The table model and the listeners change these fields in place.
	 */
	private static class KeyColumnNameValue {
		private boolean isKey = false;
		private ColumnName cn;
		private ColumnValue cv;
		private boolean skip = false;


		public KeyColumnNameValue(boolean isKey, ColumnName cn, ColumnValue cv, boolean skip) {
			this.isKey = isKey;
			this.cn = cn;
			this.cv = cv;
			this.skip = skip;
		}


		/**
		 * Prefixes key rows with "* " before the column and value parts.
		 */
		public String toString() {
			return (isKey ? "* " : "") + this.cn + ":" + this.cv;
		}
	}

	/**
	 * Backs the column table with a list of rows. Columns 0 to 3 are key, column, value and
	 * skip-unmodified, and `getValueAt`, `setValueAt` and `getColumnClass` use the same index
	 * order.
	 */
	private static class KeyColumnNameValueTableModel extends AbstractTableModel {
		String columnNames[] = new String[] {
				Inter.getLocText("RWA-Key"),
				Inter.getLocText("Column"),
				Inter.getLocText("Value"),
				Inter.getLocText("RWA-Skip_Unmodified")
		};
		private List<KeyColumnNameValue> keyColumnNameValueList = new ArrayList<KeyColumnNameValue>();


		public KeyColumnNameValueTableModel() {
		}


		public String getColumnName(int column) {
			return this.columnNames[column];
		}


		public int getColumnCount() {
			return this.columnNames.length;
		}


		public int getRowCount() {
			return this.keyColumnNameValueList.size();
		}


		public Object getValueAt(int rowIndex, int columnIndex) {
			KeyColumnNameValue kcnv = this.keyColumnNameValueList.get(rowIndex);
			switch (columnIndex) {
				case 0:
					// The booleans are boxed because columns 0 and 3 declare `Boolean.class`,
					// which lets `JTable` draw them with its default check box.
					return Boolean.valueOf(kcnv.isKey);
				case 1:
					return kcnv.cn;
				case 2:
					return kcnv.cv;
				case 3:
					return Boolean.valueOf(kcnv.skip);
				default:
					return null;
			}
		}


		/**
		 * A value of the wrong type for its column is ignored, so a String given for column 1
		 * leaves the row unchanged. Column 1 takes only a `ColumnName` and column 2 only a
		 * `ColumnValue`.
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			KeyColumnNameValue kcnv = this.keyColumnNameValueList.get(rowIndex);
			if (columnIndex == 0 && value instanceof Boolean) {
				kcnv.isKey = ((Boolean) value).booleanValue();
			} else if (columnIndex == 1 && value instanceof ColumnName) {
				kcnv.cn = (ColumnName) value;
			} else if (columnIndex == 2 && value instanceof ColumnValue) {
				kcnv.cv = (ColumnValue) value;
			} else if (columnIndex == 3 && value instanceof Boolean) {
				kcnv.skip = ((Boolean) value).booleanValue();
			}
		}


		/**
		 * The declared classes let `JTable` choose its default check box for columns 0 and 3.
		 * Columns 1 and 2 get their renderers and editors from `BuildInSQLPane`.
		 */
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case 0:
					return Boolean.class;
				case 1:
					return ColumnName.class;
				case 2:
					return ColumnValue.class;
				case 3:
					return Boolean.class;
				default:
					return String.class;
			}
		}


		/**
		 * Every cell is editable. Whether a click starts editing is left to the editors installed
		 * on each column.
		 */
		public boolean isCellEditable(int row, int col) {
			return true;
		}


		/**
		 * None of the list mutators fire table events, so each caller ends with
		 * `fireTableDataChanged` to repaint.
		 */
		public void addKeyColumnNameValue(KeyColumnNameValue kcnv) {
			this.keyColumnNameValueList.add(kcnv);
		}


		/**
		 * The index must be within the list. Callers that remove several rows go from the highest
		 * index down so the indices they still hold stay valid.
		 */
		public void removeKeyColumnNameValue(int index) {
			this.keyColumnNameValueList.remove(index);
		}


		public KeyColumnNameValue getKeyColumnNameValue(int index) {
			return this.keyColumnNameValueList.get(index);
		}


		public void removeAllKeyColumnNameValue() {
			this.keyColumnNameValueList.clear();
		}


		public void setKeyColumnNameValue(int i, KeyColumnNameValue kcnv) {
			this.keyColumnNameValueList.set(i, kcnv);
		}
	}

	/**
	 * A small modal dialog around a `ConditionValuePane` that edits one column value. Call
	 * `populate` with the current value before showing it and `update` after OK to read the
	 * result.
	 */
	private static class ColumnValueDialog extends BaseDialog {
		private ConditionValuePane cvPane;


		public ColumnValueDialog(Frame parent) {
			super(parent);
			initComponents();
		}


		public ColumnValueDialog(Dialog parent) {
			super(parent);
			initComponents();
		}


		protected void initComponents() {
			super.initComponents();
			JPanel contentPane = (JPanel) this.getContentPane();
			contentPane.setLayout(new BorderLayout());
			this.cvPane = new ConditionValuePane(ValueEditorPane.EXTENDED_TYPES);
			contentPane.add(this.cvPane, BorderLayout.NORTH);
			contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			setModal(true);
			setSize(340, 110);
			setTitle(Inter.getLocText("Values"));
			// Centring follows `setSize`, so the dialog is placed at its final 340x110 size over
			// its owner.
			GUICoreUtils.setWindowCenter(this.getOwner(), this);
		}


		public Object update() {
			return this.cvPane.update();
		}


		public void populate(Object value) {
			this.cvPane.populate(value);
		}
	}


	/**
	 * Lists the report's submitters in a `JControlPane` and edits the selected one on a
	 * `SubmiterCardPane`. The order of the entries is the order in which submitters are written
	 * back.
	 */
	private class SubmiterListPane extends JPanel {
	    
		private JControlPane controlPane;
		
	    /**
	     * Each creator gives a new entry an empty name and a fresh submitter of its kind. All
	     * three creators use the same menu icon.
	     */
	    NameableCreator RWA_BuildIn_SQL = new AbstractNameableCreator() {

			public Nameable createNameable() {
				return new NameObject("", new BuiltInSQLSubmiter());
			}

			public String menuName() {
				return Inter.getLocText("RWA-BuildIn_SQL");
			}

			public Icon menuIcon() {
				return BaseUtils.readIcon("/com/fr/web/images/reportlet.png");
			}
			
		};
		
	    NameableCreator RWA_Free_SQL = new AbstractNameableCreator() {

			public Nameable createNameable() {
				return new NameObject("", new FreeSQLSubmiter());
			}

			public String menuName() {
				return Inter.getLocText("RWA-Free_SQL");
			}

			public Icon menuIcon() {
				return BaseUtils.readIcon("/com/fr/web/images/reportlet.png");
			}
			
		};
		
	    NameableCreator RWA_Class = new AbstractNameableCreator() {

			public Nameable createNameable() {
				return new NameObject("", new ClassSubmiter());
			}

			public String menuName() {
				return Inter.getLocText("RWA-Class");
			}

			public Icon menuIcon() {
				return BaseUtils.readIcon("/com/fr/web/images/reportlet.png");
			}
			
		};
		
	    /**
	     * Shows each entry as its 1-based position and its name, so index 0 named "a" reads "1.
	     * a". Entries holding any other kind of object keep the default text.
	     */
	    ListCellRenderer submiterCellRenderer = new DefaultListCellRenderer() {

	        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	            if (value instanceof NameObject) {
	            	NameObject submiterNameObject = (NameObject) value;
	            	
	            	Object submiter = submiterNameObject.getObject();
	            	if (submiter instanceof ClassSubmiter) {
		            	this.setText("" + (index + 1) + ". " + submiterNameObject.getName());
		            } else if (submiter instanceof BuiltInSQLSubmiter) {
		            	this.setText("" + (index + 1) + ". " + submiterNameObject.getName());
		            } else if (submiter instanceof FreeSQLSubmiter) {
		            	this.setText("" + (index + 1) + ". " + submiterNameObject.getName());
		            }
	            }
	            return this;
	        }
	        
	    };


		public SubmiterListPane() {
            this.setLayout(new BorderLayout());
        	
            // Each kind of submitter is offered for new entries and edited on its own card.
            controlPane = new JControlPane(new NameableCreator[] {RWA_BuildIn_SQL, RWA_Free_SQL, RWA_Class}, new SubmiterCardPane(), submiterCellRenderer);
			this.add(controlPane, BorderLayout.CENTER);
			
			// Called once the control pane holds its creators, so its buttons start in the right
			// enabled state.
			controlPane.checkButtonEnabled();
		}


		/**
		 * Builds one name/submitter pair per index, taking the name and the submitter from the
		 * same position, so the list order matches the attribute. A null attribute leaves the list
		 * unchanged.
		 */
		public void populate(ReportWriteAttr reportWriteAttr) {
            if (reportWriteAttr == null) {
                return;
            }

			final List list = new ArrayList();
			final int submiterCount = reportWriteAttr.getSubmiterCount();
			for (int i = 0; i < submiterCount; i++) {
				Submiter submiter = reportWriteAttr.getSubmiter(i);
				String submiterName = reportWriteAttr.getSubmiterName(i);

				list.add(new NameObject(submiterName, submiter));
			}

			// The `NameObject[]` array is passed where `Nameable[]` is expected, which array
			// covariance allows.
			controlPane.populate((Nameable[]) list.toArray(new NameObject[list.size()]));
		}


		/**
		 * Copies the current entries into a `NameObject` array, then clears the attribute and adds
		 * each name/submitter pair in list order. An entry that is not a `NameObject` would fail
		 * the array copy with `ArrayStoreException`.
		 */
		public void update(ReportWriteAttr reportWriteAttr) {
		    Nameable[] nameables = controlPane.update();
		    NameObject[] nameObjects = new NameObject[nameables.length];
		    Arrays.asList(nameables).toArray(nameObjects);
			reportWriteAttr.clearSubmiters();
			for (int i = 0; i < nameObjects.length; i++) {
				NameObject no = nameObjects[i];
				reportWriteAttr.addSubmiter(no.getName(), (Submiter)no.getObject());
			}
		}


		/**
		 * Throws with a message for the first class submitter whose class is missing or is not a
		 * Submiter.
		 */
		public void checkValid() throws Exception {
			// Reads the current entries and checks only class submitters. The other kinds are
			// skipped.
			Nameable[] nameables = controlPane.update();
			for (int i = 0; i < nameables.length; i++) {
				Object submiter = ((NameObject) nameables[i]).getObject();
				if (!(submiter instanceof ClassSubmiter)) {
					continue;
				}
				// A null class name is looked up as the empty string.
				String className = ((ClassSubmiter) submiter).getClassName() == null ? "" : ((ClassSubmiter) submiter).getClassName();
				Class submiterClass;
				try {
					submiterClass = FRCoreContext.classForName(className);
				} catch (ClassNotFoundException e) {
					// The thrown message ends with the quoted name, so a missing "com.x.Foo" is
					// reported as ... "com.x.Foo".
					throw new Exception(Inter.getLocText("RWA-Class_Not_Found") + " \"" + className + "\"");
				}
				// `isAssignableFrom` accepts `Submiter` itself and any class that implements it or
				// extends an implementation.
				if (!Submiter.class.isAssignableFrom(submiterClass)) {
					throw new Exception(Inter.getLocText("Function-The_class_must_implement_the_interface") + "\"com.fr.report.write.Submiter\"");
				}
			}
		}


		/**
		 * Edits a class submitter's class name through a text field, with a chooser button and
		 * three hint lines below it.
		 */
		private class ClassPane extends JPanel {
			private JTextField classNameTextField;


			public ClassPane() {
				this.setLayout(LayoutFactory.createBorderLayout());
				this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

				// Four rows and two columns, every size given as `p`, for the field row and the
				// three hint rows.
				final double p = -2.0;
				final double[] rowSize = {p, p, p, p};
				final double[] colSize = {p, p};

				JPanel classNameFieldPane = new JPanel();
				classNameFieldPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
				this.classNameTextField = new JTextField(28);
				classNameFieldPane.add(this.classNameTextField);

				final JButton chooseButton = new JButton(Inter.getLocText("Select"));
				// Gives the button the text field's height so the two sit level in the flow row.
				chooseButton.setPreferredSize(new Dimension(chooseButton.getPreferredSize().width, this.classNameTextField.getPreferredSize().height));
				classNameFieldPane.add(chooseButton);

				chooseButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The cast requires this pane's window ancestor to be a `Dialog`.
						ClassNameSelectDialog classNameSelectDialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(ClassPane.this));
						// The chooser starts at the typed path. Only OK copies its choice back, so
						// Cancel keeps the old text.
						classNameSelectDialog.setClassPath(ClassPane.this.classNameTextField.getText());
						classNameSelectDialog.setVisible(true);
						if (classNameSelectDialog.getReturnValue() == JOptionPane.OK_OPTION) {
							ClassPane.this.classNameTextField.setText(classNameSelectDialog.getClassPath());
						}
					}
				});
				// Each hint row has a null left cell, so the hints line up under the field in the
				// second column.
				JComponent[][] components = new JComponent[][] {              
						{new JLabel(Inter.getLocText("DS-Class_Name") + ":"), classNameFieldPane},
			            {null, new JLabel(Inter.getLocText("Function-The_class_must_implement_the_interface") + "\"com.fr.report.write.Submiter\"")},
			            {null, new JLabel(Inter.getLocText("Example") + ":\"com.fr.report.write.ClassSubmiter\"")},
			            {null, new JLabel(Inter.getLocText("Function-The_class_must_be_located_in") + " " + Inter.getLocText("Function-J2EE_server") + "\""
								+ File.separator + "WEB-INF" + File.separator + "classes\"")}
				};

				this.add(TableLayouts.createTableLayoutPane(components, rowSize, colSize), BorderLayout.NORTH);
			}


			/**
			 * With a null submitter, the field shows a fresh `ClassSubmiter`'s class name.
			 */
			public void populate(ClassSubmiter classSubmiter) {
				if (classSubmiter == null) {
					classSubmiter = new ClassSubmiter();
				}
				this.classNameTextField.setText(classSubmiter.getClassName());
			}


			public void update(ClassSubmiter classSubmiter) {
				// The raw text is stored without trimming. `checkValid` is where the class is
				// looked up.
				classSubmiter.setClassName(this.classNameTextField.getText());
			}
		}


	    /**
	     * Edits a free SQL submitter: a database connection chosen from a combo and the SQL text.
	     */
	    private class FreeSQLPane extends JPanel {
			private JComboBox nameComboBox;
			private SQLTextPane sqlTextPane;


			public FreeSQLPane() {
	            this.setLayout(new BorderLayout());
	            this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	            JPanel panel = new JPanel();
	            this.add(panel, BorderLayout.NORTH);
	            panel.setLayout(new SpringLayout()); 

	            panel.add(new JLabel(Inter.getLocText("Database") + ":"));
	            final DatasourceManager dsMGR = FRContext.getDatasourceManager();
	            this.nameComboBox = new JComboBox();

				// Only connections that are `DatabaseConnection` instances are offered. The list
				// is read once when the pane is built, so connections added later do not appear in
				// it.
				for (Iterator connectionNameIt = dsMGR.getConnectionNameIterator(); connectionNameIt.hasNext();) {
					String connectionName = (String) connectionNameIt.next();
					if (dsMGR.getConnection(connectionName) instanceof DatabaseConnection) {
						this.nameComboBox.addItem(connectionName);
					}
				}
				JPanel namePanel = new JPanel();
				namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				namePanel.add(this.nameComboBox);
				panel.add(namePanel);
	            this.sqlTextPane = new SQLTextPane();
				JScrollPane sqlScrollPane = new JScrollPane(this.sqlTextPane);
	            sqlScrollPane.setPreferredSize(new Dimension(200, 200));
	            panel.add(new JLabel(Inter.getLocText("SQL") + ":"));
	            panel.add(sqlScrollPane);
	            panel.add(new JLabel(Inter.getLocText("Description")+":"));
	            panel.add(new JLabel("Insert or Update SQL."));
	            // Three rows by two columns matches the three label/component pairs added to the
	            // panel.
	            DesignUtils.makeCompactGrid(panel, 3, 2, 6, 6, 2, 2);
	        }


			public void populate(FreeSQLSubmiter freeSQLSubmiter) {
				if (freeSQLSubmiter == null) {
					freeSQLSubmiter = new FreeSQLSubmiter();
				}
				// The selection changes only when the combo has items and the submitter names a
				// database. Otherwise the previous selection stays, and Swing also keeps it when
				// the name is not in the combo's list.
				if (this.nameComboBox.getItemCount() > 0) {
					final String dbName = freeSQLSubmiter.getDBName();
					if (dbName != null) {
						this.nameComboBox.setSelectedItem(dbName);
					}
				}
				this.sqlTextPane.setText(freeSQLSubmiter.getSQL());
			}


			/**
			 * When nothing is selected, for example with an empty combo, the submitter's database
			 * name is left as it was.
			 */
			public void update(FreeSQLSubmiter freeSQLSubmiter) {
				Object selectedDBName = this.nameComboBox.getSelectedItem();
				if (selectedDBName != null) {
					freeSQLSubmiter.setDBName("" + selectedDBName);
				}

				freeSQLSubmiter.setSQL(this.sqlTextPane.getText());
			}
		}

		/**
		 * Edits a built-in SQL submitter: a table chooser, the key/column/value rows with buttons
		 * that fill them, and a read-only preview of the submitter's text.
		 */
		private class BuildInSQLPane extends JPanel {
			private JTable keyColumnValuesTable;
			private JComboBox columnsComboBox;
			/**
			 * Keeps the last result of `currentColumnNames()`. It is reset at the start of every
			 * lookup, so names from an earlier table never outlive a failed lookup.
			 */
			private ColumnName[] currentColumnNames = null;

			private JButton smartAddFieldsBtn;
			private JButton smartAddCellsBtn;
			private JButton batchModCellsBtn;
			private JButton addFieldBtn;
			private JButton removeFieldBtn;
			private JTextArea previewTextArea;
			private ChooseTablePane chooseTable;


			public BuildInSQLPane() {
				this.setLayout(LayoutFactory.createBorderLayout());

				JPanel northPane = new JPanel();
				this.add(northPane, BorderLayout.NORTH);
	            northPane.setLayout(new BorderLayout(0, 4));
	            this.chooseTable = new ChooseTablePane();
				this.chooseTable.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Table")));
				// `refreshText` and the button listeners are instance field initializers, which
				// run before this constructor body, so they are already set when they are added
				// here.
				this.chooseTable.addListener(refreshText);
				northPane.add(this.chooseTable, BorderLayout.NORTH);
	            
	            JPanel keyColumnValuePane = new JPanel();
				northPane.add(keyColumnValuePane, BorderLayout.CENTER);
				keyColumnValuePane.setLayout(new BorderLayout(2, 0));
				keyColumnValuePane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Values")));
				// Later code casts this table's model back to `KeyColumnNameValueTableModel`, and
				// `SmartJTablePane` shares the same instance.
				this.keyColumnValuesTable = new JTable(new KeyColumnNameValueTableModel());
				keyColumnValuePane.add(new JScrollPane(this.keyColumnValuesTable), BorderLayout.CENTER);
				this.keyColumnValuesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				this.keyColumnValuesTable.setPreferredScrollableViewportSize(new Dimension(280, 180));
				this.keyColumnValuesTable.setShowHorizontalLines(true);
				this.keyColumnValuesTable.getColumnModel().getColumn(0).setMaxWidth(40);
				this.keyColumnValuesTable.getColumnModel().getColumn(1).setCellRenderer(new ColumnNameTableCellRenderer());
				this.keyColumnValuesTable.getColumnModel().getColumn(2).setCellRenderer(new ColumnValueTableCellRenderer());
				initJTableColumnEditor(this.keyColumnValuesTable);

				JPanel keyButtonPane = new JPanel();
				keyColumnValuePane.add(GUICoreUtils.createBorderPane(keyButtonPane, BorderLayout.NORTH), BorderLayout.EAST);
				// Five grid rows hold the five buttons added below.
				keyButtonPane.setLayout(new GridLayout(5, 1, 4, 4));
				this.smartAddFieldsBtn = new JButton(Inter.getLocText("RWA-Smart_Add_Fields"));
				keyButtonPane.add(this.smartAddFieldsBtn);
				this.smartAddFieldsBtn.addActionListener(smartAddFieldsActionListener);
				this.smartAddCellsBtn = new JButton(Inter.getLocText("RWA-Smart_Add_Cells"));
				keyButtonPane.add(this.smartAddCellsBtn);
				this.smartAddCellsBtn.addActionListener(smartAddCellsActionListener);
				this.batchModCellsBtn = new JButton(Inter.getLocText("RWA-Batch_Modify_Cells"));
				keyButtonPane.add(this.batchModCellsBtn);
				this.batchModCellsBtn.addActionListener(batchModCellsActionListener);
				this.addFieldBtn = new JButton(Inter.getLocText("RWA-Add_Field"));
				keyButtonPane.add(this.addFieldBtn);
				this.addFieldBtn.addActionListener(addFieldActionListener);
				this.removeFieldBtn = new JButton(Inter.getLocText("RWA-Remove_Field"));
				keyButtonPane.add(this.removeFieldBtn);
				this.removeFieldBtn.addActionListener(removeFieldActionListener);
	            
	            JPanel centerPane = new JPanel();
				this.add(centerPane, BorderLayout.CENTER);
				centerPane.setLayout(new BorderLayout(4, 0));
				centerPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Preview")));
				this.previewTextArea = new JTextArea();
				this.previewTextArea.setLineWrap(true);
				this.previewTextArea.setEditable(false);
				centerPane.add(new JScrollPane(this.previewTextArea), BorderLayout.CENTER);


				// The column choices are reloaded from the chosen table each time the table gains
				// focus, so the combo editor follows a change of table.
				this.keyColumnValuesTable.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						BuildInSQLPane.this.refreshColumnsComboBox();

						super.focusGained(e);
					}
				});

			}

			/**
			 * Regenerates the preview each time the table chooser reports a change.
			 */
			ActionListener refreshText = new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
		        	BuildInSQLPane.this.refreshPreviewPane();
	            }
	        };

	        
			/**
			 * Column 1 is edited with a combo of `ColumnName` items drawn by name. Column 2 is
			 * edited with `ColumnValueEditor`.
			 */
			private void initJTableColumnEditor(JTable keyColumnValuesTable) {
				TableColumn columnNameColumn = keyColumnValuesTable.getColumnModel().getColumn(1);

				this.columnsComboBox = new JComboBox(new DefaultComboBoxModel());

	            this.columnsComboBox.setRenderer(new DefaultListCellRenderer() {
	                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	                	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	                	if (value instanceof ColumnName) {
	                		this.setText(((ColumnName) value).name);
	                	}
	                	return this;
	                }
	            });
	            
				columnNameColumn.setCellEditor(new DefaultCellEditor(this.columnsComboBox) {
					// (non-Javadoc)
					// @see javax.swing.DefaultCellEditor#stopCellEditing()
					public boolean stopCellEditing() {
						// The preview is refreshed only when the base editor accepted the combo's
						// value.
						if (super.stopCellEditing()) {
							BuildInSQLPane.this.refreshPreviewPane();
							return true;
						} else {
							return false;
						}
					}
				});
				((DefaultCellEditor) columnNameColumn.getCellEditor()).setClickCountToStart(2);

				keyColumnValuesTable.getColumnModel().getColumn(2).setCellEditor(new ColumnValueEditor());
			}


			/**
			 * Writes the current UI state into a new, temporary submitter and shows its text. The
			 * submitter held by the card pane is not touched.
			 */
			private void refreshPreviewPane() {
				BuiltInSQLSubmiter submiter = new BuiltInSQLSubmiter();
				this.update(submiter);
				this.previewTextArea.setText(submiter.toString());
			}


			/**
			 * Shows the submitter's connection, table and column rows, and its SQL.
			 */
			public void populate(BuiltInSQLSubmiter submiter) {
				DMLConfig config = submiter.getDMLConfig();
				Table table = config.getTable();
				// With no table, both the schema and the table name passed to the chooser are
				// null.
				this.chooseTable.populate(submiter.getDBName(), table == null ? null : table.getSchema(),
						table == null ? null : table.getName());
				KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) this.keyColumnValuesTable.getModel();
				// The rows are cleared first so that changing to another submitter does not mix
				// its rows with the last one's.
				tableModel.removeAllKeyColumnNameValue();
				for (int i = 0; i < config.getColumnConfigCount(); i++) {
					ColumnConfig column = config.getColumnConfig(i);
					tableModel.addKeyColumnNameValue(new KeyColumnNameValue(column.isKey(), new ColumnName(column.getColumnName()),
							new ColumnValue(column.getValue()), column.isSkipUnmodified()));
				}
				tableModel.fireTableDataChanged();
				this.previewTextArea.setText(submiter.toString());
			}


			/**
			 * Gives the submitter the chosen connection and table and the column rows shown.
			 */
			public void update(BuiltInSQLSubmiter submiter) {
				// The chooser's array holds the connection name at index 0, the schema at index 1
				// and the table name at index 2.
				String[] tableInfo = this.chooseTable.update();
				// Every update builds a new `IntelliDMLConfig`, so the submitter's previous column
				// configs are replaced, not merged.
				DMLConfig config = new IntelliDMLConfig();
				config.setTable(tableInfo[2] == null ? null : new Table(tableInfo[1], tableInfo[2]));
				KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) this.keyColumnValuesTable.getModel();
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					KeyColumnNameValue row = tableModel.getKeyColumnNameValue(i);
					// `cn` and `cv` are never null here: each row is made with both, and
					// `setValueAt` only replaces them with instances of their types.
					config.addColumnConfig(new ColumnConfig(row.cn.name, row.isKey, row.cv.obj, row.skip));
				}
				submiter.setDBName(tableInfo[0]);
				submiter.setDMLConfig(config);
			}


			/**
			 * Replaces the combo's items with the columns of the table chosen now.
			 */
			private void refreshColumnsComboBox() {
				DefaultComboBoxModel columnsComboBoxModel = (DefaultComboBoxModel) this.columnsComboBox.getModel();
				columnsComboBoxModel.removeAllElements();

				ColumnName[] columnNames = currentColumnNames();
				for (int i = 0; i < columnNames.length; i++) {
					columnsComboBoxModel.addElement(columnNames[i]);
				}
			}


			/**
			 * Returns an empty array when no connection or no table name is chosen. Otherwise it
			 * reads the column names of a SELECT over the chosen schema and table.
			 */
			private ColumnName[] currentColumnNames() {
			    if(this.currentColumnNames != null) {
			        this.currentColumnNames = null;
			    }
				final String [] tableInfo = this.chooseTable.update();
				String dbName = tableInfo[0];
				if (StringUtils.isBlank(dbName)) {
					return this.currentColumnNames = new ColumnName[0];
				}

				final String tableName = tableInfo[2];
				if (tableName == null || !(tableName instanceof String)) {
					return this.currentColumnNames = new ColumnName[0];
				}
				TableData tableData = new DBTableData(new NameDatabaseConnection(dbName), DataUtils.createSelectSQL(tableInfo[1], tableName));
				TableData previewTableData = null;
				// A local environment reads the table data directly. Any other environment asks
				// for preview data with an empty parameter map.
				if (FRContext.getCurrentEnv() instanceof LocalEnv) {
					previewTableData = tableData;
				} else {
					try {
						previewTableData = FRContext.getCurrentEnv().previewTableData(tableData, Collections.EMPTY_MAP, 0);
					} catch (Exception e1) {
						FRContext.getLogger().log(Level.WARNING, e1.getMessage(), e1);
					}
				}

				try {
					final int columnCount = previewTableData.getColumnCount();
					this.currentColumnNames = new ColumnName[columnCount];
					for (int i = 0; i < columnCount; i++) {
						this.currentColumnNames[i] = new ColumnName(previewTableData.getColumnName(i));
					}
				} catch (Exception e) {
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}

				// When no array could be made, an empty one is returned, so callers can always use
				// `length`.
				if (this.currentColumnNames == null) {
					this.currentColumnNames = new ColumnName[0];
				}
				
				return this.currentColumnNames;
			}



			ActionListener smartAddFieldsActionListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
					// The column lookup runs against the currently chosen table each time the
					// button is pressed.
					ColumnName[] columnNames = BuildInSQLPane.this.currentColumnNames();
					// Without a table there are no fields to add; the rows are left as they are.
					if (columnNames.length == 0) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(BuildInSQLPane.this),
								Inter.getLocText("RWA-Choose_Table_First"));
						return;
					}
					// Shows the table's columns in a check box list and lets the user pick which
					// to add. Anything but OK leaves the rows unchanged.
					BasicPane contentPane = new BasicPane();
					contentPane.setLayout(new BorderLayout());
					CheckBoxList columnList = new CheckBoxList(columnNames, true) {
		                public String value2Text(Object value) {
		                    if (value instanceof ColumnName) {
		                        return ((ColumnName) value).name;
		                    } else {
		                        return super.value2Text(value);
		                    }
		                }
		            };
					contentPane.add(new JScrollPane(columnList), BorderLayout.CENTER);
					BaseDialog columnListDialog = contentPane.showWindow(SwingUtilities.getWindowAncestor(SubmiterListPane.this), Inter.getLocText("RWA-Smart_Add_Fields"), 200, 300);
					columnListDialog.setVisible(true);
					if (columnListDialog.getReturnValue() != JOptionPane.OK_OPTION) {
						return;
					}
					// Keeps a copy of the existing rows and then empties the model. From here on,
					// the model holds only the selected columns, so existing rows whose column is
					// not selected are dropped.
					KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) BuildInSQLPane.this.keyColumnValuesTable.getModel();
					List<KeyColumnNameValue> copyColumnNameValue = new ArrayList<KeyColumnNameValue>();
					copyColumnNameValue.clear();

					for (int i = 0; i < tableModel.getRowCount(); i++) {
						copyColumnNameValue.add(tableModel.getKeyColumnNameValue(i));
					}
					tableModel.removeAllKeyColumnNameValue();
					Object[] selectedColumns = columnList.getSelectedValues();
					List<KeyColumnNameValue> selectedKeyColumnNameValueList = new ArrayList<KeyColumnNameValue>();
					// When rows already exist, one fresh row with an empty value is prepared per
					// selected column, in selection order. Index `i` in this list matches
					// `selectedColumns[i]`.
					if (!copyColumnNameValue.isEmpty()) {
						for (int i = 0; i < selectedColumns.length; i++) {
							selectedKeyColumnNameValueList.add(
									new KeyColumnNameValue(false, (ColumnName) selectedColumns[i], new ColumnValue(""), false));
						}
					}

					// 4 表示没有遇到已存在的字段
					int confirmResult = 4;
					// Records the selected index at which the last answer was given. "Cover none"
					// uses it to keep existing rows from that column onward.
					int coverStart = 0;
					// The scan stops after "Covered all" (0) or "Cover none" (3). Each selected
					// column that already has a row triggers one prompt.
					for (int i = 0; i < selectedColumns.length && confirmResult != 0 && confirmResult != 3; i++) {
						for (int j = 0; j < copyColumnNameValue.size(); j++) {
							if (ComparatorUtils.equals((ColumnName) selectedColumns[i], copyColumnNameValue.get(j).cn)) {
								Object[] options = new Object[] {
										Inter.getLocText("Covered_All"),
										Inter.getLocText("Yes"),
										Inter.getLocText("No"),
										Inter.getLocText("Cover_None")
								};
								// The answer is the index of the chosen option: 0 covers all, 1
								// replaces this row, 2 keeps this row, 3 covers none. The close
								// box gives -1.
								confirmResult = JOptionPane.showOptionDialog(BuildInSQLPane.this.getParent(),
										copyColumnNameValue.get(j).cn.name + Inter.getLocText("Has_Existed")
												+ "，" + Inter.getLocText("Want_To_Cover_It") + "？",
										"",
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.INFORMATION_MESSAGE,
										null,
										options,
										options[0]);
	
								// 全部覆盖
								if (confirmResult == 0) {
									break;
								} else if (confirmResult == 1) {
								// 是
									coverStart = i;
								} else if (confirmResult == 2) {
								// 否
									coverStart = i;
									// "No" puts the existing row, with its value and flags, in
									// place of the fresh row. For example, selecting A and D when
									// A exists with value B2 keeps A's B2 row.
									selectedKeyColumnNameValueList.remove(i);
									selectedKeyColumnNameValueList.add(i, copyColumnNameValue.get(j));
								} else if (confirmResult == 3) {
								// 不覆盖
									coverStart = i;
									break;
								}
							}
						}
					}
					// 不覆盖
					if (confirmResult == 3) {

						// From `coverStart` on, every selected column that already has a row gets
						// its old row back. Earlier answers stay as they were given.
						tableModel.removeAllKeyColumnNameValue();
						for (int j = coverStart; j < selectedColumns.length; j++) {
							for (int h = 0; h < copyColumnNameValue.size(); h++) {
								if (ComparatorUtils.equals((ColumnName) selectedColumns[j], copyColumnNameValue.get(h).cn)) {
									selectedKeyColumnNameValueList.remove(j);
									selectedKeyColumnNameValueList.add(j, copyColumnNameValue.get(h));
								}
							}
						}
						for (int j = 0; j < selectedColumns.length; j++) {
							tableModel.addKeyColumnNameValue(selectedKeyColumnNameValueList.get(j));
						}
					} else if (confirmResult == 0) {
						// Fresh rows from this point on replace the old ones. Rows that earlier
						// prompts answered with "No" keep their old values.
						tableModel.removeAllKeyColumnNameValue();
						for (int j = 0; j < selectedColumns.length; j++) {
							tableModel.addKeyColumnNameValue(selectedKeyColumnNameValueList.get(j));
						}
					} else if ((confirmResult == 1 || confirmResult == 2 || confirmResult == 4) && !copyColumnNameValue.isEmpty()) {
						// For "Yes", "No" or no prompt at all, the prepared list goes in as it
						// stands.
						for (int j = 0; j < selectedColumns.length; j++) {
							tableModel.addKeyColumnNameValue(selectedKeyColumnNameValueList.get(j));
						}
					} else if (confirmResult == JOptionPane.CLOSED_OPTION) {
						// The last prompt closed with the close box: the rows stay as they were.
						for (int j = 0; j < copyColumnNameValue.size(); j++) {
							tableModel.addKeyColumnNameValue(copyColumnNameValue.get(j));
						}
					}

					// With no rows before, nothing was prepared and no prompt was shown, so every
					// selected column is added as a fresh row.
					if (copyColumnNameValue.isEmpty()) {
						tableModel.removeAllKeyColumnNameValue();
						for (int j = 0; j < selectedColumns.length; j++) {
							tableModel.addKeyColumnNameValue(new KeyColumnNameValue(false, (ColumnName) selectedColumns[j], new ColumnValue(""), false));
						}
					}
					
					// The model changes above fire no events, so one event here redraws the table
					// before the preview is rebuilt.
					tableModel.fireTableDataChanged();
					BuildInSQLPane.this.keyColumnValuesTable.validate();
					BuildInSQLPane.this.refreshPreviewPane();
		        }
		    };

		    /**
		     * Fills row values from report cells. While it is open, each cell selection in the
		     * report pane writes that cell's position into the current row and moves to the next
		     * row. The model is shared with the main column table, so the values appear there at
		     * once.
		     */
		    private class SmartJTablePane extends BasicPane {
		    	private ReportPane actionReportPane;
		    	private KeyColumnNameValueTableModel model;
		    	private JTable table;
		    	private JScrollPane scrollPane;
		    	/**
		    	 * The report pane's editable state at open time, put back when this dialog closes.
		    	 */
		    	private boolean old_editable = true;

				/**
				 * The row that the next selected cell fills. It wraps to 0 after the last row.
				 */
				private int editingRowIndex = 0;



				public SmartJTablePane(KeyColumnNameValueTableModel model, ReportPane actionReportPane) {
		    		this.model = model;
		    		this.actionReportPane = actionReportPane;
		    		this.old_editable = actionReportPane.isEditable();
		    		this.initComponents();
		    	}


		    	/**
				 * 初始化组件
				 */
				public void initComponents() {
					this.setLayout(new BorderLayout(0, 4));

					this.add(new JLabel(Inter.getLocText("RWA-Click_Cell_To_Edit_Value")), BorderLayout.NORTH);
					table = new JTable(model);
					scrollPane = new JScrollPane(table);
					this.add(scrollPane, BorderLayout.CENTER);
					
					// Selecting a row in this table makes it the next row to receive a cell.
					table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							int selectedRow = table.getSelectedRow();
							if (selectedRow >= 0) {
								setEditingRowIndex(selectedRow);
								table.repaint();
							}
						}
					});
					table.getColumnModel().getColumn(0).setMaxWidth(40);
					table.getColumnModel().getColumn(1).setCellRenderer(new ColumnNameTableCellRenderer());
					table.getColumnModel().getColumn(2).setCellRenderer(new SelectedColumnValueTableCellRenderer());

					// The listener is added here and removed in `doDialogExit`, so the report pane
					// is listened to only while this dialog is open.
					actionReportPane.addGridSelectionChangeListener(gridSelectionChangeL);
				}


				GridSelectionChangeListener gridSelectionChangeL = new GridSelectionChangeListener() {
					// Events from anything other than a `ReportPane` are ignored. So is an
					// out-of-range index, which also covers an empty table.
					public void gridSelectionChanged(GridSelectionChangeEvent evt) {
						Object source = evt.getSource();
						if ( !(source instanceof ReportPane)) {
							return;
						}
						KeyColumnNameValueTableModel model_ = (KeyColumnNameValueTableModel) table.getModel();

						if (editingRowIndex < 0 || editingRowIndex >= model_.getRowCount()) {
							return;
						}

						Rectangle firstCellRectangle = ((ReportPane) source).getGridSelection().getFirstCellRectangle();

						// The selection's first cell gives its x as the column and its y as the
						// row of the stored `ColumnRow`.
						model_.getKeyColumnNameValue(editingRowIndex).cv.obj = ColumnRow.valueOf(firstCellRectangle.x, firstCellRectangle.y);

						// With three rows, filling row 2 moves back to row 0, so further clicks
						// overwrite values from the top.
						if (editingRowIndex >= model_.getRowCount() - 1) {
							// 到了最后一行，要从头开始继续选择单元格
							setEditingRowIndex(0);
						} else {
							setEditingRowIndex(editingRowIndex + 1);
						}

						model_.fireTableDataChanged();
						table.validate();
					}
				};


		        /**
		         * Moves the marker and scrolls that row's value cell into view.
		         */
		        private void setEditingRowIndex(int editingRowIndex_) {
					editingRowIndex = editingRowIndex_;

					table.scrollRectToVisible(table.getCellRect(editingRowIndex, 2, true));
				}


                /**
                 * 显示弹出窗口
                 */
                public BasicDialog showWindow(Window window, String title, int width, int height) {
		            // OK and Cancel both end the same way. Values already written by cell clicks
		            // are not undone by Cancel.
		            BasicDialog pane = super.showWindow(window, title, width, height);
                    pane.addDialogActionListener(new DialogActionListener() {
                        public void doOk() {
                            doDialogExit();
                        }


                        public void doCancel() {
                            doDialogExit();
                        }


                        private void doDialogExit() {
							// Puts back the report pane's editable state, stops listening for cell
							// selections, refreshes the preview and shows the main dialog again,
							// which was hidden when this one opened.
							actionReportPane.setEditable(old_editable);
							actionReportPane.removeGridSelectionChangeListener(SmartJTablePane.this.gridSelectionChangeL);
							refreshPreviewPane();
                            ReportWriteAttrDialog.this.repaint();
                            ReportWriteAttrDialog.this.setVisible(true);
                        }
                    });
                    return pane;
                }


				/**
				 * Shows each value's text and paints the row that will receive the next cell in
				 * cyan.
				 */
				private class SelectedColumnValueTableCellRenderer extends DefaultTableCellRenderer {
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						if (value instanceof ColumnValue) {
							if (((ColumnValue) value).obj != null) {
								this.setText(((ColumnValue) value).obj.toString());
							} else {
								this.setText("");
							}
						}
						if (row == editingRowIndex) {
							this.setBackground(Color.cyan);
						} else {
							this.setBackground(Color.white);
						}
						return this;
					}
				}
		    }
			/**
			 * Does nothing when no report pane is being edited. Otherwise it hides this dialog so
			 * the report can be clicked, and makes the report read-only while cells are picked.
			 */
			ActionListener smartAddCellsActionListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		        	ReportPane actionReportPane = DesignUtils.getEditingReportPane();
		        	if (actionReportPane == null) {
		        		return;
		        	}

					SmartJTablePane smartPane = new SmartJTablePane(
							(KeyColumnNameValueTableModel) BuildInSQLPane.this.keyColumnValuesTable.getModel(),
							actionReportPane);
					ReportWriteAttrDialog.this.setVisible(false);
		            BaseDialog smartDialog = smartPane.showWindow(SwingUtilities.getWindowAncestor(BuildInSQLPane.this),
							Inter.getLocText("RWA-Smart_Add_Cells"), 400, 200);
					
		            actionReportPane.setEditable(false);
		            // The dialog is made non-modal before it is shown, so `setVisible` returns at
		            // once and the report pane stays usable.
		            smartDialog.setModal(false);
		            smartDialog.setVisible(true);
		        }
		    };
			/**
			 * Asks for a row and a column offset and shifts every cell-reference value in the
			 * selected rows, or in all rows when none is selected. Values that are not `ColumnRow`
			 * are left alone.
			 */
			ActionListener batchModCellsActionListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		            final BasicPane contentPane = new BasicPane();
		            contentPane.setLayout(new BorderLayout());
		            final JSpinner horizontalSpinner = new JSpinner();
		            final JSpinner verticalSpinner = new JSpinner();
		            JComponent[][] components = new JComponent[][] {
		            		{new JLabel(Inter.getLocText("RWA-Row_Offset")), verticalSpinner},
		                    {new JLabel(Inter.getLocText("RWA-Column_Offset")), horizontalSpinner},
		            };
		            final double p = -2.0;
		            double rowSize[] = {p, p};
		            double columnSize[] = {p, -1};
		            contentPane.add(TableLayouts.createTableLayoutPane(components, rowSize, columnSize), BorderLayout.NORTH);
		            BaseDialog smartDialog = contentPane.showWindow(SwingUtilities.getWindowAncestor(BuildInSQLPane.this),
							Inter.getLocText("RWA-Batch_Modify_Cells"), 200, 150);
		            smartDialog.setVisible(true);
		            if (smartDialog.getReturnValue() != JOptionPane.OK_OPTION) {
		            	return;
		            }
		            // Both spinners start at 0, so leaving one untouched leaves that direction
		            // unchanged.
		            int verticalOffset = ((Number)verticalSpinner.getValue()).intValue();
		            int horizontalOffset = ((Number)horizontalSpinner.getValue()).intValue();
		            KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) BuildInSQLPane.this.keyColumnValuesTable.getModel();
		            int[] selectedRows = BuildInSQLPane.this.keyColumnValuesTable.getSelectedRows();
		            if (selectedRows.length == 0) {
		            	// With no selection, every row of the model is treated as selected,
		            	// through `IntList.range` of the row count.
		            	selectedRows = IntList.range(tableModel.getRowCount());
		            }
		            for (int i = 0; i < selectedRows.length; i++) {
		            	KeyColumnNameValue keyColumnNameValue = tableModel.getKeyColumnNameValue(selectedRows[i]);
		            	if (keyColumnNameValue.cv.obj instanceof ColumnRow) {
		            		ColumnRow columnRow = (ColumnRow) keyColumnNameValue.cv.obj;
		            		int newColumn = columnRow.getColumn() + horizontalOffset;
		            		// Shifted positions are clamped at 0. For example, column 3 with
		            		// offset -5 becomes column 0, and row 2 with offset +3 becomes row 5.
		            		if (newColumn < 0) {
		            			newColumn = 0;
		            		}
		            		int newRow = columnRow.getRow() + verticalOffset;
		            		if (newRow < 0) {
		            			newRow = 0;
		            		}
		            		keyColumnNameValue.cv.obj = ColumnRow.valueOf(newColumn, newRow);
		            	}
		            }
		            tableModel.fireTableDataChanged();
		        	BuildInSQLPane.this.keyColumnValuesTable.validate();
		        	BuildInSQLPane.this.refreshPreviewPane();
		        	// `fireTableDataChanged` clears the table's selection, so the rows that were
		        	// changed are selected again afterwards.
		        	for (int i = 0; i < selectedRows.length; i++) {
		        		BuildInSQLPane.this.keyColumnValuesTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
		        	}
		        }
		    };
			ActionListener addFieldActionListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		        	KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) BuildInSQLPane.this.keyColumnValuesTable.getModel();
		        	// Appends a blank, non-key row and selects it so it can be edited next.
		        	tableModel.addKeyColumnNameValue(new KeyColumnNameValue(false, new ColumnName(""), new ColumnValue(""), false));
		        	tableModel.fireTableDataChanged();
		        	BuildInSQLPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
		        	BuildInSQLPane.this.refreshPreviewPane();
		        }
		    };
			ActionListener removeFieldActionListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
					int[] removeRows = BuildInSQLPane.this.keyColumnValuesTable.getSelectedRows();
					// With no selected rows, nothing is removed and no prompt is shown.
					if (removeRows == null || removeRows.length == 0) {
						return;
					}

		            int removeDialogReturn = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(SubmiterListPane.this), 
		            		Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", 
		            		Inter.getLocText("Remove"), 
		            		JOptionPane.OK_CANCEL_OPTION, 
		            		JOptionPane.QUESTION_MESSAGE);
		            if (removeDialogReturn != JOptionPane.OK_OPTION) {
		            	return;
		            }
		        	KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) BuildInSQLPane.this.keyColumnValuesTable.getModel();
					// Rows are sorted ascending and removed from the highest index down, so
					// earlier removals do not shift the ones still to come. For example, removing
					// {1, 3} from five rows removes 3 and then 1.
					Arrays.sort(removeRows);

					for (int i = removeRows.length - 1; i >= 0; i--) {
						tableModel.removeKeyColumnNameValue(removeRows[i]);
					}
					tableModel.fireTableDataChanged();
		        	// Selects the row that now sits at the lowest removed index, or the first row
		        	// if that index is past the end. Removing {1, 3} from five rows leaves three
		        	// rows and selects row 1.
		        	if (tableModel.getRowCount() > removeRows[0]) {
		        		BuildInSQLPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(removeRows[0], removeRows[0]);
					} else if (tableModel.getRowCount() > 0) {
		        		BuildInSQLPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(0, 0);
		            }
					BuildInSQLPane.this.refreshPreviewPane();
		        }
		    };
		    /**
		     * Edits a value cell through a label. Pressing the label opens a modal
		     * `ColumnValueDialog`, and only OK ends the edit and refreshes the preview.
		     */
		    private class ColumnValueEditor extends AbstractCellEditor implements TableCellEditor {
		    	
		    	private JLabel textLabel = new JLabel();
		    	
		    	/**
		    	 * One dialog is reused for every edit. `getTableCellEditorComponent` loads it with
		    	 * the cell's current value.
		    	 */
		    	private ColumnValueDialog dlg;



				private ColumnValueEditor() {
		    		this.textLabel.addMouseListener(new MouseAdapter() {
		    			// (non-Javadoc)
		    			// @see
						// java.awt.event.MouseAdapter#mousePressed(java.awt.event.
						// MouseEvent)
						public void mousePressed(MouseEvent e) {
		    				dlg.setVisible(true);
		    				// On OK, stopping the edit makes the table read `getCellEditorValue`
		    				// and store it in the row. On Cancel the edit is left open.
		    				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
		    					fireEditingStopped();
		    					refreshPreviewPane();
		    				}
		    			}
		    		});
		    		// The dialog is owned by the designer's main frame.
		    		this.dlg = new ColumnValueDialog(DesignerContext.getDesignerFrame());
		    	}


		    	/**
				 * Returns true if <code>anEvent</code> is <b>not</b> a
				 * MouseEvent. Otherwise, it returns true if the
				 * MouseEvent was generated from a double click (aka 2 clicks).
				 * If true, this signifies that editing can begin on the cell.
				 * 
				 * @param anEvent
				 *            The event generated from the editable component
				 * @return True if editing can begin, false otherwise
				 * 
				 * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
				 */
				public boolean isCellEditable(EventObject anEvent) {
		            if (anEvent instanceof MouseEvent) {
		                return ((MouseEvent) anEvent).getClickCount() >= 2;
		            }
					return true;

				}


				/**
				 * Returns the component that should be added to the client's
				 * <code>Component</code> hierarchy.
				 * 
				 * @param table
				 *            the <code>JTable</code> that is asking the
				 *            editor to edit; can be <code>null</code>
				 * @param value
				 *            the value of the cell to be edited
				 * @param isSelected
				 *            true if the cell is to be rendered with
				 *            highlighting
				 * @param row
				 *            the row of the cell being edited
				 * @param column
				 *            the column of the cell being edited
				 * @return the component for editing
				 * 
				 */
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
					// Loads the dialog with this cell's value and shows the value's text, or an
					// empty label for null.
					if (value instanceof ColumnValue) {
						this.dlg.populate(((ColumnValue) value).obj);
						if (((ColumnValue) value).obj != null) {
							this.textLabel.setText(((ColumnValue) value).obj.toString());
						} else {
							this.textLabel.setText("");
						}
					}
					return this.textLabel;
				}


				/**
				 * Returns the value of this cell.
				 * 
				 * @return the value of this cell.
				 * 
				 * @see javax.swing.CellEditor#getCellEditorValue()
				 */
				public Object getCellEditorValue() {
					// The dialog's result is wrapped in a new `ColumnValue`, which `setValueAt`
					// accepts for column 2.
					return new ColumnValue(this.dlg.update());
				}
		    }
		    /**
		     * Draws a `ColumnName` cell as its bare name.
		     */
		    private class ColumnNameTableCellRenderer extends DefaultTableCellRenderer {

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if (value instanceof ColumnName) {
						this.setText(((ColumnName) value).name);
					}
					return this;
				}
			}
		    private class ColumnValueTableCellRenderer extends DefaultTableCellRenderer {

				// (non-Javadoc)
				// @see
				// javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
				// java.lang.Object, boolean, boolean, int, int)
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
							column);
					// Dates are formatted with `DateUtils.DATEFORMAT2`, other objects use
					// `toString`, and null shows as empty text. The last `else` belongs to the
					// null check, not the date check.
					if (value instanceof ColumnValue) {
						if (((ColumnValue) value).obj != null)
	    					if (((ColumnValue) value).obj instanceof Date) {
	    						this.setText(DateUtils.DATEFORMAT2.format(((ColumnValue) value).obj));
	    					} else {
	    						this.setText(((ColumnValue) value).obj.toString());
	    					} else {
	    						this.setText("");
						}
					}

					return this;
				}
			}
		}


		/**
		 * A `FilterComboBox` that always uses its own `TinyComboBoxUI` subclass, whatever UI is
		 * passed to `setUI` or chosen by `updateUI`. That subclass builds its popup from the
		 * `Popup` class below.
		 */
		public class TestComboBox extends FilterComboBox {
		    public void setUI(ComboBoxUI ui) {
		        super.setUI(new UI());
			}


		    public void updateUI() {
		        setUI(new UI());
			}


		    class UI extends TinyComboBoxUI {
		        protected ComboPopup createPopup() {
		            Popup pop = new Popup(this.comboBox);
		            pop.getAccessibleContext().setAccessibleParent(this.comboBox);
					return pop;
				}


				public ComboPopup getPopup() {
					return this.popup;
				}
			}


			class Popup extends BasicComboPopup {
				public Popup(JComboBox combo) {
		            super(combo);
		        }


		        /**
		         * Before showing, the popup's list selection is matched to the combo's selected
		         * index and the popup is placed below the combo.
		         */
		        public void show() {
		            this.setListSelection(this.comboBox.getSelectedIndex());
		            final Point location = this.getPopupLocation();
		            this.show(this.comboBox, location.x, location.y);
		        }


				private void setListSelection(int selectedIndex) {
		            // Index -1 means nothing is selected, so the list selection is cleared instead
		            // of set.
		            if (selectedIndex == -1) {
						this.list.clearSelection();
		            } else {
						this.list.setSelectedIndex(selectedIndex);
						this.list.ensureIndexIsVisible(selectedIndex);
		            }
		        }


				/**
				 * The popup is laid out at the combo's width and a fixed height of 100, starting
				 * at the combo's bottom edge. The scroller's minimum, preferred and maximum sizes
				 * are all set to that size.
				 */
				private Point getPopupLocation() {
					final Dimension size = this.comboBox.getSize();
		            getInsets();

		            size.setSize(size.width, 100);
		            final Rectangle popupBounds = this.computePopupBounds(0, this.comboBox.getBounds().height, size.width, size.height);
		            final Dimension scrollSize = popupBounds.getSize();
		            final Point popupLocation = popupBounds.getLocation();

					this.scroller.setMaximumSize(scrollSize);
					this.scroller.setPreferredSize(scrollSize);
					this.scroller.setMinimumSize(scrollSize);
					this.list.revalidate();
					return popupLocation;
				}


		    }

		}


		/**
		 * Shows one of three editors in a `CardLayout`, chosen by the selected submitter's type,
		 * and writes the visible editor's contents back into that same submitter object.
		 */
		private class SubmiterCardPane extends UpdatePane {
            /**
             * The submitter shown last. `update` writes into it, so the shown card and this field
             * always match.
             */
            private Submiter currentSubmiter;
            
            private CardLayout cardLayout = new CardLayout();
			private BuildInSQLPane buildInSQLPane;
			private ClassPane classPane;
			private FreeSQLPane freeSQLPane;


			public SubmiterCardPane(){
                this.setLayout(this.cardLayout);

				this.classPane = new ClassPane();
                this.add("Class", this.classPane);
                this.buildInSQLPane = new BuildInSQLPane();
                this.add("BuildIn", this.buildInSQLPane);
                this.freeSQLPane = new FreeSQLPane();
                this.add("FreeSQL", this.freeSQLPane);
            }


            /**
             * 按提交器类型填充并显示对应的面板
             */
            public void populate(Object ob) {
                // A null or non-`NameObject` argument is ignored and the last shown submitter
                // stays current.
                if (ob == null || !(ob instanceof NameObject)) {
                    return;
                }
                
                this.currentSubmiter = (Submiter) ((NameObject) ob).getObject();
                if (this.currentSubmiter instanceof ClassSubmiter) {
                	
					this.classPane.populate((ClassSubmiter) this.currentSubmiter);
                	this.cardLayout.show(this, "Class");
                } else if (this.currentSubmiter instanceof FreeSQLSubmiter) {
                	
					this.freeSQLPane.populate((FreeSQLSubmiter) this.currentSubmiter);
                	this.cardLayout.show(this, "FreeSQL");
                } else {
                	
					this.buildInSQLPane.populate((BuiltInSQLSubmiter) this.currentSubmiter);
                	this.cardLayout.show(this, "BuildIn");
                }
            }


            /**
             * 将当前显示面板的内容写回提交器
             */
            public void update() {
            	// Does nothing before the first `populate`.
            	if (this.currentSubmiter == null) {
            		return;
            	}

            	// `CardLayout` keeps only the shown card visible, so `isVisible` finds the editor
            	// that matches `currentSubmiter`.
            	if (this.classPane.isVisible()) {
						this.classPane.update((ClassSubmiter) this.currentSubmiter);
            	} else if (this.freeSQLPane.isVisible()) {
						this.freeSQLPane.update((FreeSQLSubmiter) this.currentSubmiter);
            	} else {
						this.buildInSQLPane.update((BuiltInSQLSubmiter) this.currentSubmiter);
            	}
            }
		}
	}
}
