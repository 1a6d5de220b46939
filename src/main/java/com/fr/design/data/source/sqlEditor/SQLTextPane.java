/*
 * Restyles the whole text after each insertion or removal. The document listener queues highlight
 * on the event queue. highlight clears every character attribute, then makes each keyword match
 * bold and blue. Attribute changes are reported only through changedUpdate, which does nothing, so
 * a restyling pass never queues another one.
 */
package com.fr.design.data.source.sqlEditor;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * A text pane for SQL in a fixed-width font, its keywords in bold blue as they are typed.
 */
public class SQLTextPane extends JTextPane {
	/**
	 * Case is ignored and \b asks for whole words, so in "reset orders" neither "set" nor "order"
	 * matches.
	 */
	private static final Pattern KEYWORD = Pattern.compile(
			"(?i)\\b(select|from|where|and|or|not|insert|into|values|update|set|delete|order|group|by|having|join|on|as|in|is|null|like)\\b");

	public SQLTextPane() {
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				highlightLater();
			}

			public void removeUpdate(DocumentEvent e) {
				highlightLater();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	/**
	 * Swing refuses changes to a document while it is notifying its listeners, so the restyling
	 * waits until the edit's notification is over.
	 */
	private void highlightLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				highlight();
			}
		});
	}

	private void highlight() {
		StyledDocument document = getStyledDocument();
		String text;
		try {
			text = document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return;
		}
		// Replacing with an empty set clears the old styles first, so a word that stops being a
		// keyword, such as "selec" after a deletion, loses its bold blue.
		document.setCharacterAttributes(0, text.length(), new SimpleAttributeSet(), true);
		SimpleAttributeSet keyword = new SimpleAttributeSet();
		StyleConstants.setBold(keyword, true);
		StyleConstants.setForeground(keyword, Color.BLUE);
		Matcher matcher = KEYWORD.matcher(text);
		while (matcher.find()) {
			document.setCharacterAttributes(matcher.start(), matcher.end() - matcher.start(), keyword, true);
		}
	}
}
