package com.fr.design.gui.core.componenteditor;

import com.fr.base.Inter;
import com.fr.base.StringUtils;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Stands for "no value": a field that shows a fixed text and can not be edited. Its value is
 * always null.
 */
public class NoneEditor extends Editor {
	private JTextField textField;

	/**
	 * @param text the text to show; null or empty shows the localized "None"
	 */
	public NoneEditor(String text) {
		textField = new JTextField(StringUtils.isEmpty(text) ? Inter.getLocText("None") : text);
		// The field is not editable because anything typed would be lost.
		textField.setEditable(false);
		this.add(textField, BorderLayout.CENTER);
	}

	public Object getValue() {
		// This is null whatever the field shows and whatever setValue was given.
		return null;
	}

	/**
	 * Does nothing: the editor holds no value.
	 */
	public void setValue(Object value) {
	}
}
