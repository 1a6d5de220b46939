package com.fr.design.report;

import com.fr.base.Inter;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportHF;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The page header or the page footer of a report: its texts at the left, the centre and the
 * right, and buttons that insert the page number or the page count item at the caret of the text
 * field last focused.
 */
public class HeaderFooterPane extends BasicPane {
	private static final String[] PLACES = {"Style-Align_Left", "M_Format-Align_Center", "Style-Align_Right"};

	private final boolean header;
	private final JTextField[] fields = new JTextField[PLACES.length];
	private JTextField focused;
	/**
	 * Kept so that update carries the other part's texts over unchanged.
	 */
	private ReportHF populated = new ReportHF();

	/** A pane for the header, or for the footer when header is false. */
	public HeaderFooterPane(boolean header) {
		this.header = header;
		setLayout(new BorderLayout(6, 6));
		JPanel labelPane = new JPanel(new GridLayout(PLACES.length, 1, 0, 6));
		JPanel fieldPane = new JPanel(new GridLayout(PLACES.length, 1, 0, 6));
		for (int i = 0; i < PLACES.length; i++) {
			final JTextField field = new JTextField();
			field.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					focused = field;
				}
			});
			fields[i] = field;
			labelPane.add(new JLabel(Inter.getLocText(PLACES[i]) + ":"));
			fieldPane.add(field);
		}
		// The first (left) field is the target until another field is focused.
		focused = fields[0];
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPane.add(insertButton("HF-Page_Number", ReportHF.PAGE_NUMBER));
		buttonPane.add(insertButton("HF-Page_Count", ReportHF.PAGE_COUNT));
		add(labelPane, BorderLayout.WEST);
		add(fieldPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
	}

	// a button that does not take the focus from the field it inserts into
	private JButton insertButton(String key, final String item) {
		JButton button = new JButton(Inter.getLocText(key));
		// The button does not take the focus from the field. replaceSelection inserts at the caret
		// or replaces selected text.
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				focused.replaceSelection(item);
				// Focus goes back so typing continues after the inserted item.
				focused.requestFocusInWindow();
			}
		});
		return button;
	}

	/** Shows the header (or footer) texts of the header and footer, which may be null. */
	public void populate(ReportHF hf) {
		populated = hf == null ? new ReportHF() : hf;
		for (int i = 0; i < fields.length; i++) {
			// Field i is place i: 0 left, 1 centre, 2 right.
			fields[i].setText(header ? populated.getHeader(i) : populated.getFooter(i));
		}
	}

	/** A new header and footer: the texts shown, with the other part as populated. */
	public ReportHF update() {
		ReportHF hf = new ReportHF();
		for (int i = 0; i < fields.length; i++) {
			// An empty field is stored as null; spaces are kept as typed.
			String text = fields[i].getText().length() == 0 ? null : fields[i].getText();
			hf.setHeader(i, header ? text : populated.getHeader(i));
			hf.setFooter(i, header ? populated.getFooter(i) : text);
		}
		return hf;
	}
}
