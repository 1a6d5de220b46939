/*
 * Read-only log console: a text area in a scroll pane to which setText appends lines and then
 * scrolls to the end. A right-click popup offers select all, copy and clear, each enabled or
 * disabled from the current text and selection just after the popup opens.
 */
package com.fr.design.mainframe;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * 参考log控制台
 */
public class LogHandlerPanel extends JPanel {

    private JTextArea jTextArea;

    private JPopupMenu popup;

    private JMenuItem selectAll;
    private JMenuItem copy;
    private JMenuItem clear;

    private JScrollPane scrollpane;

    //显示一个记录结果的面板.
    public LogHandlerPanel() {
        jTextArea = new JTextArea("");

        scrollpane = new JScrollPane(jTextArea);

        this.setLayout(new BorderLayout());
        this.add(scrollpane, BorderLayout.CENTER);
        //设置它不可编辑
        jTextArea.setEditable(false);
        // Not opaque, so the panel's background shows through the text area.
        jTextArea.setOpaque(false);
        // 响应鼠标右键点击的事件
        popup = new JPopupMenu();
        selectAll = new JMenuItem(Inter.getLocText("Select_All"));
        // popupListener is a field initializer, which runs before this constructor body, so it is
        // already set when added to the items.
        selectAll.addActionListener(popupListener);
        selectAll.setIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/text.png"));
        popup.add(selectAll);
        copy = new JMenuItem(Inter.getLocText("Copy"));
        copy.addActionListener(popupListener);
        copy.setIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/copy.png"));
        popup.add(copy);
        clear = new JMenuItem(Inter.getLocText("Clear_All"));
        clear.addActionListener(popupListener);
        clear.setIcon(BaseUtils.readIcon("/com/fr/cell/images/blank.gif"));
        popup.add(clear);
        selectAll.setAccelerator(KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK));    //添加快捷键
        copy.setAccelerator(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK));
        clear.setAccelerator(KeyStroke.getKeyStroke('L', InputEvent.CTRL_MASK));
        //为textarea添加监听
        jTextArea.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // BUTTON3 is the right mouse button; other buttons keep normal text selection.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    popup.show(jTextArea, e.getX(), e.getY());
                    // Enablement is recomputed each time the popup opens, from the text and
                    // selection at that moment.
                    checkEnabled();
                }
            }
        });
    }

    /**
     * 设置记录
     * @param  text
     */
    public void setText(String text) {
        // The first entry goes in without a leading newline; "a" then "b" gives "a\nb".
        if (jTextArea.getText().equals("")) {
            jTextArea.setText(text);
        } else {
            jTextArea.setText(jTextArea.getText() + "\n" + text);
        }
        // Moving the scroll bar to its maximum keeps the newest line in view.
        int max = scrollpane.getVerticalScrollBar().getMaximum();
        scrollpane.getVerticalScrollBar().setValue(max);
    }

    // 判断右键相关menu是否可用
    private void checkEnabled() {
        // All items start enabled and are then turned off by rule: empty text disables select all
        // and clear, no selection disables copy.
        selectAll.setEnabled(true);
        copy.setEnabled(true);
        clear.setEnabled(true);
        if (jTextArea.getText().equals("")) {
            selectAll.setEnabled(false);
            clear.setEnabled(false);
        }
        if (jTextArea.getSelectionStart() == jTextArea.getSelectionEnd()) {
            copy.setEnabled(false);
        }
        // With text "ab" selected from 0 to 2 everything is already selected, so select all is
        // disabled.
        if (jTextArea.getSelectionStart() == 0 && jTextArea.getSelectionEnd() == jTextArea.getText().length()) {
            selectAll.setEnabled(false);
        }
    }

    /**
     * 右击菜单事件监听器
     */
    ActionListener popupListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The event's action command for these items is their label text, which picks the
            // action.
            if (e.getActionCommand() == selectAll.getText()) {
                jTextArea.selectAll();
            } else if (e.getActionCommand() == copy.getText()) {
                jTextArea.copy();
            } else if (e.getActionCommand() == clear.getText()) {
                jTextArea.setText("");
            }
        }
    };
}
