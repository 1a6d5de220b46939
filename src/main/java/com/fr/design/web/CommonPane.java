package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * FineReport web properties.
 */
public class CommonPane extends JPanel {

    private JTextField titleTextField;

    public CommonPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

        JPanel pane = new JPanel();
        this.add(pane, "North");
        pane.setLayout(new BorderLayout(0, 4));

        // center
        JPanel deCenterBorderLayoutPanel = new JPanel();
        add(deCenterBorderLayoutPanel, "Center");
        deCenterBorderLayoutPanel.setBorder(BorderFactory.createTitledBorder(Inter
                .getLocText("Definition")));
        deCenterBorderLayoutPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        deCenterBorderLayoutPanel.add(new JLabel(Inter.getLocText("Title") + ":"));
        titleTextField = new JTextField(24);
        deCenterBorderLayoutPanel.add(titleTextField);
    }

    /**
     * Populate.
     *
     * @param attr web attribute.
     */
    public void populate(ReportWebAttr attr) {
        // A null or empty title never overwrites the field, so text from an earlier populate stays
        // shown.
        if (attr.getTitle() != null && attr.getTitle().length() > 0) {
            titleTextField.setText(attr.getTitle());
        }
    }

    /**
     * Update the web attribute from the input data.
     *
     * @param attr web attribute.
     */
    public void update(ReportWebAttr attr) {
        // An empty field clears the title, and the server then shows the template's path.
        attr.setTitle(titleTextField.getText());
    }
}
