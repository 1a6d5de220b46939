/*
 * Shows the grid's selected cell as a column-row label plus an editor that fits the type of the
 * cell's value, and writes edits back into the report. Listeners registered on the ReportPane call
 * populate on every selection or data change, and populate rebuilds editToolBar for the cell at
 * the top-left of the edit rectangle. Typing in the text field rewrites the cell on each document
 * change and fires a data change with this pane's own data listener detached. The isEditing flag
 * lets the data-column and group panes fire a change without being rebuilt.
 * addListenersToReportPane or populate must set reportPane before any edit can reach a report.
 */
package com.fr.design.mainframe;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.ChartCollection;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.insert.cell.AbstractCellAction;
import com.fr.design.actions.insert.cell.SubReportCellAction;
import com.fr.design.actions.other.DSColumnBasicAction;
import com.fr.design.insert.dscolumn.ResultSetGroupPane;
import com.fr.design.insert.dscolumn.SelectedDataColumnPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.BiasTextPainter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CellElementEditorPane extends JPanel{
	private JTextField columnRowTextField;

    private JToolBar editToolBar;

    private JTextField stringTextField;

    private JButton editButton;

    private ReportPane reportPane;

    /**
     * Reserve-execute setting copied by populate from a cell that holds a Formula and applied to
     * each Formula built from typed text, so retyping a formula keeps it; it is only reassigned
     * when the selected cell holds a Formula.
     */
    private boolean isExecute = false;

    /**
     * Cell the editors write into, looked up by populate and null for an empty cell; the document
     * listener creates and adds one on the first keystroke into an empty cell.
     */
    private CellElement cellElement;

    private JButton cellElementEditButton;

    private SelectedDataColumnPane dataPane;

    private ResultSetGroupPane groupPane;

    /**
     * Set by the data-column and group item listeners just before they fire a data change; the
     * next populate clears it and returns at once, so the panes that sent the change are not
     * rebuilt under the user.
     */
    private boolean isEditing = false;

    private void setEditing(boolean isEditing){
        this.isEditing = isEditing;
    }

    private boolean isEditing(){
        return this.isEditing;
    }

    /**
     * Selection and data changes both route to populate, but only when the event comes from a
     * ReportPane.
     */
    private GridSelectionChangeListener gridSelectionChangeListener = new GridSelectionChangeListener(){
        public void gridSelectionChanged(GridSelectionChangeEvent e) {
            Object source = e.getSource();

            if (source instanceof ReportPane) {
                populate((ReportPane)source);
            }
        }
    };
    private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener(){
        public void reportDataChanged(ReportDataChangeEvent e) {
            Object source = e.getSource();

            if (source instanceof ReportPane) {
                populate((ReportPane)source);
            }
        }
    };

    /**
     * Writes the data-column pane's choice into the current cell, then announces the change with
     * isEditing set so populate skips one rebuild.
     */
    private ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            setEditing(true);
            dataPane.update(cellElement);
            reportPane.fireReportDataChanged();
        }
    };

    private ItemListener resultItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            setEditing(true);
            groupPane.update(cellElement);
            reportPane.fireReportDataChanged();
        }
    };

    /**
     * Enter and Tab are forwarded to the grid so it handles them as it would its own keys; other
     * keys stay in the text field.
     */
    private KeyListener stringTextKeyListener = new KeyAdapter(){
        public void keyPressed(final KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
                if (reportPane == null) {
                    return;
                }
                reportPane.getGrid().dispatchEvent(e);

                // 按键交给表格处理后, 焦点交回ReportPane
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        reportPane.requestFocus();
                    }
                });
            }
        }
    };

    /**
     * All three callbacks funnel into changeReportPaneCell, so every insert or removal rewrites
     * the cell from the full current text.
     */
    private DocumentListener stringTextFieldDocumentListener = new DocumentListener(){

        public void insertUpdate(DocumentEvent e){
            changeReportPaneCell();
        }

        public void removeUpdate(DocumentEvent e){
            changeReportPaneCell();
        }

        public void changedUpdate(DocumentEvent e){
            changeReportPaneCell();
        }

        private void changeReportPaneCell() {
            if (cellElement == null) {
                // 生成一个新的Cell.
                Rectangle rect = reportPane.getGridSelection().getEditRectangle();

                // The new cell is placed at the top-left of the edit rectangle, the same position
                // populate reads from.
                cellElement = new DefaultCellElement(rect.x, rect.y);

                reportPane.getEditingReport().addCellElement(cellElement, false);
            }

            // populate adds only stringTextField as a direct text-field child of editToolBar, so
            // in practice this loop writes that one field's text.
            int count = editToolBar.getComponentCount();

            for (int i = 0; i < count; i++) {
            	Component comp = editToolBar.getComponentAtIndex(i);
                if (comp instanceof JTextField) {
                    String text = ((JTextField)comp).getText();

                    // Text beginning with "=", for example "=SUM(A1:A3)", is stored as a Formula
                    // carrying isExecute; other text is stored verbatim when the cell's style uses
                    // TextFormat, and otherwise goes through ReportHelper's general-string
                    // conversion.
                    if (text != null && text.startsWith("=")) {
                        Formula formula = new Formula(text);
                        formula.setReserveExecute(isExecute);
                        cellElement.setValue(formula);
                    } else {
                        Style style = cellElement.getStyle();
                        if (cellElement != null && style != null && style.getFormat() != null &&
                                style.getFormat() == TextFormat.getInstance()) {
                            cellElement.setValue(text);
                        } else {
                            cellElement.setValue(ReportHelper.convertGeneralStringAccordingToExcel(text));
                        }
                    }
                }
            }

            // Detached around the fire because populate would otherwise removeAll and call setText
            // on this field inside its own document notification, which Swing rejects as a
            // mutation during notification.
            reportPane.removeReportDataChangeListener(reportDataChangeListener);
            reportPane.fireReportDataChanged();
            reportPane.addReportDataChangeListener(reportDataChangeListener);
        }

    };


    public CellElementEditorPane() {
        this.setLayout(new BorderLayout(1, 0));
        this.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Read-only label for the selected cell's position; it ends up inside formatButtonToolBar,
        // which replaces it in the WEST region.
        columnRowTextField = new JTextField(4);
        this.add(columnRowTextField, BorderLayout.WEST);
        columnRowTextField.setHorizontalAlignment(JTextField.CENTER);
        columnRowTextField.setEditable(false);

        // 弹出格式设置面板按钮
        JToolBar formatButtonToolBar = new JToolBar();   // 下拉控制面板
        formatButtonToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        formatButtonToolBar.setRollover(true);
        formatButtonToolBar.setFloatable(false);
        formatButtonToolBar.setBorder(null);
        this.add(formatButtonToolBar, BorderLayout.WEST);
        formatButtonToolBar.add(columnRowTextField);

        // On mouse press this button opens the shared cell menu through PopupMouseListener.
        cellElementEditButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/m_insert/cellPop.png"));
        cellElementEditButton.addMouseListener(new PopupMouseListener());
        formatButtonToolBar.addSeparator(new Dimension(6, 20));
        formatButtonToolBar.add(cellElementEditButton);
        formatButtonToolBar.addSeparator(new Dimension(6, 20));

        // Center region whose children populate replaces on every cell selection.
        editToolBar = new JToolBar();  // 数据编辑面板

        this.add(editToolBar, BorderLayout.CENTER);
        editToolBar.setFloatable(false);
        editToolBar.setRollover(true);
        editToolBar.setBorder(null);
    }
    
    private void addLinearChartButton() {
    }

    
    /**
     * Changes which cell text edits write into until the next populate replaces it.
     */
    public void setCellElement(CellElement cellElement){
    	this.cellElement = cellElement;
    }
    
    /**
     * 增加必要的组件监听器到ReportPane.
     *
     * @param reportPane ReportPane
     */
    public void addListenersToReportPane(ReportPane reportPane) {
        // Stored even when null, so later key and document handlers see the cleared pane.
        this.reportPane = reportPane;

        if (this.reportPane == null) {
            return;
        }

        this.reportPane.addGridSelectionChangeListener(gridSelectionChangeListener);

        this.reportPane.addReportDataChangeListener(reportDataChangeListener);

    }

    public void removeListenersFromReportPane(ReportPane reportPane) {
    	
    }

    /**
     * 根据reportpane的情况填充组件。
     * @param reportPane ReportPane
     */
    public void populate(ReportPane reportPane) {
        // Consumes the flag raised by an item listener: one data change after a pane edit is
        // ignored, then normal rebuilding resumes.
        if (isEditing) {
            setEditing(false);
            return;
        }
        this.reportPane = reportPane;

        if (this.reportPane == null) {
            return;
        }

        GridSelection gs = reportPane.getGridSelection();

        // Only a cell selection is shown; any other selection type leaves the previous
        // content untouched.
        if (gs.getType() != GridSelection.CELL) {
            return;
        }

        Report report = this.reportPane.getEditingReport();

        if (report == null) {
            return;
        }

        Rectangle rect = gs.getEditRectangle();

        // Label built from the top-left of the edit rectangle, matching the cell looked up below.
        ColumnRow cr = ColumnRow.valueOf(rect.x, rect.y);

        columnRowTextField.setText(cr.toString());

        cellElement = report.getCellElement(rect.x, rect.y);

        Object value = null;

        if (cellElement != null) {
            value = cellElement.getValue();

            if (value instanceof Formula) {
                // Only a Formula value updates isExecute.
                this.isExecute = ((Formula) value).isReserveExecute();
            }
           
        }

        // Listeners come off before removeAll so the reused stringTextField neither collects
        // duplicates nor writes the value back into the cell when setText runs below; they are
        // added again only after the text is set.
        int count = editToolBar.getComponentCount();
        for (int i = 0; i < count; i++) {
        	Component temp = editToolBar.getComponentAtIndex(i);
            if (temp instanceof JTextField) {
            	temp.removeKeyListener(stringTextKeyListener);
                ((JTextField)(temp)).getDocument().removeDocumentListener(stringTextFieldDocumentListener);
            }
        }

        editToolBar.removeAll();

        // Empty, String, Formula and Number values share one reused text field; a Formula shows
        // its content.
        if (value == null || value instanceof String || value instanceof Formula || value instanceof Number) {
            if (stringTextField == null) {
                stringTextField = new JTextField();
            }
            
            editToolBar.add(stringTextField);
            
            if (value == null) {
                stringTextField.setText("");
            } else if (value instanceof String) {
                stringTextField.setText(value.toString());
            } else if (value instanceof Number) {
                stringTextField.setText(value.toString());
            } else if (value instanceof Formula) {
                stringTextField.setText(((Formula)value).getContent());
            }

            stringTextField.addKeyListener(stringTextKeyListener);

            stringTextField.getDocument().addDocumentListener(stringTextFieldDocumentListener);
        } else if(value instanceof ChartCollection){
        	addLinearChartButton();
        } else if (value instanceof SubReport) {
        	// The button's name joins the localized texts for "Edit" and "Sub_Report".
        	SubReportCellAction subReport = new SubReportCellAction();
        	 subReport.setName( Inter.getLocText("Edit")+
        			 		    Inter.getLocText("Sub_Report") );
            editToolBar.add(new JButton(subReport));
        } else if (value instanceof DSColumn) {
            DSColumn dsColumn = (DSColumn)value;
        	
        	DSColumnBasicAction dataColumnAction = new DSColumnBasicAction();
        	dataColumnAction.setName(Inter.getLocText("Basic"));
        	JButton ds_button = new JButton(dataColumnAction);
        	// Fresh panes are built for each DSColumn selection; their item listeners push edits
        	// back through update with isEditing set.
        	dataPane = new SelectedDataColumnPane(true);

        	dataPane.populate(report, cellElement);
        	dataPane.addListener(itemListener);
        	groupPane = new ResultSetGroupPane(true);
        	groupPane.populate(report, cellElement);
        	groupPane.addListener(resultItemListener);
        	
        	JToolBar jtb = new JToolBar();
        	jtb.setFloatable(false);
        	jtb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, -2));
        	// The order of this array fixes the left-to-right order of the controls in the row.
        	Component[] comList = new Component[]{ds_button,
        											new JLabel("("),
        											dataPane,
        											new JLabel(Inter.getLocText("Data_Setting") + ":"),
        											groupPane
        												 };
        	
        	for (int i = 0; i < comList.length; i++) {
        		jtb.add(comList[i]);
			}
        	editToolBar.add(jtb);
        	editToolBar.setFloatable(false);
        	

        } else if ((value instanceof Image) || (value instanceof BiasTextPainter)) {
            // Images and bias-text painters get a single edit button whose action reports the
            // value's class.
            editButton = new JButton(new CellElementEditorAction());
            editToolBar.add(editButton);
        }

        // Required after swapping children so the toolbar lays out and repaints its new contents.
        editToolBar.validate();
        editToolBar.repaint(100L);
    }
    
    class PopupMouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            // The menu opens under the button at the full height of this pane, so it falls just
            // below the editor bar.
            GUICoreUtils.showPopupMenu(DeprecatedActionManager.getCellMenu().createJPopupMenu(),
                    cellElementEditButton, 0, CellElementEditorPane.this.getSize().height);
        }
    }

   /**
    * Edit action for Image and BiasTextPainter values, reading the enclosing pane's current
    * cellElement.
    */
   class CellElementEditorAction extends AbstractCellAction {

       public CellElementEditorAction() {
           this.setName(Inter.getLocText("Edit"));
           this.setMnemonic('I');

           setIcon();
       }

       /**
        * Evaluated on each call, so it reflects whichever cell populate last selected and falls
        * back to Object when there is no cell or another value type.
        */
       public Class getCellValueClass() {
           if (cellElement != null) {
               Object value = cellElement.getValue();
               Class cls = Object.class;
               if (value instanceof Image) {
                   cls = Image.class;
               } else if (value instanceof BiasTextPainter) {
                   cls = BiasTextPainter.class;
               }
               return cls;
           }
           return Object.class;
       }

       /**
        * The icon is fixed at construction; since populate only builds this action for Image or
        * BiasTextPainter values, the cell is non-null there and one of the first two icons is
        * used.
        */
       private void setIcon() {
           if (cellElement != null) {
               Object value = cellElement.getValue();
               if (value instanceof Image) {
                   setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
               } else if (value instanceof BiasTextPainter) {
                   setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
               }
           } else {
               setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
           }
       }
   }
	
}
