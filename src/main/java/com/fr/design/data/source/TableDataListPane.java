/*
 * Lets the user edit a named list of table data sets in a JControlPane, and copies that list
 * between the pane and either a report (or its workbook) or a datasource manager. The six creators
 * fill the pane's add choices, and the list renderer picks each entry's icon from the type of
 * table data it wraps. A caller populates the pane first; then the update methods and checkValid
 * all read the pane's current contents through update(). The isServerTableData flag only decides
 * whether checkValid also compares names against the global datasource manager.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.web.privilege.core.DesignerPrivilegeUtils;
import com.fr.dialog.BasicPane;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class TableDataListPane extends BasicPane {
    private JControlPane controlPane;
    /**
     * When true, checkValid skips the comparison with global data set names and only rejects names
     * repeated inside the pane.
     */
    private boolean isServerTableData = false;

    public TableDataListPane(boolean isServerTableData) {
        this.setLayout(new BorderLayout());

        this.isServerTableData = isServerTableData;
        // The array lists the creators in the order they are handed to the pane; the same card
        // pane edits every kind of entry.
        controlPane = new JControlPane(new NameableCreator[]{dataBase, text, Excel, xml, table, DS_Class},
                new TableDataCardPane(),
                nameObjectCellRenderer);
        this.add(controlPane, BorderLayout.CENTER);
        controlPane.setJNameEdListHasIcon(true);
        controlPane.checkButtonEnabled();
    }

    /**
     * Each creator wraps a new, empty table data of its kind in a NameObject; this one starts with
     * the name "ds", the embedded one with "Embedded", and the others with an empty name.
     */
    NameableCreator dataBase = new AbstractNameableCreator() {
        public Nameable createNameable() {
            return new NameObject("ds", new DBTableData());
        }

        @Override
        public String menuName() {
            return Inter.getLocText("DS-Database_Query");
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/images/data/database.png");
        }
    };

    NameableCreator text = new AbstractNameableCreator() {
        public Nameable createNameable() {
            return new NameObject("", new TextTableData());
        }

        @Override
        public String menuName() {
            return Inter.getLocText("Text");
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/data/images/source/textDatasource.png");
        }
    };

    NameableCreator DS_Class = new AbstractNameableCreator() {
        public Nameable createNameable() {
            return new NameObject("", new ClassTableData());
        }

        @Override
        public String menuName() {
            return Inter.getLocText("DS-Class");
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png");
        }
    };

    NameableCreator table = new AbstractNameableCreator() {
        public Nameable createNameable() {
            return new NameObject("Embedded", new EmbeddedTableData());
        }

        @Override
        public String menuName() {
            return Inter.getLocText("DS-Embedded_TableData");
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png");
        }
    };

    NameableCreator Excel = new AbstractNameableCreator() {

        public Nameable createNameable() {
            return new NameObject("", new ExcelTableData());
        }

        @Override
        public String menuName() {
            return "Excel";
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png");
        }
    };

    NameableCreator xml = new AbstractNameableCreator() {
        public Nameable createNameable() {
            return new NameObject("", new XMLTableData());
        }

        @Override
        public String menuName() {
            return "XML";
        }

        @Override
        public Icon menuIcon() {
            return BaseUtils.readIcon("/com/fr/design/images/data/xml.png");
        }
    };

    //渲染成图片和文字
    ListCellRenderer nameObjectCellRenderer = new DefaultListCellRenderer() {
        // The text is the NameObject's name rather than its toString, and the icon comes from the
        // wrapped table data's class, with the branches tested in order.
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof NameObject) {
                NameObject nameObj = (NameObject) value;
                this.setText(nameObj.getName());
                Object obj = nameObj.getObject();
                if (obj instanceof DBTableData) {
                    setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/jdbcDataquery.png"));
                } else if (obj instanceof TextTableData) {
                    setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/textDatasource.png"));
                } else if (obj instanceof ClassTableData) {
                    setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png"));
                } else if (obj instanceof EmbeddedTableData) {
                    setIcon(BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png"));
                } else if (obj instanceof ExcelTableData) {
                    setIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
                }
            }
            return this;
        }
    };


    public void populate(Report report) {
        List<NameObject> list = new ArrayList<NameObject>();

        // With a workbook, both the names and their data come from the workbook, otherwise from
        // the report itself; names whose data is null are skipped, so the pane never gets an entry
        // without data.
        Iterator it = report.getWorkBook() == null ? report.getTableDataNameIterator() : report.getWorkBook().getTableDataNameIterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            TableData td = report.getWorkBook() != null ? report.getWorkBook().getTableData(name) : report.getTableData(name);
            if (td == null) {
                continue;
            }
            list.add(new NameObject(name, td));
        }

        populate(list.toArray(new NameObject[list.size()]));
    }

    public void populate(DatasourceManager datasourceManager) {
        Iterator it = null;
        //需要权限时根据权限获取可用数据集列表
        if (DesignerPrivilegeUtils.needPrivilege()) {
            it = DesignerPrivilegeUtils.getGlobalTableDataNameList().iterator();
        } else {
            it = datasourceManager.getTableDataNameIterator();
        }
        List<NameObject> list = new ArrayList<NameObject>();

        while (it.hasNext()) {
            String name = (String) it.next();
            list.add(new NameObject(name, datasourceManager.getTableData(name)));
        }

        populate(list.toArray(new NameObject[list.size()]));
    }

    /**
     * Button states are rechecked because they depend on the list that was just loaded.
     */
    public void populate(NameObject[] nameObjects) {
        controlPane.populate(nameObjects);
        controlPane.checkButtonEnabled();
    }

    public NameObject[] update() {
        Nameable[] nameables = controlPane.update();
        NameObject[] nameObjects = new NameObject[nameables.length];
        // Copies into a typed array; each element must be a NameObject, or toArray throws
        // ArrayStoreException.
        Arrays.asList(nameables).toArray(nameObjects);
        return nameObjects;
    }

    public void update(DatasourceManager datasourceManager) {
        // Clearing first means entries removed in the pane disappear, leaving the manager with
        // exactly the pane's contents. With privileges on, the pane lists only the user's data
        // sets, so the others are kept.
        List<NameObject> kept = new ArrayList<NameObject>();
        // When privileges are off, listed is null, so the loop condition stops at once and nothing
        // is kept. Example: manager holds A, B, C and the privilege list is A, B, so only C is
        // kept; the manager is then cleared and refilled with C followed by the pane's entries.
        List listed = DesignerPrivilegeUtils.needPrivilege() ? DesignerPrivilegeUtils.getGlobalTableDataNameList() : null;
        for (Iterator it = datasourceManager.getTableDataNameIterator(); listed != null && it.hasNext();) {
            String name = (String) it.next();
            if (!listed.contains(name)) {
                kept.add(new NameObject(name, datasourceManager.getTableData(name)));
            }
        }
        datasourceManager.clearAllTableData();
        kept.addAll(Arrays.asList(this.update()));
        NameObject[] nameObjects = kept.toArray(new NameObject[kept.size()]);
        for (int i = 0; i < nameObjects.length; i++) {
            NameObject nameObject = nameObjects[i];
            datasourceManager.putTableData(nameObject.getName(), (TableData) nameObject.getObject());
        }
    }

    public void update(Report report) {
        // Both the report and its workbook are cleared, but entries are written only to the
        // workbook when one exists, so in that case the report's own table data is left empty.
        report.clearAllTableData();
        //清空模板的模板数据源
        if (report.getWorkBook() != null) {
            report.getWorkBook().clearAllTableData();
        }
        NameObject[] nameObjects = this.update();
        for (int i = 0; i < nameObjects.length; i++) {
            NameObject nameObject = nameObjects[i];
            if (report.getWorkBook() != null) {
                report.getWorkBook().putTableData(nameObject.getName(), (TableData) nameObject.getObject());
            } else {
                report.putTableData(nameObject.getName(), (TableData) nameObject.getObject());
            }
        }

    }

    @Override
    public void checkValid() throws Exception {
        List<String> nameList = new ArrayList<String>();
        if (!isServerTableData) { //服务器的全局数据集不检查
            Iterator nameIt = FRContext.getDatasourceManager().getTableDataNameIterator();
            while (nameIt.hasNext()) {
                nameList.add(nameIt.next().toString());
            }
        }
        NameObject[] nameObjects = this.update();
        for (int i = 0; i < nameObjects.length; i++) {
            NameObject nameObject = nameObjects[i];
            if (nameList.contains(nameObject.getName())) {
                // Only the first conflicting name is reported, because the exception ends the
                // check.
                throw new Exception(Inter.getLocText("TableData") + ": " + nameObject.getName() + Inter.getLocText("Error_TableDataNameRepeat"));
            }
            nameList.add(nameObject.getName());
        }
    }

    /**
     * Delegates to the pane, which selects the entry with this name.
     */
    public void selectName(String tableName) {
        controlPane.setSelectedName(tableName);
    }
}
