package com.fr.design.insert.formula;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.FunctionManager;
import com.fr.cell.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * The modal dialog that edits a formula: a multi-line area for its content, which always starts
 * with "=". OK with nothing after the "=" is refused with a message. The reserve-execute flag of
 * the formula shown is kept in the formula given back. Beside the area the env's functions are
 * listed, their descriptions as tooltips; a double click inserts "NAME()" at the caret.
 */
public class FormulaDialog extends BaseDialog {
	private JTextArea contentTextArea;
	/**
	 * Carried from populate to update unchanged; the dialog has no control for it.
	 */
	private boolean reserveExecute = false;

	private FormulaDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new formula dialog over the window, which may be a Frame, a Dialog or null; the caller
	 * populates it and makes it visible.
	 */
	public static FormulaDialog showWindow(Window window) {
		return new FormulaDialog(window);
	}

	protected void initComponents() {
		super.initComponents();
		this.setTitle(Inter.getLocText("FormulaD-Formula_Definition"));
		this.setModal(true);

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		contentPane.add(new JLabel(Inter.getLocText("FormulaD-Input_Formula") + ":"), BorderLayout.NORTH);

		// Starts with "=" so a dialog shown without populate still holds a valid start.
		contentTextArea = new JTextArea("=");
		contentTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		contentTextArea.setLineWrap(true);
		contentPane.add(new JScrollPane(contentTextArea), BorderLayout.CENTER);
		contentPane.add(createFunctionPane(), BorderLayout.EAST);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setSize(600, 300);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * The names of the current env's functions of the user's own.
	 */
	private JPanel createFunctionPane() {
		FunctionManager manager = FRContext.getFunctionManager();
		// names and descriptions are parallel arrays indexed like the list rows.
		final String[] names = new String[manager.getFunctionDefCount()];
		final String[] descriptions = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = manager.getFunctionDef(i).getName();
			String description = manager.getFunctionDef(i).getDescription();
			// A blank description becomes null, and a null tooltip shows none rather than an empty
			// one.
			descriptions[i] = description == null || description.trim().length() == 0 ? null : description;
		}
		final JList functionList = new JList(names);
		functionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		functionList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// An index outside the list gets no tooltip instead of an out-of-range read.
				setToolTipText(index >= 0 && index < descriptions.length ? descriptions[index] : null);
				return this;
			}
		});
		functionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// locationToIndex gives the nearest row, so a double click below the last name
				// inserts that name; -1 only on an empty list.
				int index = functionList.locationToIndex(e.getPoint());
				if (e.getClickCount() == 2 && index >= 0) {
					insertFunction(names[index]);
				}
			}
		});
		JPanel functionPane = new JPanel(new BorderLayout(0, 2));
		functionPane.add(new JLabel(Inter.getLocText("FormulaD-Functions") + ":"), BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(functionList);
		scrollPane.setPreferredSize(new Dimension(140, 0));
		functionPane.add(scrollPane, BorderLayout.CENTER);
		return functionPane;
	}

	/**
	 * Inserts "NAME()" at the caret, never before the leading "=", and puts the caret between the
	 * parentheses.
	 */
	private void insertFunction(String name) {
		// A caret before the leading "=" is moved after it. For "=A1" with the caret at 0, NOW is
		// inserted at 1, giving "=NOW()A1". If the user deleted the "=", position 0 is allowed.
		int caret = Math.max(contentTextArea.getCaretPosition(), contentTextArea.getText().startsWith("=") ? 1 : 0);
		contentTextArea.insert(name + "()", caret);
		// After the name and "(": inserting NOW at 1 puts the caret at 1 + 3 + 1 = 5, just before
		// ")".
		contentTextArea.setCaretPosition(caret + name.length() + 1);
		contentTextArea.requestFocusInWindow();
	}

	/**
	 * Shows the formula's content with a leading "=", added when it has none; null shows "=".
	 */
	public void populate(Formula formula) {
		this.reserveExecute = formula != null && formula.isReserveExecute();
		contentTextArea.setText(withEquals(formula == null ? null : formula.getContent()));
		// Caret at the end, so typing continues the formula.
		contentTextArea.setCaretPosition(contentTextArea.getText().length());
	}

	/**
	 * A new formula of the text typed, starting with "=".
	 */
	public Formula update() {
		// An "=" deleted by the user is put back: "A1+1" becomes "=A1+1".
		Formula formula = new Formula(withEquals(contentTextArea.getText()));
		formula.setReserveExecute(reserveExecute);
		return formula;
	}

	/**
	 * Refuses a formula with nothing after its "=".
	 */
	public void checkValid() throws Exception {
		// substring(1) is always in range because withEquals returns at least "=". "=   " is
		// refused; "A1" passes as "=A1".
		if (withEquals(contentTextArea.getText()).substring(1).trim().length() == 0) {
			throw new Exception(Inter.getLocText("FormulaD-Formula_Is_Empty"));
		}
	}

	private static String withEquals(String content) {
		if (content == null) {
			return "=";
		}
		return content.startsWith("=") ? content : "=" + content;
	}
}
