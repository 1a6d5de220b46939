/*
 * Form that edits one Parameter's name and default value. populate loads the fields from a
 * parameter and keeps a reference to it, and update writes the fields back into that same object
 * and returns it. The name field is read-only unless setNameEditable(true) is called.
 */
package com.fr.design.parameter;

import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.mainframe.ValueEditorPane;
import com.fr.dialog.BasicPane;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class SimpleParameterPane extends BasicPane {
    private JTextField nameTextField;
    private ValueEditorPane valueEditor;
    /**
     * Set only by populate with a non-null argument, so update needs a prior successful populate.
     */
    private Parameter parameter;

    public SimpleParameterPane() {
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        this.nameTextField = new JTextField(10);
        nameTextField.setEditable(false);

        this.valueEditor = new ValueEditorPane();

        Component[][] components = new Component[][]{
                new Component[]{new JLabel(Inter.getLocText("Name") + ":"), this.nameTextField},
                new Component[]{new JLabel(Inter.getLocText("Utils-Default_Value") + ":"), this.valueEditor}
        };

        // 表格布局尺寸：-2 为首选尺寸，-1 为填充
        double p = -2.0;
        double f = -1.0;

        this.add(TableLayouts.createCommonTableLayoutPane(components,
                new double[]{p, p, p},
                new double[]{p, f}, 20), BorderLayout.CENTER);
    }

    public void setNameEditable(boolean editable){
        nameTextField.setEditable(editable);
    }

    public void populate(Parameter parameter) {
        // A null argument is ignored, leaving the fields and any previously held parameter as they
        // were.
        if(parameter == null){
            return;
        }

        this.parameter = parameter;
        this.nameTextField.setText(parameter.getName());
        this.valueEditor.populate(parameter.getValue());
    }

    /**
     * Writes into the object given to populate rather than a copy, so the caller's Parameter
     * changes as soon as this runs.
     */
    public Parameter update(){
        this.parameter.setName(this.nameTextField.getText());
        this.parameter.setValue(this.valueEditor.update());
        return this.parameter;
    }

}
