/*
 * Modal dialog for editing one named widget configuration. populate loads the name into a text
 * field, sets the title and icon by configuration subtype and hands the object to a card pane;
 * checkValid rejects a name already used by another registered configuration; update writes the
 * edits into the same NameObject passed to populate and returns it, so populate must come first.
 */
package com.fr.design.mainframe;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.data.source.WidgetConfigCardPane;
import com.fr.design.format.core.WidgetConstants;
import com.fr.design.gui.NameObject;
import com.fr.dialog.BaseDialog;
import com.fr.report.web.ui.CombWidgetConfig;
import com.fr.report.web.ui.CustomWidgetConfig;
import com.fr.report.web.ui.UserDefinedWidgetConfig;
import com.fr.report.web.ui.WidgetConfig;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 命名控件类别的框,可编辑控件名字,内容与控件属性
 *
 */
public class NameWidgetConfigDialog extends BaseDialog {
    //表示获取了name，widgetconfig的复合属性
    private NameObject<WidgetConfig> no;

    private JTextField nameTextField;
    private WidgetConfigCardPane centralPanel;
    /**
     * Name before editing; checkValid leaves it out so keeping the current name is not a
     * duplicate.
     */
    private String oldName;

    /**
     * 获取对应Window的实例
     */
    public static NameWidgetConfigDialog showWindow(Window window) {
        // Any owner that is not a Frame is cast to Dialog, so other window types make the cast
        // throw.
        if (window instanceof Frame) {
            return new NameWidgetConfigDialog((Frame) window);
        } else {
            return new NameWidgetConfigDialog((Dialog) window);
        }
    }

    protected NameWidgetConfigDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    protected NameWidgetConfigDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    protected void initComponents() {
        // The base dialog is set up first, then its content pane is laid out here.
        super.initComponents();
        JPanel jPanel = (JPanel) this.getContentPane();
        jPanel.setLayout(new BorderLayout(4, 4));//用四个行列间隙填充
        //控件的名字
        nameTextField = new JTextField(30);
        jPanel.add(GUICoreUtils.createNamedPane(nameTextField, Inter.getLocText("Name") + ":"), BorderLayout.NORTH);

        //初始化一个中心面板
        centralPanel = new WidgetConfigCardPane();
        jPanel.add(centralPanel, BorderLayout.CENTER);
        centralPanel.setBorder(BorderFactory.createEtchedBorder());
        // Control buttons come from the base dialog.
        jPanel.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        this.setSize(780, 480);
        this.setTitle(Inter.getLocText("Widget-Widget_Config"));
        GUIUtils.centerWindow(this);
    }


    private void nameChange(DocumentEvent e) {
        Document document = e.getDocument();//获取相应文档
        String text = null;
        try {
            text = document.getText(0, document.getLength());//更改后的文本
            no.setName(text);
        } catch (BadLocationException exp) {
            FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
        }
    }

    //更新到最新情况
    public void populate(NameObject<WidgetConfig> no, String oldName) {
        this.no = no;
        this.oldName = oldName;

        String name = no.getName();
        nameTextField.setText(name);
        // Selecting the name lets the user type over it at once.
        nameTextField.selectAll();

        Object value = no.getObject();
        // Other subtypes keep the default widget-config title and no subtype icon.
        if (value instanceof UserDefinedWidgetConfig) {
            this.setTitle(WidgetConstants.USER_DEFINED_WIDGETCONFIG);
            this.setIconImage(BaseUtils.readImage("com/fr/design/images/data/user_widget.png"));
        } else if (value instanceof CustomWidgetConfig) {
            this.setTitle(WidgetConstants.CUSTOM_WIDGETCONFIG);
            this.setIconImage(BaseUtils.readImage("com/fr/design/images/data/custom_widget.png"));
        } else if (value instanceof CombWidgetConfig) {
            this.setTitle(WidgetConstants.COMB_WIDGETCONFIG);
            this.setIconImage(BaseUtils.readImage("com/fr/design/images/data/comb_widget.png"));
        }
        // The card pane receives the whole NameObject and shows the editor for its configuration.
        centralPanel.populate(no);

    }

    public NameObject<WidgetConfig> update() {
        // The card pane writes its edits first; the name is set last, from the text field.
        centralPanel.update();
        no.setName(this.nameTextField.getText());//更新到最新name
        return no;
    }

    @Override
    public void checkValid() throws Exception {
        centralPanel.checkValid();
        // Example: registered names "A" and "B" with oldName "A": typing "A" passes, typing "B"
        // throws.
        List<String> names = new ArrayList<String>();
        for (Iterator it = FRContext.getWidgetManager().getWidgetConfigNameIterator(); it.hasNext(); ) {
            String s = it.next().toString();
            if (!s.equals(oldName)) {
                names.add(s);
            }
        }
        // The match is exact and case-sensitive, since List.contains compares with String.equals.
        if (names.contains(nameTextField.getText())) {
            throw new Exception(Inter.getLocText("Widget") + ": " + nameTextField.getText() + Inter.getLocText("Error_WidgetNameRepeat"));
        }
    }

}
