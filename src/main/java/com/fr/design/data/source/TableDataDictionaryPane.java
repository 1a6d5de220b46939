/*
 * Edits a TableDataDictionary through three controls: a data set name chosen in a tree combo box,
 * a key column number and a display column number, both 1-based in the pane and 0-based in the
 * dictionary. populate fills the controls from a dictionary or from defaults, and update builds a
 * new dictionary from them. A mouse listener on the preview icon calls preview on release. preview
 * finds the chosen data set by name and hands it, with both 0-based indices, to
 * TableDataUtils.preview. The window opens only when preview returns true.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xcombox.FRTreeComboBox;
import com.fr.design.gui.xcombox.IntComboBox;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * 数据字典设置面板 
 */
public class TableDataDictionaryPane extends BasicPane {
	private FRTreeComboBox tableDataNameComboBox;
    private IntComboBox keyColumnIndexComboBox;
    private IntComboBox valueColumnIndexComboBox;
    
    /**
     * Built once in the constructor and reused by every preview.
     */
    private PreviewTablePane previewTablePane;

	/**
	 * For a tree node holding a String, the renderer sets an expand icon. For one holding a
	 * NameObject, it shows the name with a field icon. Other nodes keep the default look, and the
	 * icons are read again on every render call.
	 */
	TreeCellRenderer tableNameTreeRenderer = new DefaultTreeCellRenderer(){
		
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
					hasFocus);
			if(value instanceof javax.swing.tree.DefaultMutableTreeNode){
				Object obj = ((javax.swing.tree.DefaultMutableTreeNode)value).getUserObject();
				if(obj instanceof String){
					setIcon(BaseUtils.readIcon("com/fr/design/images/m_insert/expandCell.gif"));
				} else if(obj instanceof NameObject){
					setText(((NameObject)obj).getName());
					setIcon(BaseUtils.readIcon("com/fr/design/images/data/field.png"));
				}
			}
			return this;
		}
	};

	/**
	 * When a cell value is a NameObject, its name is written into the table through setValueAt,
	 * while the returned component is still the one configured from the original value.
	 */
	TableCellRenderer tableNameRenderer = new DefaultTableCellRenderer(){
		
		public Component getTableCellRendererComponent(JTable table,
				Object object, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cp = super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);
			if(object instanceof NameObject){
				table.setValueAt(((NameObject)object).getName(), row, column);
			}	
			return cp;
		}
	};
	

    public TableDataDictionaryPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel jp = new JPanel();
        this.add(jp, BorderLayout.NORTH);
        jp.setLayout(LayoutFactory.createBorderLayout());

        JPanel jp2 = new JPanel();
        jp.add(jp2, BorderLayout.CENTER);
        jp2.setLayout(new BoxLayout(jp2, BoxLayout.X_AXIS));
        jp2.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
        tableDataNameComboBox = new FRTreeComboBox(TableDataTreeComboBox.initTree(), TableDataTreeComboBox.tableNameTreeRenderer);
        tableDataNameComboBox.setRenderer(TableDataTreeComboBox.listCellRenderer);
        // The combo box, its label and the preview icon share one left-aligned row, and the column
        // selectors follow in jp3 along the same horizontal box.
        tableDataNameComboBox.setPreferredSize(new Dimension(140, 20));
        
        JPanel previewLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        previewLabelPane.add(new JLabel(Inter.getLocText("Datasource-TableData_Name") + ":" ));
        previewLabelPane.add(tableDataNameComboBox);
        
        Icon previewIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png");
        final JLabel previewLabel = new JLabel(previewIcon);
        previewLabel.setToolTipText(Inter.getLocText("Preview"));
        previewLabel.addMouseListener(new MouseAdapter() {
            // The listener keeps its own hover and press state: a release runs the preview only
            // while the pointer is still over the label, and entering during a press keeps the
            // pressed colour.
            boolean mouseEntered = false;
            boolean buttonPressed = false;

            public void mouseEntered(MouseEvent evt) {
                mouseEntered = true;
                if (!buttonPressed) {
                    previewLabel.setBackground(Color.WHITE);
                    previewLabel.setOpaque(true);
                    previewLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
                }
            }

            public void mouseExited(MouseEvent evt) {
                mouseEntered = false;
                previewLabel.setOpaque(false);
                previewLabel.setBorder(BorderFactory.createEmptyBorder());
            }

            public void mousePressed(MouseEvent evt) {
                buttonPressed = true;
                previewLabel.setBackground(Color.lightGray);
            }

            public void mouseReleased(MouseEvent evt) {
                buttonPressed = false;

                if (mouseEntered) {
                    previewLabel.setBackground(Color.WHITE);
                    
                		if (preview()) {
                		previewTablePane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Preview"), 400, 300).setVisible(true);
                		}
                }
            }
        });
		previewLabelPane.add(previewLabel);
        jp2.add(previewLabelPane);

        JPanel jp3 = new JPanel();
        jp2.add(jp3);
        this.keyColumnIndexComboBox = new IntComboBox();
        // Offers column numbers 1 to 35; update subtracts 1, so choosing 1 stores index 0.
        for (int i = 1; i < 36; i++) {
            this.keyColumnIndexComboBox.addItem(new Integer(i));
        }
        jp3.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Actual_Value") + ")" + ":"), this.keyColumnIndexComboBox, FlowLayout.CENTER));

        this.valueColumnIndexComboBox = new IntComboBox();
        for (int i = 1; i < 36; i++) {
            this.valueColumnIndexComboBox.addItem(new Integer(i));
        }
        // The display column defaults to 2, which update stores as index 1. The null branch of
        // populate selects the same item through index 1.
        this.valueColumnIndexComboBox.setSelectedInt(2);
        jp3.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Display_Value") + ")" + ":"), this.valueColumnIndexComboBox, FlowLayout.CENTER));

        previewTablePane = new PreviewTablePane();
        
    }

    /**
     * 数据字典
     */    
    public void populate(TableDataDictionary ob) {
        // For null, the name is cleared and the key and display columns are reset to 1 and 2.
        // Otherwise, a source other than NameTableData shows an empty name, and stored indices 0
        // and 1 show as 1 and 2.
        if (ob == null) {
            this.tableDataNameComboBox.setSelectedItem("");
            this.keyColumnIndexComboBox.setSelectedIndex(0);
            this.valueColumnIndexComboBox.setSelectedIndex(1);
            return;
        }
        String name = "";
        if (ob.getTableData() instanceof NameTableData) {
            name = ((NameTableData) ob.getTableData()).getName();
        }
        this.tableDataNameComboBox.setSelectedItem(name);
        
        this.keyColumnIndexComboBox.setSelectedInt(ob.getKeyColumnIndex() + 1);
        this.valueColumnIndexComboBox.setSelectedInt(ob.getValueColumnIndex() + 1);
    }

    /**
     * 更新
     */
    public TableDataDictionary update() {
        // Always returns a new dictionary. Only a NameObject selection sets the table data; any
        // other selection leaves it unset.
        TableDataDictionary ob = new TableDataDictionary();
        
        Object selectedItem = this.tableDataNameComboBox.getSelectedObject();
        if (selectedItem instanceof NameObject) {
            ob.setTableData(new NameTableData(((NameObject) selectedItem).getName()));
        }
        // For example, key column 1 and display column 2 are stored as indices 0 and 1.
        ob.setKeyColumnIndex(this.keyColumnIndexComboBox.getSelectedInt() - 1);
        ob.setValueColumnIndex(this.valueColumnIndexComboBox.getSelectedInt() - 1);
        return ob;
    }
    
    /**
     * Any non-null selection is cast to NameObject, so the selection must be a NameObject. The
     * lookup tries the workbook first, otherwise the report, then the global datasource manager.
     * False when no data set of that name is found.
     */
    private boolean preview(){
    	Object selectedItem = this.tableDataNameComboBox.getSelectedObject();
        if(selectedItem == null){
        	return false;
        }
        DatasourceManager mgr = FRContext.getDatasourceManager();
        TableData td = null;
        // The workbook of the editing report is searched when it has one; otherwise the report
        // itself is searched, and the global manager is tried last.
        if (DesignUtils.getEditingReport().getWorkBook() != null) {
			td = DesignUtils.getEditingReport().getWorkBook().getTableData(((NameObject) selectedItem).getName());
		} else {
			td = DesignUtils.getEditingReport().getTableData(((NameObject) selectedItem).getName());
		}
        if (td == null) {
            td = mgr.getTableData(((NameObject) selectedItem).getName());
        }
        
        if (td == null){
        	return false;
        }
        // Both indices are passed 0-based. For example, selections 1 and 2 arrive as 0 and 1.
        // Filling, colouring and any error handling happen inside TableDataUtils.preview.
        TableDataUtils.preview(td, previewTablePane,
				this.keyColumnIndexComboBox.getSelectedInt() - 1,
				this.valueColumnIndexComboBox.getSelectedInt() - 1);
        // Returned once a data set is found, whatever the preview call did, so the window then
        // opens on previewTablePane.
        return true;
    }
}
