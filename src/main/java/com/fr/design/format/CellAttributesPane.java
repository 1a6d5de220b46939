/*
 * Edits a report cell's display, print, pagination and insert-row settings in a Swing panel.
 * initComponents builds the controls once. populate copies the cell's CellGUIAttr, CellPageAttr
 * and CellInsertPolicyAttr into them, and update writes the control states back into the cell. The
 * two directions mirror each other apart from a few mappings: the hide box is the inverse of
 * previewContent, a blank tooltip becomes null, and a GUI attribute equal to the default is
 * removed from the cell. The default-value editor is enabled only while the default insert policy
 * is selected, which defaultValueListener and the end of populate keep in step.
 */
package com.fr.design.format;

import com.fr.cell.core.GUICoreUtils;
import com.fr.design.mainframe.ValueEditorPane;
import com.fr.dialog.BasicPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellInsertPolicyAttr;
import com.fr.report.cellElement.CellPageAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CellAttributesPane extends BasicPane {
	private JCheckBox hideCellCheckBox;

	private JCheckBox printContentCheckBox;

	private JCheckBox printBackgroundCheckBox;

	private JCheckBox printZeroValueCheckBox;

	private JCheckBox previewBorderCheckBox;

	private JCheckBox printBorderCheckBox;

	private JCheckBox showAsImageCheckBox;

	private JCheckBox showAsHTMLCheckBox;
	/**
	 * Holds only the Integer items 0 to 3, which are read and written as the GUI attribute's
	 * adjust mode; the renderer below turns them into labels.
	 */
	private JComboBox autoAdjustRowHeightComboBox;

	private JTextField tooltipTextField;

	private JCheckBox pageAfterRowCheckBox;

	private JCheckBox pageAfterColumnCheckBox;

	private JCheckBox pageBeforeRowCheckBox;

	private JCheckBox pageBeforeColumnCheckBox;

	private JCheckBox repeatCheckBox;

	/**
	 * The three policy buttons share one ButtonGroup, so at most one is selected; update treats
	 * the case where none is selected like the null policy.
	 */
	private JRadioButton nullPolicyButton;

	private JRadioButton defaultPolicyButton;

	private JRadioButton copyPolicyButton;

	/**
	 * Holds the label and value editor for the default insert value; its enabled state follows
	 * defaultPolicyButton.
	 */
	private JPanel defaultValuePane;

	private ValueEditorPane valueEditor;

	public CellAttributesPane() {
		// Field initializers, including defaultValueListener declared further down, have already
		// run when the constructor body makes this call, so the radio buttons get a non-null
		// listener.
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(new BorderLayout());
		JPanel northPanel = new JPanel();
		this.add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));

		JPanel commonPanel = new JPanel();
		northPanel.add(commonPanel);
		commonPanel.setLayout(new BoxLayout(commonPanel, BoxLayout.Y_AXIS));
		commonPanel.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Common")));
		JPanel shrinkPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		commonPanel.add(shrinkPane);
		shrinkPane.add(new JLabel(com.fr.base.Inter.getLocText("PageSetup-Shrink_to_fit_content") + ":"));
		autoAdjustRowHeightComboBox = new JComboBox();
		shrinkPane.add(autoAdjustRowHeightComboBox);
		// The first item added becomes the selection of the combo box's model, so getSelectedItem
		// is never null in update.
		autoAdjustRowHeightComboBox.addItem(new Integer(0));
		autoAdjustRowHeightComboBox.addItem(new Integer(1));
		autoAdjustRowHeightComboBox.addItem(new Integer(2));
		autoAdjustRowHeightComboBox.addItem(new Integer(3));
		// Shows each Integer as a localized label: 0 is No, 1 is row height, 2 is column width and
		// 3 is default; any other value keeps the text set by the superclass.
		autoAdjustRowHeightComboBox.setRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					int val = ((Integer) value).intValue();
					if (val == 0)
						this.setText(com.fr.base.Inter.getLocText("No"));
					else if (val == 1)
						this.setText(com.fr.base.Inter.getLocText("Utils-Row_Height"));
					else if (val == 2)
						this.setText(com.fr.base.Inter.getLocText("Utils-Column_Width"));
					else if (val == 3)
						this.setText(com.fr.base.Inter.getLocText("Default"));
				}
				return this;
			}

		});
		JPanel checkBoxPanel = new JPanel();
		commonPanel.add(checkBoxPanel);
		// Four rows by two columns hold the eight check boxes in the order they are added, filling
		// each row left to right.
		checkBoxPanel.setLayout(new GridLayout(4, 2, 2, 2));
		hideCellCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Hide_Cell"));
		hideCellCheckBox.setMnemonic('D');
		checkBoxPanel.add(hideCellCheckBox);
		printContentCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Print_Content"));
		printContentCheckBox.setMnemonic('C');
		checkBoxPanel.add(printContentCheckBox);
		printBackgroundCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Print_Background"));
		printBackgroundCheckBox.setMnemonic('B');
		checkBoxPanel.add(printBackgroundCheckBox);
		printZeroValueCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Print_Zero_Value"));
		printZeroValueCheckBox.setMnemonic('Z');
		checkBoxPanel.add(printZeroValueCheckBox);
		previewBorderCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Preview_Border"));
		previewBorderCheckBox.setMnemonic('P');
		checkBoxPanel.add(previewBorderCheckBox);
		printBorderCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Print_Border"));
		printBorderCheckBox.setMnemonic('O');
		checkBoxPanel.add(printBorderCheckBox);
		showAsImageCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Show_As_Image"));
		showAsImageCheckBox.setMnemonic('I');
		checkBoxPanel.add(showAsImageCheckBox);
		showAsHTMLCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Show_As_HTML"));
		showAsHTMLCheckBox.setMnemonic('H');
		checkBoxPanel.add(showAsHTMLCheckBox);

		JPanel tooltipPane = new JPanel();
		commonPanel.add(tooltipPane);
		tooltipPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		tooltipPane.add(new JLabel(com.fr.base.Inter.getLocText("CellWrite-ToolTip") + ":"));
		tooltipTextField = new JTextField(28);
		tooltipPane.add(tooltipTextField);
		JPanel paginationPanel = new JPanel();
		northPanel.add(paginationPanel);
		paginationPanel.setLayout(new BoxLayout(paginationPanel, BoxLayout.Y_AXIS));
		paginationPanel.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Pagination")));
		JPanel pageCheckBoxPanel = new JPanel();
		paginationPanel.add(pageCheckBoxPanel);
		pageCheckBoxPanel.setLayout(new GridLayout(2, 2));
		pageBeforeRowCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Page_Before_Row"));
		pageCheckBoxPanel.add(GUICoreUtils.createFlowPane(pageBeforeRowCheckBox, FlowLayout.LEFT));
		pageBeforeColumnCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Page_Before_Column"));
		pageCheckBoxPanel.add(GUICoreUtils.createFlowPane(pageBeforeColumnCheckBox, FlowLayout.LEFT));
		pageAfterRowCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Page_After_Row"));
		pageCheckBoxPanel.add(GUICoreUtils.createFlowPane(pageAfterRowCheckBox, FlowLayout.LEFT));
		pageAfterColumnCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Page_After_Column"));
		pageCheckBoxPanel.add(GUICoreUtils.createFlowPane(pageAfterColumnCheckBox, FlowLayout.LEFT));
		repeatCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("CellWrite-Repeat_Content_When_Paging"));
		// The repeat box sits below the two-by-two grid of page-break boxes, in its own pane.
		paginationPanel.add(GUICoreUtils.createBorderPane(repeatCheckBox, BorderLayout.NORTH));

		// 插入行策略
		JPanel insertPolicyPanel = new JPanel();
		northPanel.add(insertPolicyPanel);
		insertPolicyPanel.setLayout(new BorderLayout());
		insertPolicyPanel.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("CellWrite-InsertRow_Policy")));

		JPanel insertPolicyButtonPane = new JPanel();
		insertPolicyButtonPane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		insertPolicyPanel.add(insertPolicyButtonPane, BorderLayout.NORTH);

		insertPolicyButtonPane.add(new JLabel(com.fr.base.Inter.getLocText("CellWrite-InsertRow_Label") + ":"));

		insertPolicyButtonPane.add(this.nullPolicyButton = new JRadioButton(com.fr.base.Inter.getLocText("CellWrite-InsertRow_NULL")));
		// Each of the three buttons gets the same listener, so any click re-evaluates whether the
		// default-value pane is enabled.
		this.nullPolicyButton.addActionListener(this.defaultValueListener);
		insertPolicyButtonPane.add(this.defaultPolicyButton = new JRadioButton(com.fr.base.Inter.getLocText("CellWrite-InsertRow_DEFAULT")));
		this.defaultPolicyButton.addActionListener(this.defaultValueListener);
		insertPolicyButtonPane.add(this.copyPolicyButton = new JRadioButton(com.fr.base.Inter.getLocText("CellWrite-InsertRow_COPY")));
		this.copyPolicyButton.addActionListener(this.defaultValueListener);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.nullPolicyButton);
		buttonGroup.add(this.defaultPolicyButton);
		buttonGroup.add(this.copyPolicyButton);

		// The default-value row is placed south of the buttons and is switched on or off as a
		// whole.
		this.defaultValuePane = new JPanel();
		insertPolicyPanel.add(this.defaultValuePane, BorderLayout.SOUTH);
		this.defaultValuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		this.defaultValuePane.add(new JLabel(com.fr.base.Inter.getLocText("CellWrite-Default_Value_To_Insert") + ":"));
		this.valueEditor = new ValueEditorPane();
		this.defaultValuePane.add(this.valueEditor);
	}

	/**
	 * Runs on a click of any policy button; it enables the default-value pane only when the
	 * default button is the one selected, so clicking copy or null disables it.
	 */
	private ActionListener defaultValueListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			GUICoreUtils.setEnabled(defaultValuePane, defaultPolicyButton.isSelected());
		}
	};

	public String getDialogTitle() {
		return com.fr.base.Inter.getLocText("Cell-Cell_Attributes");
	}

	public int getDialogWidth() {
		return 450;
	}

	public int getDialogHeight() {
		return 425;
	}

	/**
	 * Loads the controls from the cell; each attribute the cell lacks is replaced by a default
	 * object, so every control always gets a value.
	 */
	public void populate(CellElement cellElement) {
		if (cellElement == null) {
			// A null cell is replaced by an empty cell at 0,0, so the code below needs no null
			// check on the cell itself.
			cellElement = new DefaultCellElement(0, 0, null);
		}
		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		// The shared default object is only read in this method, never changed.
		if (cellGUIAttr == null)
			cellGUIAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;

		// A new Integer equal to one of the four items selects that item; a mode outside 0 to 3 is
		// not found in a non-editable combo box, so Swing keeps the previous selection.
		autoAdjustRowHeightComboBox.setSelectedItem(new Integer(cellGUIAttr.getAdjustMode()));
		// A previewed cell leaves the hide box unchecked, and a cell that is not previewed checks
		// it.
		hideCellCheckBox.setSelected(!(cellGUIAttr.isPreviewContent()));
		printContentCheckBox.setSelected(cellGUIAttr.isPrintContent());
		printBackgroundCheckBox.setSelected(cellGUIAttr.isPrintBackground());
		printZeroValueCheckBox.setSelected(cellGUIAttr.isPrintZeroValue());
		previewBorderCheckBox.setSelected(cellGUIAttr.isPreviewBorder());
		printBorderCheckBox.setSelected(cellGUIAttr.isPrintBorder());
		showAsImageCheckBox.setSelected(cellGUIAttr.isShowAsImage());
		showAsHTMLCheckBox.setSelected(cellGUIAttr.isShowAsHTML());
		tooltipTextField.setText(cellGUIAttr.getTooltipText());

		CellPageAttr pageAttr = cellElement.getCellPageAttr();
		if (pageAttr == null) {
			// A missing page attribute shows the values of a freshly built CellPageAttr.
			pageAttr = new CellPageAttr();
		}
		pageBeforeRowCheckBox.setSelected(pageAttr.isPageBeforeRow());
		pageBeforeColumnCheckBox.setSelected(pageAttr.isPageBeforeColumn());
		pageAfterRowCheckBox.setSelected(pageAttr.isPageAfterRow());
		pageAfterColumnCheckBox.setSelected(pageAttr.isPageAfterColumn());
		repeatCheckBox.setSelected(pageAttr.isRepeat());

		CellInsertPolicyAttr cellInsertPolicyAttr = cellElement.getCellInsertPolicyAttr();
		if (cellInsertPolicyAttr == null) {
			cellInsertPolicyAttr = new CellInsertPolicyAttr();
		}

		// Any policy other than copy or default, including null, selects the null button; equals
		// is called on the constant, so a null policy causes no exception.
		if (CellInsertPolicyAttr.INSERT_POLICY_COPY.equals(cellInsertPolicyAttr.getInsertPolicy())) {
			this.copyPolicyButton.setSelected(true);
		} else if (CellInsertPolicyAttr.INSERT_POLICY_DEFAULT.equals(cellInsertPolicyAttr.getInsertPolicy())) {
			this.defaultPolicyButton.setSelected(true);
		} else {
			this.nullPolicyButton.setSelected(true);
		}
		// setSelected on a radio button fires no ActionEvent, so the listener does not run here
		// and the pane's enabled state has to be set directly.
		GUICoreUtils.setEnabled(this.defaultValuePane, this.defaultPolicyButton.isSelected());
		Object defaultInsertValue = cellInsertPolicyAttr.getDefaultInsertValue();
		// The stored value is loaded even when another policy is active, so switching to default
		// later shows it.
		this.valueEditor.populate(defaultInsertValue);
	}

	/**
	 * Writes the controls back into the cell; a null cell is ignored and nothing changes.
	 */
	public void update(CellElement cellElement) {
		if (cellElement == null) {
			return;
		}
		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		if (cellGUIAttr == null) {
			// The setters below act on whichever object this yields, either the cell's own
			// attribute or a new one.
			cellGUIAttr = new CellGUIAttr();
		}
		// The cast holds because the combo box contains only Integers and always has a selection.
		cellGUIAttr.setAdjustMode(((Integer) autoAdjustRowHeightComboBox.getSelectedItem()).intValue());
		cellGUIAttr.setPreviewContent(!(hideCellCheckBox.isSelected()));
		cellGUIAttr.setPrintContent(printContentCheckBox.isSelected());
		cellGUIAttr.setPrintBackground(printBackgroundCheckBox.isSelected());
		cellGUIAttr.setPrintZeroValue(printZeroValueCheckBox.isSelected());
		cellGUIAttr.setPreviewBorder(previewBorderCheckBox.isSelected());
		cellGUIAttr.setPrintBorder(printBorderCheckBox.isSelected());
		cellGUIAttr.setShowAsImage(showAsImageCheckBox.isSelected());
		cellGUIAttr.setShowAsHTML(showAsHTMLCheckBox.isSelected());
		// Empty or whitespace-only text is stored as null; other text is stored untrimmed, so "
		// note " keeps its spaces.
		if (tooltipTextField.getText() != null && tooltipTextField.getText().trim().length() > 0) {
			cellGUIAttr.setTooltipText(tooltipTextField.getText());
		} else {
			cellGUIAttr.setTooltipText(null);
		}
		// An attribute equal to the default is removed from the cell instead of being stored.
		if (cellGUIAttr.equals(CellGUIAttr.DEFAULT_CELLGUIATTR)) {
			cellElement.setCellGUIAttr(null);
		} else {
			cellElement.setCellGUIAttr(cellGUIAttr);
		}

		// A new page attribute is always set, even when every box is unchecked, and replaces
		// whatever the cell held; it is filled after being attached because it is the same object.
		CellPageAttr pageAttr = new CellPageAttr();
		cellElement.setCellPageAttr(pageAttr);
		pageAttr.setPageBeforeRow(pageBeforeRowCheckBox.isSelected());
		pageAttr.setPageBeforeColumn(pageBeforeColumnCheckBox.isSelected());
		pageAttr.setPageAfterRow(pageAfterRowCheckBox.isSelected());
		pageAttr.setPageAfterColumn(pageAfterColumnCheckBox.isSelected());
		pageAttr.setRepeat(repeatCheckBox.isSelected());

		// The insert policy is likewise always replaced by a new attribute.
		CellInsertPolicyAttr cellInsertPolicyAttr = new CellInsertPolicyAttr();
		cellElement.setCellInsertPolicyAttr(cellInsertPolicyAttr);
		if (this.copyPolicyButton.isSelected()) {
			cellInsertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_COPY);
		} else if (this.defaultPolicyButton.isSelected()) {
			cellInsertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_DEFAULT);
			// Only the default policy stores the editor's value; copy and null leave the default
			// insert value as the constructor set it.
			cellInsertPolicyAttr.setDefaultInsertValue(this.valueEditor.update());
		} else {
			cellInsertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_NULL);
		}
	}
}
