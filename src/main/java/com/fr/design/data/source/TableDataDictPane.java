/*
 * Edits a TableDataDictionary: a data set chosen by name in a tree combo box, a key column chosen
 * by a 1-based number, and a display value from ValueDictPane that is either a column number or a
 * formula. populate turns the stored 0-based indices into 1-based choices, and update builds a new
 * dictionary and turns them back. preview finds the chosen data set by name, fills a shared
 * PreviewTablePane and colours its key and display columns. The preview icon's mouse listener
 * calls preview on release and opens the preview window only when preview returns true.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xcombox.FRTreeComboBox;
import com.fr.design.gui.xcombox.IntComboBox;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 数据字典设置面板 
 */
public class TableDataDictPane extends BasicPane {
	private FRTreeComboBox tableDataNameComboBox;
    private IntComboBox keyColumnIndexComboBox;
    private ValueDictPane valueDictPane;
        
    /**
     * Built once in the constructor and reused by every preview, so each preview replaces the
     * previous table content.
     */
    private PreviewTablePane previewTablePane;

    public TableDataDictPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel jp = new JPanel();
        this.add(jp, BorderLayout.NORTH);
        jp.setLayout(LayoutFactory.createBorderLayout());

        JPanel jp2 = new JPanel();
        jp.add(jp2, BorderLayout.CENTER);
        jp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jp2.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
        tableDataNameComboBox = new FRTreeComboBox(TableDataTreeComboBox.initTree(), TableDataTreeComboBox.tableNameTreeRenderer);
        tableDataNameComboBox.setRenderer(TableDataTreeComboBox.listCellRenderer);
        tableDataNameComboBox.setPreferredSize(new Dimension(180, 20));
        
        
        
        JPanel previewLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        previewLabelPane.add(tableDataNameComboBox);
        
