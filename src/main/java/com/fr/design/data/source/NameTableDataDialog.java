/*
 * Shows a modal dialog for editing a named table data: a name field on top, a TableDataCardPane in
 * the centre and control buttons at the bottom. Callers get an instance from showWindow, then call
 * populate with the NameObject, its previous name and a scope flag. populate picks the title and
 * icon from the object's runtime type and passes the object to the card pane. checkValid runs the
 * card pane's checks, then rejects any name already used by another table data in the chosen
 * scope. update writes the card pane back, copies its create flag and stores the typed name on the
 * same NameObject.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.cell.core.GUICoreUtils;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * TableData+name 的弹出对话框
 *
 */
public class NameTableDataDialog extends BaseDialog {

	//命名的数据
	private NameObject<TableData> no;
	private JTextField nameTextField;
	private TableDataCardPane centralPanel;

	/**
	 * Stays false until update copies the card pane's create flag into it.
	 */
	private boolean create = false;
	/**
	 * Name the entry had before editing; checkValid skips it, so keeping the unchanged name does
	 * not count as a duplicate.
	 */
	private String oldName;
	/**
	 * True compares names against the global datasource manager; false compares them against the
	 * report being edited.
	 */
	private boolean isGlobalData;

	/**
	 * Any owner that is not a Frame is cast to Dialog.
	 */
	public static NameTableDataDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new NameTableDataDialog((Frame) window);
		} else {
			return new NameTableDataDialog((Dialog) window);
		}
	}

	/**
	 * constructor
	 *
	 * @param parent frame
	 */
	protected NameTableDataDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * constructor
	 *
	 * @param parent dialog
	 */
	protected NameTableDataDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel pane = (JPanel) this.getContentPane();
		pane.setLayout(new BorderLayout(4, 4));

		nameTextField = new JTextField(30);
		pane.add(GUICoreUtils.createNamedPane(nameTextField, Inter.getLocText("Name") + ":"), BorderLayout.NORTH);

		centralPanel = new TableDataCardPane();
		pane.add(centralPanel, BorderLayout.CENTER);
		centralPanel.setBorder(BorderFactory.createEtchedBorder());
		pane.add(createControlButtonPane(),BorderLayout.SOUTH);
		// Being modal, showing the dialog blocks the caller until it closes.
		this.setModal(true);
		this.setSize(730, 600);
		this.setTitle(Inter.getLocText("DS-TableData"));
		GUIUtils.centerWindow(this);
	}
	
	
	/**
	 * Must run before update or checkValid, because both use the fields set here.
	 */
	public void populate(NameObject<TableData> no, String oldName, boolean isGlobalData) {
		this.no = no;
		this.isGlobalData = isGlobalData;
		this.oldName = oldName;
		String name = no.getName();
		nameTextField.setText(name);
		// Selecting the text makes typing replace the old name.
		nameTextField.selectAll();
		Object obj = no.getObject();
		if (obj instanceof ClassTableData) {
			this.setTitle(Inter.getLocText("DS-Class_TableData"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/data/images/source/classTableData.png"));
		} else if (obj instanceof TextTableData) {
			this.setTitle(Inter.getLocText("DS-Text_TableData"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/data/images/source/textDatasource.png"));
		} else if (obj instanceof EmbeddedTableData) {
			this.setTitle(Inter.getLocText("DS-Embedded_TableData"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/images/data/dataTable.png"));
		} else if (obj instanceof ExcelTableData) {
			this.setTitle(Inter.getLocText("Excel"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/images/m_file/excel.png"));
		} else if (obj instanceof XMLTableData) {
			this.setTitle(Inter.getLocText("DS-XML_TableData"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/images/data/xml.png"));
		} else {
			this.setTitle(Inter.getLocText("DS-Database_TableData"));
			this.setIconImage(BaseUtils.readImage("/com/fr/design/images/data/database.png"));
		}

		centralPanel.populate(no);
	}


	/**
	 * Changes and returns the NameObject given to populate rather than a copy; the card pane is
	 * updated first so its create flag is current.
	 */
	public NameObject<TableData> update() {
		centralPanel.update();
		setCreate(centralPanel.getCreate());
		no.setName(nameTextField.getText());
		return no;
	}
	
	public void setCreate(boolean create) {
		this.create = create;
	}
	
	public boolean getCreate() {
		return this.create;
	}
	
	@Override
	public void checkValid() throws Exception {
		centralPanel.checkValid();
		// Example: existing names {a, b} with oldName a gives {b}, so typing a passes and typing b
		// throws.
		List list = new ArrayList();
		if (isGlobalData) {
			Iterator iterator = FRContext.getDatasourceManager().getTableDataNameIterator();
			while (iterator.hasNext()) {
				String nodeName = iterator.next().toString();
				if (!nodeName.equals(oldName))
					list.add(nodeName);
			}
		} else {
			// With no report being edited the list stays empty and any name passes.
			if (DesignUtils.getEditingReport() != null) {
				Iterator iterator;
				// Uses the workbook's names when the report has a workbook, and the report's own
				// names otherwise.
				if ((DesignUtils.getEditingReport().getWorkBook() == null)) {
					iterator = DesignUtils.getEditingReport().getTableDataNameIterator();
				} else {
					iterator = DesignUtils.getEditingReport().getWorkBook().getTableDataNameIterator();
				}
				while (iterator.hasNext()) {
					String nodeName = iterator.next().toString();
					if (!nodeName.equals(oldName))
						list.add(nodeName);
				}
			}
		}
		// Uses exact, case-sensitive matching of the typed text.
		if (list.contains(nameTextField.getText())) {
			throw new Exception(Inter.getLocText("TableData") + ": " + nameTextField.getText() + Inter.getLocText("Error_TableDataNameRepeat"));
		}
	}


}
