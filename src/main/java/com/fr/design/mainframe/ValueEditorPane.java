/*
 * Provides a compound input for one value whose kind the user picks. It has a label naming the
 * kind, a swappable editor in the middle, and an arrow button that opens a menu of allowed kinds.
 * The int array given at construction is the whitelist: it sets the menu entries and their order,
 * and populate ignores values whose kind is not on it. Each kind is a small Type object that
 * builds a fresh Editor and a localized label. setCurrentEditor installs that editor, update reads
 * the value back, and text starting with "=" can become a formula when the formula kind is
 * allowed.
 */
package com.fr.design.mainframe;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.design.DesignerEnvManager;
import com.fr.design.gui.core.componenteditor.BooleanEditor;
import com.fr.design.gui.core.componenteditor.ColumnRowEditor;
import com.fr.design.gui.core.componenteditor.DSColumnEditor;
import com.fr.design.gui.core.componenteditor.DateEditor;
import com.fr.design.gui.core.componenteditor.Editor;
import com.fr.design.gui.core.componenteditor.FormulaEditor;
import com.fr.design.gui.core.componenteditor.NoneEditor;
import com.fr.design.gui.core.componenteditor.NumberEditor;
import com.fr.design.gui.core.componenteditor.ParameterEditor;
import com.fr.design.gui.core.componenteditor.TextEditor;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.AnDSColumn;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigInteger;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class ValueEditorPane extends BasicPane {
    /**
     * Kind codes shared by populate, int2Type and the preset arrays. They are compared only with
     * ==, so within this class only their distinctness matters; TYPE_NONE at 99 stays clear of the
     * 0 to 16 range, and codes not listed here, such as 6 or 8, are unknown to int2Type.
     */
    public static final int TYPE_NONE = 99;
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_BOOLEAN = 4;
    public static final int TYPE_DATE = 5;
    public static final int TYPE_FORMULA = 7;

    public static final int TYPE_PARAMETER = 11;

    public static final int TYPE_DS_COLUMN = 12;
    public static final int TYPE_COLUMN_ROW = 13;
    public static final int TYPE_CATEGORY_FORMULA = 14;
    public static final int TYPE_SERIES_FORMULA = 15;
    public static final int TYPE_VALUE_FORMULA = 16;
    /**
     * Preset whitelists for the constructor, where array order is the menu order from top to
     * bottom. TYPE_FLOAT appears in none of them, so with these presets a Float passed to populate
     * is ignored.
     */
    public static final int[] BASIC_TYPES = new int[]{TYPE_STRING, TYPE_INTEGER, TYPE_DOUBLE, TYPE_DATE, TYPE_BOOLEAN,
            TYPE_FORMULA};
    /**
     * Chart variant: the three preset chart formulas come first in the menu, ahead of the basic
     * kinds.
     */
    public static final int[] CHART_HOT_TYPES = new int[]{TYPE_CATEGORY_FORMULA, TYPE_SERIES_FORMULA, TYPE_VALUE_FORMULA, TYPE_STRING, TYPE_INTEGER, TYPE_DOUBLE, TYPE_DATE, TYPE_BOOLEAN,
            TYPE_FORMULA};
    /**
     * The presets that start with TYPE_NONE are the only ones that offer a None menu entry and let
     * populate(null) switch to the None editor.
     */
    public static final int[] DATE_TYPES = new int[]{TYPE_NONE, TYPE_DATE};
    public static final int[] URL_TYPES = new int[]{TYPE_NONE, TYPE_STRING};
    public static final int[] CHECKBOX_GROUP_TYPES = new int[]{TYPE_NONE, TYPE_STRING, TYPE_INTEGER,
            TYPE_DOUBLE, TYPE_DATE, TYPE_BOOLEAN};
    public static final int[] EXTENDED_TYPES = new int[]{TYPE_STRING, TYPE_INTEGER, TYPE_DOUBLE, TYPE_DATE,
            TYPE_BOOLEAN, TYPE_FORMULA, TYPE_PARAMETER, TYPE_COLUMN_ROW};
    public static final int[] ALL_TYPES = new int[]{TYPE_STRING, TYPE_INTEGER, TYPE_DOUBLE, TYPE_DATE,
            TYPE_BOOLEAN, TYPE_FORMULA, TYPE_PARAMETER, TYPE_COLUMN_ROW, TYPE_DS_COLUMN};
    /**
     * Editor now shown in centerPane; setCurrentEditor replaces it wholesale, and update and the
     * focus listener read it.
     */
    private Editor currentEditor;
    private BasicArrowButton arrowButton;
    private JPopupMenu menu;
    private JPanel centerPane;
    /**
     * Whitelist from the constructor, kept for populate and addStringListener after the menu has
     * been built from it.
     */
    private int[] editorTypes;
    /**
     * Shows the current kind's label on the left; setCurrentEditor keeps it in step with
     * currentEditor.
     */
    private JLabel editorType = new JLabel();
    /**
     * Label and value for the None kind, passed into each TypeNone this pane creates.
     */
    private String noneEditorName;
    private String noneEditorValue;

    public ValueEditorPane() {
        // Defaults to BASIC_TYPES, which has no None entry.
        this(BASIC_TYPES);
    }

    public ValueEditorPane(int[] editorTypes) {
        this(editorTypes, null, null);
    }

    /**
     * @param noneEditorName 当Type不为none的时候 这个参数实际并没有意义
     */
    public ValueEditorPane(int[] editorTypes, String noneEditorName, String noneEditorValue) {
        // These fields must be set before setCurrentEditor and createPopMenu run below, because
        // TypeNone, int2Type and addStringListener read them.
        this.editorTypes = editorTypes;
        this.noneEditorName = noneEditorName;
        this.noneEditorValue = noneEditorValue;
        this.setLayout(new BorderLayout());
        centerPane = new JPanel(new BorderLayout());
        // The pane always starts on the None editor, even when TYPE_NONE is not in editorTypes;
        // populate later switches away only to allowed kinds.
        setCurrentEditor(new TypeNone(noneEditorName, noneEditorValue));
        // Fixes the preferred width at 200 pixels while keeping the height the None editor asked
        // for.
        centerPane.setPreferredSize(new Dimension(200, centerPane.getPreferredSize().height));
        arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        // The menu is built once here, so its entries reflect editorTypes as passed to the
        // constructor.
        menu = createPopMenu(editorTypes);
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Rectangle rect = centerPane.getBounds();
                // Sizes the popup to span the editor plus the arrow, e.g. 200 + 16 = 216 pixels
                // wide, and opens it just below the editor's left edge.
                menu.setPopupSize(rect.width + arrowButton.getWidth(), menu.getPreferredSize().height);
                menu.show(centerPane, 0, rect.height);
            }
        });
        this.add(editorType, BorderLayout.WEST);
        this.add(centerPane, BorderLayout.CENTER);
        this.add(arrowButton, BorderLayout.EAST);
        // Runs the text-to-formula hook check for the current editor; it only acts when that
        // editor is a TextEditor.
        addStringListener();
    }

    //======================================================
    // Here are definitions of Type
    //======================================================

    private interface Type {
        public Editor type2Editor();

        public String type2String();

        public boolean containedin(int[] types);
    }

    /**
     * Kind for no value. Its label falls back to the localized None text when popupName is empty,
     * and its editor takes the pane's noneEditorValue field.
     */
    private class TypeNone implements Type {
        public String popupName;
        public String textEditorValue;

        public TypeNone(String popupName, String textEditorValue) {
            this.popupName = popupName;
            this.textEditorValue = textEditorValue;
        }

        public Editor type2Editor() {
            return new NoneEditor(noneEditorValue);
        }

        public String type2String() {
            return StringUtils.isEmpty(popupName) ? Inter.getLocText("None") : popupName;
        }

        public boolean containedin(int[] types) {
            // Linear scan over the whitelist: duplicate codes are harmless and an empty list
            // allows nothing. Every Type below tests membership the same way with its own code.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_NONE) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeString implements Type {
        public Editor type2Editor() {
            return new TextEditor();
        }

        public String type2String() {
            return Inter.getLocText("Parameter-String");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_STRING) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeInteger implements Type {
        public Editor type2Editor() {
            // Each call creates a new NumberEditor, so switching to this kind never keeps a value
            // from an earlier editor.
            return new NumberEditor(new Integer(1));
        }

        public String type2String() {
            return Inter.getLocText("Parameter-Integer");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_INTEGER) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeFloat implements Type {
        public Editor type2Editor() {
            // Float and Double build the same editor and differ only in label and code.
            return new NumberEditor(new Double(1.0));
        }

        public String type2String() {
            return Inter.getLocText("Parameter-Float");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_FLOAT) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeDouble implements Type {
        public Editor type2Editor() {
            return new NumberEditor(new Double(1.0));
        }

        public String type2String() {
            return Inter.getLocText("Parameter-Double");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_DOUBLE) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeBoolean implements Type {
        public Editor type2Editor() {
            return new BooleanEditor();
        }

        public String type2String() {
            return Inter.getLocText("Parameter-Boolean");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_BOOLEAN) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeDate implements Type {
        public Editor type2Editor() {
            return new DateEditor(true);
        }

        public String type2String() {
            return Inter.getLocText("Date");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_DATE) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeFormula implements Type {
        public Editor type2Editor() {
            // setEnabled(true) is applied to every formula editor this class builds, including the
            // three chart variants below.
            FormulaEditor editor = new FormulaEditor();
            editor.setEnabled(true);
            return editor;
        }

        public String type2String() {
            return Inter.getLocText("Parameter-Formula");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_FORMULA) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeParameter implements Type {
        public Editor type2Editor() {
            return new ParameterEditor();
        }

        public String type2String() {
            return Inter.getLocText("Parameter");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_PARAMETER) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeDSColumn implements Type {
        public Editor type2Editor() {
            return new DSColumnEditor();
        }

        public String type2String() {
            return Inter.getLocText("DataColumn");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_DS_COLUMN) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeColumnRow implements Type {
        public Editor type2Editor() {
            return new ColumnRowEditor();
        }

        public String type2String() {
            return Inter.getLocText("Cell");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_COLUMN_ROW) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeCategoryFormula implements Type {
        public Editor type2Editor() {
            FormulaEditor editor = new FormulaEditor();
            editor.setEnabled(true);
            // Unlike the plain formula kind, this editor starts with the formula text CATEGORY
            // already set.
            editor.setValue(new Formula("CATEGORY"));
            return editor;
        }

        public String type2String() {
            return Inter.getLocText("CategoryName ");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_CATEGORY_FORMULA) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeSeriesFormula implements Type {
        public Editor type2Editor() {
            FormulaEditor editor = new FormulaEditor();
            editor.setEnabled(true);
            // Same setup as the category kind, preset to SERIES instead.
            editor.setValue(new Formula("SERIES"));
            return editor;
        }

        public String type2String() {
            return Inter.getLocText("ChartF-Series_Name");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_SERIES_FORMULA) {
                    return true;
                }
            }
            return false;
        }
    }

    private class TypeValueFormula implements Type {
        public Editor type2Editor() {
            FormulaEditor editor = new FormulaEditor();
            editor.setEnabled(true);
            // Same setup as the category kind, preset to VALUE instead.
            editor.setValue(new Formula("VALUE"));
            return editor;
        }

        public String type2String() {
            return Inter.getLocText("Chart-Series_Value");
        }

        public boolean containedin(int[] types) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == TYPE_VALUE_FORMULA) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Maps a kind code to a new Type object, so each call returns a fresh instance. Any code not
     * listed, such as 6, returns null.
     */
    public Type int2Type(int type) {
        Type itype = null;

        if (type == TYPE_NONE) {
            itype = new TypeNone(noneEditorName, noneEditorValue);
        } else if (type == TYPE_INTEGER) {
            itype = new TypeInteger();
        } else if (type == TYPE_FLOAT) {
            itype = new TypeFloat();
        } else if (type == TYPE_DOUBLE) {
            itype = new TypeDouble();
        } else if (type == TYPE_BOOLEAN) {
            itype = new TypeBoolean();
        } else if (type == TYPE_STRING) {
            itype = new TypeString();
        } else if (type == TYPE_DATE) {
            itype = new TypeDate();
        } else if (type == TYPE_FORMULA) {
            itype = new TypeFormula();
        } else if (type == TYPE_PARAMETER) {
            itype = new TypeParameter();
        } else if (type == TYPE_COLUMN_ROW) {
            itype = new TypeColumnRow();
        } else if (type == TYPE_DS_COLUMN) {
            itype = new TypeDSColumn();
        } else if (type == TYPE_CATEGORY_FORMULA) {
            itype = new TypeCategoryFormula();
        } else if (type == TYPE_SERIES_FORMULA) {
            itype = new TypeSeriesFormula();
        } else if (type == TYPE_VALUE_FORMULA) {
            itype = new TypeValueFormula();
        }

        return itype;
    }

    /**
     * Picks the editor from the runtime class of pobject, and null selects None. Other whole
     * numbers (Long, Short, Byte, BigInteger) are shown as integers and other numbers (such as a
     * BigDecimal) as doubles; any other class is ignored. A Formula always maps to the plain
     * formula type, never to the category, series or value variants.
     */
    public void populate(Object pobject) {
        // Integer, Float and Double are tested before the broader Number checks, so a Double lands
        // on TypeDouble rather than the fallback. For example, a Long 5 with BASIC_TYPES gives the
        // integer editor holding 5, while a Float with BASIC_TYPES is dropped because TYPE_FLOAT
        // is absent.
        Type type = null;

        if (pobject == null) {
            type = new TypeNone(noneEditorName, noneEditorValue);
        } else if (pobject instanceof Integer) {
            type = new TypeInteger();
        } else if (pobject instanceof Float) {
            type = new TypeFloat();
        } else if (pobject instanceof Double) {
            type = new TypeDouble();
        } else if (pobject instanceof Boolean) {
            type = new TypeBoolean();
        } else if (pobject instanceof String) {
            type = new TypeString();
        } else if (pobject instanceof Date) {
            type = new TypeDate();
        } else if (pobject instanceof Formula) {
            type = new TypeFormula();
        } else if (pobject instanceof Parameter) {
            type = new TypeParameter();
        } else if (pobject instanceof ColumnRow) {
            type = new TypeColumnRow();
        } else if (pobject instanceof AnDSColumn) {
            type = new TypeDSColumn();
        } else if (pobject instanceof Long || pobject instanceof Short || pobject instanceof Byte || pobject instanceof BigInteger) {
            type = new TypeInteger();
        } else if (pobject instanceof Number) {
            type = new TypeDouble();
        }

        // A disallowed or unknown type is ignored silently, and the current editor and its value
        // stay unchanged. For example, null with BASIC_TYPES keeps whatever was shown before.
        if (type == null || !type.containedin(editorTypes)) {
            return;
        } else {
            // The value is set only after the swap, because setCurrentEditor replaces
            // currentEditor with a freshly built editor.
            setCurrentEditor(type);
            currentEditor.setValue(pobject);
        }
    }


    public Object update() {
        // Returns whatever the installed editor holds; after a menu switch this is the new
        // editor's content, not the last populated value.
        return currentEditor.getValue();
    }

    private void setCurrentEditor(Type atype) {
        // The old editor is dropped here, and its value is not carried over.
        currentEditor = atype.type2Editor();
        // Attaches the focus hook before the editor goes on screen; it does nothing unless the new
        // editor is a TextEditor and formulas are allowed.
        addStringListener();
        centerPane.removeAll();
        centerPane.add(currentEditor);
        // validate lays the panel out again after the swap, and repaint clears the old editor's
        // pixels, so the change shows at once.
        centerPane.validate();
        centerPane.repaint();
        editorType.setText(atype.type2String());
    }

    /**
     * Builds one item per code, in list order, with a separator between neighbours, so n codes
     * give n items and n - 1 separators. A null list yields an empty menu.
     */
    public JPopupMenu createPopMenu(int[] types) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem[] items;

        if (types == null) {
            return menu;
        }

        items = new JMenuItem[types.length];

        for (int i = 0; i < types.length; i++) {
            // All clicks on this item share one Type object, but type2Editor builds a new editor
            // on each click.
            Type type = int2Type(types[i]);
            JMenuItem item = new JMenuItem(type.type2String());

            // Only the plain formula entry opens the dialog; the chart formula variants just
            // install their preset editor.
            if (types[i] == TYPE_FORMULA) {
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // The editor is installed first so that popFormulaEditor writes the dialog
                        // result into the new formula editor.
                        setCurrentEditor(type);
                        popFormulaEditor();
                    }
                });
            } else {
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        setCurrentEditor(type);
                    }
                });
            }

            items[i] = item;
        }

        for (int i = 0; i < items.length; i++) {
            menu.add(items[i]);

            if (i < items.length - 1) {
                menu.addSeparator();
            }
        }

        return menu;
    }

    private void popFormulaEditor() {
        // The dialog always starts from an empty formula, not from the editor's current content.
        Formula formula = new Formula("");
        // Pops up formula editor dialog.
        FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(this));
        // The dialog's owner is the window that holds this pane.
        formulaDialog.populate(formula);
        formulaDialog.setVisible(true);

        // Only OK writes the dialog result back. Any other value leaves the
        // freshly created formula editor as it is.
        if (formulaDialog.getReturnValue() == FormulaDialog.OK_OPTION) {
            currentEditor.setValue(formulaDialog.update());
        }
    }

    /**
     * Hooks a focus-lost check on a text editor so that text beginning with = can become a
     * formula. It is skipped for other editors and when TYPE_FORMULA is not whitelisted, since the
     * conversion would switch to a kind the pane does not offer.
     */
    private void addStringListener() {
        if (!(currentEditor instanceof TextEditor)) {
            return;
        }

        boolean isFormulaExist = false;

        for (int i = 0; i < editorTypes.length; i++) {
            if (editorTypes[i] == TYPE_FORMULA) {
                isFormulaExist = true;
            }
        }

        if (!isFormulaExist) {
            return;	// do not need to do anything.
        }

        // Kept final so the listener below can compare it with currentEditor when focus leaves.
        final TextEditor textEditor = (TextEditor) currentEditor;
        textEditor.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                // The type may have been switched before the focus left the field; then the text
                // is no longer the pane's value and is left alone.
                if (currentEditor != textEditor) {
                    return;
                }
                String checked = (String) textEditor.getValue();

                // Example: the user types =A1+1 and leaves the field. If the environment supports
                // conversion and converts by default, the editor switches without asking;
                // otherwise a Yes/No dialog asks first, and No keeps the text as a string.
                if (checked.startsWith("=")) {
                    DesignerEnvManager env = DesignerEnvManager.getEnvManager();

                    if (env.isSupportStringToFormula()) {
                        if (!env.isDefaultStringToFormula()) {
                            // The question dialog is parented to the designer frame, not to this
                            // pane.
                            if (JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("Edit_String_To_Formula") + "?", Inter.getLocText("Tooltips"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                setCurrentEditor(int2Type(TYPE_FORMULA));
                                // The full text, including the leading =, is handed to Formula.
                                Formula formula = new Formula(checked);
                                currentEditor.setValue(formula);
                            }
                        } else {
                            // Default conversion path: the same switch as on Yes, without asking.
                            setCurrentEditor(int2Type(TYPE_FORMULA));
                            Formula formula = new Formula(checked);
                            currentEditor.setValue(formula);
                        }
                    }
                }
            }
        });
    }
}