        Icon previewIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png");
        final JLabel previewLabel = new JLabel(previewIcon);
        previewLabel.setToolTipText(Inter.getLocText("Preview"));
        previewLabel.addMouseListener(new MouseAdapter() {
            // The listener keeps its own hover and press state: a release runs the preview only
            // while the pointer is still over the label, and entering during a press leaves the
            // pressed colour in place.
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
                // The press flag is cleared first so that a later mouseEntered can restyle the
                // label again.
                buttonPressed = false;

                if (mouseEntered) {
                    previewLabel.setBackground(Color.WHITE);
                    
                		// preview must fill the table before the window opens. The window does
                		// not open when no data set is chosen, for example with no selection.
                		if (preview()) {
                		previewTablePane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Preview"), 400, 300).setVisible(true);
                		}
                }
            }
        });
		previewLabelPane.add(previewLabel);
		
        this.keyColumnIndexComboBox = new IntComboBox();
        // Offers column numbers 1 to 35. They are 1-based: choosing 1 is stored as index 0 by
        // update.
        for (int i = 1; i < 36; i++) {
            this.keyColumnIndexComboBox.addItem(new Integer(i));
        }
        
        this.valueDictPane = new ValueDictPane();
        jp2.add(valueDictPane);

        previewTablePane = new PreviewTablePane();
        
        Component[][] comps = new Component[][] {
                new Component[]{new JLabel(Inter.getLocText("Datasource-TableData_Name") + ":"), previewLabelPane},
                new Component[]{new JLabel(Inter.getLocText("Actual_Value") + "(" + Inter.getLocText("Datasource-Column_Index") + ")" + ":"), keyColumnIndexComboBox},
                new Component[]{new JLabel(Inter.getLocText("Display_Value") + ":"), valueDictPane}
        };
		
        // -2.0: 首选大小, -1.0: 填充剩余空间
        double p = -2.0;
        // Three rows at preferred height; the label column takes its preferred width and the field
        // column takes the remaining space.
        double[] rowSize = {p, p, p};
        double[] columnSize = {p, -1.0};
		
		JPanel pane = TableLayouts.createTableLayoutPane(comps, rowSize, columnSize);
		jp2.add(pane);
    }

    /**
     * For null, the name is cleared, the first key column is selected and valueDictPane is given
     * 4. Otherwise, a source other than NameTableData shows an empty name, and a stored key index
     * of 0 shows as 1.
     */
    public void populate(TableDataDictionary ob) {
        if (ob == null) {
            this.tableDataNameComboBox.setSelectedItem("");
            this.keyColumnIndexComboBox.setSelectedIndex(0);
            this.valueDictPane.populate(4);
            return;
        }
        String name = "";
        if (ob.getTableData() instanceof NameTableData) {
            name = ((NameTableData) ob.getTableData()).getName();
        }
        this.tableDataNameComboBox.setSelectedItem(name);
        
        this.keyColumnIndexComboBox.setSelectedInt(ob.getKeyColumnIndex() + 1);

        Object value = null;
        // A formula takes priority over the value column index. For example, a stored value index
        // of 2 with no formula shows as column 3.
        if (ob.getFormula() != null) {
            value = new Formula(ob.getFormula());
        } else {
            value = new Integer(ob.getValueColumnIndex() + 1);
        }
        this.valueDictPane.populate(value);
    }

    /**
     * 更新
     */
    public TableDataDictionary update() {
        // Always returns a new dictionary and never edits a previous one. valueDictPane must
        // return either an Integer or a Formula, because anything that is not an Integer is cast
        // to Formula.
        TableDataDictionary ob = new TableDataDictionary();
        Object value = this.valueDictPane.update();
        if (value instanceof Integer) {
            ob.setValueColumnIndex(((Integer) value).intValue() - 1);
        } else {
            ob.setFormula(((Formula) value).getContent());
        }
        // Only a NameObject selection sets the table data; a String selection leaves it unset in
        // the returned dictionary.
        Object selectedItem = this.tableDataNameComboBox.getSelectedObject();
        if (selectedItem instanceof NameObject) {
            ob.setTableData(new NameTableData(((NameObject) selectedItem).getName()));
        }
        // For example, choosing key column 3 stores index 2.
        ob.setKeyColumnIndex(this.keyColumnIndexComboBox.getSelectedInt() - 1);
        return ob;
    }
    
    /**
     * Accepts a String or NameObject selection. The lookup tries the workbook first, otherwise the
     * report, then the global datasource manager. False when no data set of that name is found.
     */
    private boolean preview(){
    	Object selectedItem = this.tableDataNameComboBox.getSelectedObject();
        if(selectedItem == null){
        	return false;
        }
        DatasourceManager mgr = FRContext.getDatasourceManager();
        TableData td = null;
        String name = "";
        if(selectedItem instanceof String){
        	name = (String)selectedItem;
        } else if(selectedItem instanceof NameObject){
        	name = ((NameObject)selectedItem).getName();
        }
        // The workbook of the edited report is searched when it has one; otherwise the report
        // itself is searched.
        if (DesignUtils.getEditedReportPane().getEditingReport().getWorkBook() != null) {
			td = DesignUtils.getEditedReportPane().getEditingReport().getWorkBook().getTableData(name);
		} else {
			td = DesignUtils.getEditedReportPane().getEditingReport().getTableData(name);
		}

        // A name found in neither place falls back to the global datasource manager.
        if (td == null) {
            td = mgr.getTableData(name);
        }
        
        if (td == null){
        	return false;
        }
        
        try {
        	previewTablePane.populate(td);
        	
        	//预览界面键值列，数据列的标色
        	if( valueDictPane.update() instanceof Integer ){
        		previewTablePane.setPreviewTableColumnColor((((Integer) valueDictPane.update()).intValue())-1, Color.lightGray);
        	} else {
        		previewTablePane.setPreviewTableColumnColor((this.keyColumnIndexComboBox.getSelectedInt())-1, Color.lightGray);
        	}
        	// The key column is coloured cyan last, whatever the display value is.
        	previewTablePane.setPreviewTableColumnColor((this.keyColumnIndexComboBox.getSelectedInt())-1, new Color(0,204,204));
        	
        } catch (Exception exc) {
        	//重新populate后表会变成之前的状态
        	previewTablePane.setModel(new PreviewTableModel(previewTablePane.getMaxPreviewNumber()));
        	// column and total stay 0 if the message cannot be parsed.
        	int column = 0;
        	int total = 0;
        	try{
        		// Reads the message as text before and after ">=". For example, "5 >= 3" gives
        		// column 5 and total 3, and the dialog shows column 6 (column + 1) out of 3. A
        		// null message or one without ">=" throws inside this block, which the inner catch
        		// handles.
        		String message = exc.getLocalizedMessage();
        		String columnText = message.substring(0, message.indexOf(">="));
        		String totalText = message.substring(message.indexOf(">=") + 2);
        		column = Integer.parseInt(columnText.trim());
        		total = Integer.parseInt(totalText.trim());        	
        		
        		String info = Inter.getLocText("Ser") + (column + 1) +  Inter.getLocText("Column_Does_Not_Exsit") + "，" + Inter.getLocText("Total") + total + Inter.getLocText("Column") + "!";
        		JOptionPane.showMessageDialog(this, info);
        	} catch(Exception ee){
        		ee.printStackTrace();
        		// A message of another form is a failure of the preview itself, logged below.
        	}
        	// The original exception is logged whether or not its message could be parsed.
        	FRContext.getLogger().log(Level.SEVERE, exc.getMessage(), exc);
        } finally {
        	try{
        		// Runs after both success and failure; td is non-null here because of the earlier
        		// return, and any exception from release is ignored.
        		td.release();
        	} catch (Exception dbe){
        	}
        }
        // True whenever a data set was found, including after a caught failure, so the window then
        // opens on the emptied model.
        return true;
    }
}
