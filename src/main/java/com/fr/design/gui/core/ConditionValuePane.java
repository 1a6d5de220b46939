/*
 * Wraps a ValueEditorPane that fills the whole panel, limited to the given value types or to
 * ValueEditorPane.ALL_TYPES by default, and passes populate and update straight through to it.
 */
package com.fr.design.gui.core;

import com.fr.design.mainframe.ValueEditorPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 单元格条件值
 */
public class ConditionValuePane extends JPanel {

	private ValueEditorPane valueEditorPane;

	public ConditionValuePane() {
		this(ValueEditorPane.ALL_TYPES);
	}

	public ConditionValuePane(int[] types) {
		initComponents(types);
	}

	protected void initComponents(int[] types) {
		setLayout(new BorderLayout());
		valueEditorPane = new ValueEditorPane(types);
		this.add(valueEditorPane, BorderLayout.CENTER);
	}

    /**
	 * 重设数据初始化
	 * @param val 条件值
	 */
	public void populate(Object val) {
		valueEditorPane.populate(val);
	}

    /**
     * 返回对象
     * @return 条件值对象
     */
    public Object update() {
        return valueEditorPane.update();
    }

}
