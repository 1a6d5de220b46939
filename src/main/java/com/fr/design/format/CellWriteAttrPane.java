/*
 * Lets the user switch write support on or off for a cell and define its widget in a
 * CellEditorDefPane. populate loads the cell's widget and ticks the box when a widget exists.
 * update builds a widget from the editor and stores it on the cell only while the box is ticked.
 * When the stored widget differs from the old one, update records an undo step before the change
 * and fires a data-changed event after it. A DateEditor's format text and the date pattern of the
 * cell's style are kept in step in both directions.
 */
package com.fr.design.format;

import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.format.core.CellEditorDefPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BasicPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.web.ui.DateEditor;
import com.fr.report.web.ui.Widget;
import com.fr.report.web.ui.impl.write.AppendRowButton;
import com.fr.report.web.ui.impl.write.DeleteRowButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 单元格填报属性.
 */
public class CellWriteAttrPane extends BasicPane {

	private JCheckBox hasWriteAttrCheckBox;
	private CellEditorDefPane cellEditorDefPane;

	public CellWriteAttrPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(new BorderLayout());
		hasWriteAttrCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("M_Format_W-Support_Write"));
		// Clicking the box passes its checked state on as the editor pane's enabled state.
		hasWriteAttrCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkEnable();
			}
		});
		JPanel contentPane = new JPanel(new BorderLayout());
		this.cellEditorDefPane = new CellEditorDefPane();
		contentPane.add(cellEditorDefPane, BorderLayout.CENTER);
		contentPane.add(hasWriteAttrCheckBox, BorderLayout.NORTH);

		this.add(contentPane);
	}

	public String getDialogTitle() {
		return com.fr.base.Inter.getLocText("Widget-Settings");
	}

	public int getDialogWidth() {
		return 780;
	}

	public int getDialogHeight() {
		return 500;
	}

	private void checkEnable() {
		GUICoreUtils.setEnabled(cellEditorDefPane, hasWriteAttrCheckBox.isSelected());
	}

	public void populate(CellElement cellElement) {
		if (cellElement == null) {
			cellElement = new DefaultCellElement(0, 0, null);
		}
		Widget widget = cellElement.getWidget();
		if (widget == null) {
			// A cell without a widget leaves the box unchecked, and the editor is still populated
			// with null.
			hasWriteAttrCheckBox.setSelected(false);
			cellEditorDefPane.populate(widget);
		} else {
			hasWriteAttrCheckBox.setSelected(true);
			if (widget instanceof com.fr.report.web.ui.DateEditor) {
				DateEditor editor = (DateEditor) widget;
				Style style = cellElement.getStyle();
				if (style != null) {
					Format format = style.getFormat();
					// Before the widget is shown, a date editor takes the pattern of the style's
					// SimpleDateFormat, so it displays the format the cell really uses; any other
					// format leaves the widget's text as it was.
					if (format != null && format instanceof SimpleDateFormat) {
						editor.setFormatText(((SimpleDateFormat) format).toPattern());
					}
				}
			}
			cellEditorDefPane.populate(widget);
		}
		// setSelected fires no ActionEvent, so the enabled state is set here directly.
		checkEnable();
	}

	public void update(CellElement cellElement) {
		if (cellElement == null) {
			return;
		}
		Widget oldWidget = cellElement.getWidget();

		// The widget is built from the editor even when write support is unchecked.
		Widget newWidget = cellEditorDefPane.update();
		// The state before the edit is recorded first, so that undo brings it back; only a change
		// of the widget the cell holds is recorded.
		Widget storedWidget = hasWriteAttrCheckBox.isSelected() ? newWidget : null;
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// changed decides both whether an undo step is recorded and whether the change event
		// fires.
		boolean changed = !ComparatorUtils.equals(oldWidget, storedWidget);
		if (changed) {
			reportPane.undoRecord();
		}
		if (newWidget instanceof com.fr.report.web.ui.DateEditor) {
			DateEditor editor = (DateEditor) newWidget;
			String formatText = editor.getFormatText();
			if (formatText != null) {
				Style style = cellElement.getStyle();
				if (style != null) {
					// A non-null format text replaces the date pattern in the cell's style through
					// deriveFormat; a cell with no style is left without one.
					cellElement.setStyle(style.deriveFormat(new SimpleDateFormat(formatText)));
				}
			}
		} else if(newWidget instanceof AppendRowButton || newWidget instanceof DeleteRowButton) {
			if (newWidget instanceof AppendRowButton) {
				AppendRowButton button = (AppendRowButton)newWidget;
				// Row-append and row-delete buttons are given the column and row of the cell that
				// holds them.
				button.setOldCell(ColumnRow.valueOf(cellElement.getColumn(), cellElement.getRow()));
            } else {
				DeleteRowButton button = (DeleteRowButton)newWidget;
				button.setOldCell(ColumnRow.valueOf(cellElement.getColumn(), cellElement.getRow()));
            }
        }
		// No widget is kept when write support is unchecked.
		cellElement.setWidget(storedWidget);
		if (changed) {
		    reportPane.fireReportDataChanged();
		}
	}

	/**
	 * 正确性检查
	 */
	public void checkValid() throws Exception {
		cellEditorDefPane.checkValid();
	}
}
