/*
 * Opens a modal dialog holding one text field and fills it from the cell's value when that value
 * is a BiasTextPainter. When the grid asks for the value, it builds a new painter from the field's
 * text. getCellEditorValue returns null until createDialog has run.
 */
package com.fr.design.insert.editor;

import com.fr.base.Inter;
import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.painter.BiasTextPainter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a cell's diagonal header in a modal dialog: one text field with the texts separated by
 * "|". The value is a new BiasTextPainter of that text.
 */
public class BiasTextPainterCellEditor extends DialogEditor {
	/**
	 * Replaced by each createDialog call. getCellEditorValue reads the pane of the last dialog
	 * created.
	 */
	private BiasTextPane biasTextPane;

	public BiasTextPainterCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		biasTextPane = new BiasTextPane();
		// A null value, or a value of another kind, leaves the field empty, as does a painter
		// whose text is null.
		biasTextPane.populate(value instanceof BiasTextPainter ? (BiasTextPainter) value : null);
		return biasTextPane.showWindow(SwingUtilities.getWindowAncestor(grid));
	}

	public Object getCellEditorValue() throws Exception {
		return biasTextPane == null ? null : biasTextPane.update();
	}

	private static class BiasTextPane extends BasicPane {
		private JTextField textField;

		BiasTextPane() {
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			textField = new JTextField();
			JPanel textPane = new JPanel(new BorderLayout(0, 4));
			textPane.add(new JLabel(Inter.getLocText("Bias-Texts_Separated_By")), BorderLayout.NORTH);
			textPane.add(textField, BorderLayout.CENTER);
			this.add(textPane, BorderLayout.NORTH);
		}

		public String getDialogTitle() {
			return Inter.getLocText("Bias-Diagonal_Header");
		}

		public int getDialogWidth() {
			return 360;
		}

		public int getDialogHeight() {
			return 150;
		}

		void populate(BiasTextPainter painter) {
			textField.setText(painter == null || painter.getText() == null ? "" : painter.getText());
		}

		BiasTextPainter update() {
			// Builds a new painter even when the text is empty. The painter used to populate the
			// field is never changed.
			return new BiasTextPainter(textField.getText());
		}
	}
}
