/*
 * Lays out the designer's preference form as three titled groups (edit, view, colour) stacked from
 * top to bottom, and copies settings between its controls and a DesignerEnvManager. populate sets
 * every check box and colour button from the manager and then brings the enabled state of the
 * default string-to-formula box into line. update writes all ten controls back without checking
 * them. The default string-to-formula box depends on the support box: it is enabled only while
 * support is selected, yet its selection is written either way. Callers populate before showing
 * the dialog and update after OK.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.DesignerEnvManager;
import com.fr.design.gui.ColorButton;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The designer's preferences: undo, the headers and scroll bars shown, the grid and pagination
 * line colours, dragging cells, and turning text that starts with "=" into a formula. They are
 * read from and written into a DesignerEnvManager, and apply to the reports opened afterwards.
 */
public class PreferencePane extends BasicPane {
	private JCheckBox supportUndoCheckBox;
	private JCheckBox columnHeaderVisibleCheckBox;
	private JCheckBox rowHeaderVisibleCheckBox;
	private JCheckBox horizontalScrollBarVisibleCheckBox;
	private JCheckBox verticalScrollBarVisibleCheckBox;
	private ColorButton gridLineColorButton;
	private ColorButton paginationLineColorButton;
	private JCheckBox dragPermitedCheckBox;
	private JCheckBox supportStringToFormulaCheckBox;
	private JCheckBox defaultStringToFormulaCheckBox;

	public PreferencePane() {
		setLayout(new BorderLayout());
		JPanel content = new JPanel();
		// The groups stack in the order they are added: edit, view, colour.
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		// In NORTH the stacked groups keep their preferred height instead of stretching to fill
		// the dialog.
		add(content, BorderLayout.NORTH);

		JPanel editPane = createGroupPane(Inter.getLocText("Preference-Edit"));
		supportUndoCheckBox = new JCheckBox(Inter.getLocText("Preference-Support_Undo"));
		editPane.add(supportUndoCheckBox);
		dragPermitedCheckBox = new JCheckBox(Inter.getLocText("Preference-Drag_Permited"));
		editPane.add(dragPermitedCheckBox);
		supportStringToFormulaCheckBox = new JCheckBox(Inter.getLocText("Preference-Support_String_To_Formula"));
		editPane.add(supportStringToFormulaCheckBox);
		defaultStringToFormulaCheckBox = new JCheckBox(Inter.getLocText("Preference-Default_String_To_Formula"));
		// indented under the check box it depends on
		defaultStringToFormulaCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		editPane.add(defaultStringToFormulaCheckBox);
		// The listener runs on a user's click, not on setSelected, so populate calls
		// checkStringToFormula itself.
		supportStringToFormulaCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkStringToFormula();
			}
		});
		content.add(editPane);

		JPanel viewPane = createGroupPane(Inter.getLocText("Preference-View"));
		columnHeaderVisibleCheckBox = new JCheckBox(Inter.getLocText("Preference-Column_Header_Visible"));
		viewPane.add(columnHeaderVisibleCheckBox);
		rowHeaderVisibleCheckBox = new JCheckBox(Inter.getLocText("Preference-Row_Header_Visible"));
		viewPane.add(rowHeaderVisibleCheckBox);
		horizontalScrollBarVisibleCheckBox = new JCheckBox(Inter.getLocText("Preference-Horizontal_Scroll_Bar_Visible"));
		viewPane.add(horizontalScrollBarVisibleCheckBox);
		verticalScrollBarVisibleCheckBox = new JCheckBox(Inter.getLocText("Preference-Vertical_Scroll_Bar_Visible"));
		viewPane.add(verticalScrollBarVisibleCheckBox);
		content.add(viewPane);

		JPanel colorPane = createGroupPane(Inter.getLocText("Preference-Color"));
		// The button and the label beside it take the same text.
		gridLineColorButton = new ColorButton(Inter.getLocText("Preference-Grid_Line_Color"));
		colorPane.add(createColorRow(Inter.getLocText("Preference-Grid_Line_Color"), gridLineColorButton));
		paginationLineColorButton = new ColorButton(Inter.getLocText("Preference-Pagination_Line_Color"));
		colorPane.add(createColorRow(Inter.getLocText("Preference-Pagination_Line_Color"), paginationLineColorButton));
		content.add(colorPane);
	}

	public String getDialogTitle() {
		// The title uses the same text key as the Preference menu item.
		return Inter.getLocText("M_Window-Preference");
	}

	private static JPanel createGroupPane(String title) {
		// Zero rows means any number of rows in one column, so every control in a group gets the
		// same height, with 2 pixels between them.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 2));
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	private static JPanel createColorRow(String label, ColorButton button) {
		// Left-aligned with a 4 pixel gap and no vertical gap, the colour button comes first and
		// its label follows.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.add(button);
		row.add(new JLabel(label));
		return row;
	}

	/**
	 * The default string-to-formula choice only counts while string-to-formula is supported.
	 */
	private void checkStringToFormula() {
		// Disabling the box leaves its selection as it was.
		defaultStringToFormulaCheckBox.setEnabled(supportStringToFormulaCheckBox.isSelected());
	}

	public void populate(DesignerEnvManager manager) {
		supportUndoCheckBox.setSelected(manager.isSupportUndo());
		columnHeaderVisibleCheckBox.setSelected(manager.isColumnHeaderVisible());
		rowHeaderVisibleCheckBox.setSelected(manager.isRowHeaderVisible());
		horizontalScrollBarVisibleCheckBox.setSelected(manager.isHorizontalScrollBarVisible());
		verticalScrollBarVisibleCheckBox.setSelected(manager.isVerticalScrollBarVisible());
		gridLineColorButton.setColor(manager.getGridLineColor());
		paginationLineColorButton.setColor(manager.getPaginationLineColor());
		dragPermitedCheckBox.setSelected(manager.getIsDragPermited());
		supportStringToFormulaCheckBox.setSelected(manager.isSupportStringToFormula());
		defaultStringToFormulaCheckBox.setSelected(manager.isDefaultStringToFormula());
		// Must come after both boxes are set, since setSelected fires no action event and the
		// enabled state would otherwise stay as it was.
		checkStringToFormula();
	}

	/**
	 * The default string-to-formula choice is written even while its box is disabled.
	 */
	public void update(DesignerEnvManager manager) {
		manager.setSupportUndo(supportUndoCheckBox.isSelected());
		manager.setColumnHeaderVisible(columnHeaderVisibleCheckBox.isSelected());
		manager.setRowHeaderVisible(rowHeaderVisibleCheckBox.isSelected());
		manager.setHorizontalScrollBarVisible(horizontalScrollBarVisibleCheckBox.isSelected());
		manager.setVerticalScrollBarVisible(verticalScrollBarVisibleCheckBox.isSelected());
		manager.setGridLineColor(gridLineColorButton.getColor());
		manager.setPaginationLineColor(paginationLineColorButton.getColor());
		manager.setIsDragPermited(dragPermitedCheckBox.isSelected());
		manager.setSupportStringToFormula(supportStringToFormulaCheckBox.isSelected());
		manager.setDefaultStringToFormula(defaultStringToFormulaCheckBox.isSelected());
	}
}
