/*
 * Hosts one report template in an internal frame with a toolbar of three grouped toggle tabs
 * (design, parameter, preview) that switch cards in a CardLayout. The parameter and preview panes
 * are built on first use and replace placeholder panels at card positions 1 and 2. tabChanged
 * records the chosen index, writes parameter settings back to the template when leaving the
 * parameter tab, switches the designer frame's page, and for preview opens a modal CalculateDialog
 * whose worker thread prints the template into the preview pane. Edits in the report pane or the
 * parameter worksheet mark the frame changed and add "*" to its title.
 */
package com.fr.design.mainframe;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.design.actions.file.WebPreviewAction;
import com.fr.design.gui.xpane.FILE;
import com.fr.design.parameter.ParameterDesignPane;
import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportTemplate;
import com.fr.view.PreviewPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Internal frame for designing a report template.
 */
public class JReportInternalFrame extends JInternalFrame {
	
	/**
	 * Card container with Design at position 0, Parameter at 1 and Preview at 2; the lazy getters
	 * remove and re-add by these positions, so the order must stay fixed.
	 */
	private JPanel tabCenterPane;
	private CardLayout cardLayout = new CardLayout();
	
	/**
	 * The three tab buttons share one ButtonGroup, so selecting one clears the others.
	 */
	private JToggleButton designButton;
	private JToggleButton previewButton;
	private JToggleButton parameterButton;

    private ReportPane reportPane;
    private PreviewPane previewPane; //lazy loading
    private ParameterDesignPane parameterPane; //lazy loading

    //模板类型
    private String reportType;
    
    //正在编辑的template
    private FILE editingFILE = null;
    
    /**
     * Kept in this field because setName and getName are overridden and never pass the value to
     * the superclass.
     */
    private String name;
    
    //是否改变过
    private boolean isDataChanged = false;
    
    //看看这个Frame是不是要cut_down.
    private boolean cutDown = false;

    //公式面板
    private CellElementEditorPane cellElementEditorPane;
    
    private static final Icon DesignIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/design_large.png");
    private static final Icon PreviewIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png");
    private static final Icon ParameterIcon = BaseUtils.readIcon("/com/fr/design/images/m_report/parameter.png");

    private static int state = 0;
	
	/**
	 * Index last passed to tabChanged: 0 design, 1 parameter, 2 preview; it is what
	 * getSelectedIndex reports.
	 */
	private int index = 0;
	
	/**
	 * Shared by the report pane and, once created, the parameter worksheet, so edits in either
	 * mark the frame changed; for type "T" and a file printing as "x" the title becomes "T-x*".
	 */
	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {

		public void reportDataChanged(ReportDataChangeEvent evt) {
			JReportInternalFrame.this.setDataChanged(true);
			JReportInternalFrame.this.setTitle(
					JReportInternalFrame.this.getReportType() + "-" + JReportInternalFrame.this.getEditingFILE() + "*");
			// The designer's main frame title mirrors this frame's title.
			DesignerContext.getDesignerFrame().setTitle(JReportInternalFrame.this.getTitle());
		}
		
	};

	/**
	 * Constructor
	 * @param reportPane 要编辑的报表面板.
	 */
	public JReportInternalFrame(ReportPane reportPane) {
        // Empty title; the four flags make the frame resizable, closable, maximizable and
        // iconifiable.
        super("", true, true, true, true);

        JReportInternalFrame.this.setFrameIcon(BaseUtils.readIcon("/com/fr/cell/images/logo.png"));
        
        this.reportPane = reportPane;
       	this.reportPane.addReportDataChangeListener(this.reportDataChangeListener);

        JPanel jPanel = new JPanel();
        this.setContentPane(jPanel);
        jPanel.setLayout(new BorderLayout());

        // create page tab panel.  
        JPanel mainPagePane = new JPanel(); 
        mainPagePane.setLayout(new BorderLayout());
        
        JPanel actionCenterPane = new JPanel();
        actionCenterPane.setLayout(new BorderLayout());
        
        JToolBar mainPagePaneJToolBar = new JToolBar();
        
        designButton = new JToggleButton(new DesignAction());
        // Starts selected because the Design card is the first one added and so is shown first.
        designButton.setSelected(true);
        designButton.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(3,1,0,1,Color.LIGHT_GRAY),
        		BorderFactory.createEmptyBorder(3,8,4,8)));
        
        previewButton = new JToggleButton(new PreviewAction());
        previewButton.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(3,1,0,1,Color.LIGHT_GRAY),
        		BorderFactory.createEmptyBorder(4,8,7,8)));
        
        parameterButton = new JToggleButton(new ParameterAction());
        parameterButton.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(3,1,0,1,Color.LIGHT_GRAY),
        		BorderFactory.createEmptyBorder(4,8,7,8)));
        
        ButtonGroup btngrp = new ButtonGroup();
        btngrp.add(designButton);
        btngrp.add(parameterButton);
        btngrp.add(previewButton);
        
        mainPagePaneJToolBar.add(designButton);
        mainPagePaneJToolBar.addSeparator(new Dimension(2,0));
        mainPagePaneJToolBar.add(parameterButton);
        mainPagePaneJToolBar.addSeparator(new Dimension(2,0));
        mainPagePaneJToolBar.add(previewButton);

        mainPagePaneJToolBar.addSeparator(new Dimension(200,0)); //留出空白间隔
        // The web preview and stop buttons stay outside the ButtonGroup, since they run actions
        // rather than switch cards.
        JButton flushButton = new JButton(new WebPreviewAction(WebPreviewAction.PREVIEW));
        flushButton.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(1,1,2,2,Color.LIGHT_GRAY),
        		BorderFactory.createEmptyBorder(3,5,3,4)));
        mainPagePaneJToolBar.add(flushButton);

        mainPagePaneJToolBar.addSeparator(new Dimension(8,0));
        JButton stopButton = new JButton(new WebPreviewAction(WebPreviewAction.STOP));
        stopButton.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(1,1,2,2,Color.LIGHT_GRAY),
        		BorderFactory.createEmptyBorder(3,5,3,4)));
        mainPagePaneJToolBar.add(stopButton);

        actionCenterPane.add(mainPagePaneJToolBar, BorderLayout.CENTER);
        
        tabCenterPane = new JPanel();
        tabCenterPane.setLayout(cardLayout);
        
        //因为有公式面板了, 所以有一层JPanel.
        JPanel reportFormulaPane = new JPanel();
        reportFormulaPane.setLayout(new BorderLayout());
        
        cellElementEditorPane = new CellElementEditorPane();
        reportFormulaPane.add(cellElementEditorPane, BorderLayout.NORTH);
        
        //在这里添加一个Listener来让公式面板在BookPane选的时候能自行更改内容.
        cellElementEditorPane.addListenersToReportPane(this.reportPane);
        cellElementEditorPane.populate(this.reportPane);
        
        reportFormulaPane.add(this.reportPane, BorderLayout.CENTER);
        
        // Parameter and Preview start as empty placeholder panels that the lazy getters swap out
        // at the same positions.
        tabCenterPane.add(reportFormulaPane, "Design", 0);
        tabCenterPane.add(new JPanel(), "Parameter", 1);
        tabCenterPane.add(new JPanel(), "Preview", 2);
        
        mainPagePane.add(actionCenterPane, BorderLayout.NORTH);
        mainPagePane.add(tabCenterPane, BorderLayout.CENTER);
        
        jPanel.add(mainPagePane, BorderLayout.CENTER);
        
        // Clicking close does not hide or dispose the frame by itself; closing has to be done by
        // whoever handles the frame.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    }
    
    /**
     * get template of a JReportDesigner;
     * @return the template in a JReportDesigner.
     */
    public ReportTemplate getTemplate() {
    	return this.reportPane.getTemplate();
    }

    /**
     * 让报表面板获得焦点.
     */
    public void requestFocus() {
    	this.reportPane.requestFocus();
    }

    /**
     * get the report designer editing.
     * @return the report serial now editing.
     */
    public ReportPane getEditingReportPane() {
        // On the parameter tab the parameter worksheet is returned; tabChanged(1) has created
        // parameterPane before index becomes 1.
        if(this.getSelectedIndex() == 1) {
            return this.parameterPane.getJWorkSheet();
        }
        return this.reportPane;
    }
    
    /**
     * 得到正在编辑中的ReportPane.
     * @return reportPane
     */
    public ReportPane getEditedReportPane() {
    	return this.reportPane;
    }

    /**
     * 调两层容器回工作表的JTable's stopEditing.
     */
    public void stopEditing() {
        // Commits any cell edit in progress; the calculation thread calls this before printing so
        // the edit is included.
        this. reportPane.getGrid().stopEditing();
    }

    /**
     * 复制选中内容.
     */
    public void copy() {
    	this.reportPane.copy();
    }

    /**
     * Redo the change
     */
    public void redo() {
        if (this.reportPane.canRedo()) {	//能恢复时再恢复. Using JReportPane's method.
        	this.reportPane.redo();
        	this.reportPane.requestFocus(); //恢复了, 自然是操作结束了
            // Lets the designer frame re-enable or disable its actions after the redo.
            DesignerContext.getDesignerFrame().checkActionEnabled();
        }
    }

    /**
     * 得到正在编辑的REPORT
     * @return 正在编辑的REPORT.
     */
    public Report getEditingReport() {
        if (this.getSelectedIndex() == 1) { //当前在参数面板上
            //返回一个参数面板中的Report.
            return this.parameterPane.getJWorkSheet().getEditingReport();
        } else {
            //其他状态就是在PaperType上. 返回Book中当前的Report.
            return this.reportPane.getEditingReport();
        }
    }

    /**
     * 设置其name.
     * @param _name the name the frame , cell name.
     */
    public void setName(String _name) {
    	this.name = _name;
    }
    
    /**
     * 获取其name. 返回名字.
     * @return 获取其名字
     */
    public String getName() {
    	return this.name;
    }
    
    /**
     * 获取编辑中的FILE.
     * @return 正在编辑的FILE
     */
    public FILE getEditingFILE() {
        return this.editingFILE;
    }
        
    /**
     * 设定正在编辑的FILE.
     * @param _File 编辑的File
     */
    public void setEditingFILE(FILE _File) {
    	this.editingFILE = _File;
    }
    
    /**
     * 判断自己的数据是否刷新为过(被改变(插入, 删除, 撤销等)过).
     * @return 判断是否执行了改变数据的操作.
     */
    public boolean isDataChanged() {
    	return this.isDataChanged;
    }
    
    /**
     * 设定是否Data需要改变.
     * @param _changed 是否改变
     */
    public void setDataChanged(boolean _changed) {
    	this.isDataChanged = _changed;
    }
    
    /**
     * Design page.
     */
    public void designReport() {
    	if(this.designButton != null) {
    		// Goes through the button's action, so the submit-button check and tabChanged run just
    		// as on a user click.
    		this.designButton.doClick();
    	}
    }

    /**
     * To show a preview tab for reportBook
     */
    public void printPreview() {
        if(this.previewButton != null) {
        	this.previewButton.doClick();
        }
    }

    /**
     * 延迟创建预览面板.
     */
    private void initPreviewPane() {
    	// Replaces the placeholder at position 2 with a real preview pane the first time preview
    	// is chosen.
    	if(this.previewPane == null) {
    		this.previewPane = new PreviewPane();
            this.tabCenterPane.remove(2);
            this.tabCenterPane.add(previewPane, "Preview", 2);
    	}
    }

    /**
     * Same lazy creation as initPreviewPane but returns the pane; the calculation thread calls it
     * off the event thread.
     */
    private PreviewPane getPreviewPane() {
    	if(this.previewPane == null) {
    		this.previewPane = new PreviewPane();
            this.tabCenterPane.remove(2);
            this.tabCenterPane.add(this.previewPane, "Preview", 2);
    	}
    	return this.previewPane;
    }
    
    private void clearPreviewPane() {
    	if (this.previewPane != null) {
    		// Printing an empty page iterator blanks earlier results; tabChanged calls this first
    		// on every tab change.
    		this.previewPane.print(PageIterator.EMPTY_ITERATOR);
    	}
    }
    
    /**
     * 延迟创建参数设计面板.
     */
    private ParameterDesignPane getParameterInterfacePane() {
    	// Besides building the pane, registers the shared change listener so parameter edits also
    	// mark the frame changed.
    	if(this.parameterPane == null) {
    		this.parameterPane = new ParameterDesignPane();
    		//为参数面板的工作表添加数据改变监听.
            this.parameterPane.getJWorkSheet().addReportDataChangeListener(this.reportDataChangeListener);
            
            this.tabCenterPane.remove(1);
            this.tabCenterPane.add(this.parameterPane, "Parameter", 1);
    	}
        return this.parameterPane;
    }

    
    /**
     * Update the form's parameters.
     */
    public void updateReportParameterAttr(){
    	// Nothing to write back if the parameter tab was never opened.
    	if (this.parameterPane == null) {
    		return;
    	}
        // The pane merges its edits into the template's current attributes and the result replaces
        // them on the template.
        ReportParameterAttr rpa = this.parameterPane.update(this.getTemplate().getReportParameterAttr());
        this.getTemplate().setReportParameterAttr(rpa);
    }
    
    public void setFirstCard(){
    	if(this.cardLayout != null && this.tabCenterPane != null) {
    		// Position 0 is the Design card; used when a preview is cancelled or fails, and it
    		// leaves index and the buttons as they were.
    		this.cardLayout.first(this.tabCenterPane);
    	}
    }

    public int getSelectedIndex(){
    	return this.index;
    }
    
    /**
     * 更换tab时执行的操作.
     * @param index 索引
     */
	public void tabChanged(int index) {
		// Trace: from 1 to 0, parameters are written back and the form page gives way to the
		// designer page; from 0 to 1, the parameter pane is populated from the template; choosing
		// 2 again while on 2 skips the write-back but still recalculates.
		this.clearPreviewPane();
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if(index != 1 && index != this.index){
    		this.updateReportParameterAttr();
            if(this.index == 1 && designerFrame.isShowingWindow(DesignerFrame.FORMPAGE)) {
            	designerFrame.showActiveWindow(DesignerFrame.DESIGNERPAGE);
            }
        }
        // The dialog is modal, so setVisible blocks here until dialogExit disposes it, and index
        // is only updated afterwards.
        if(index == 2) {
            CalculateDialog cd = CalculateDialog.showWindow(SwingUtilities.getWindowAncestor(this));
            cd.populate(JReportInternalFrame.this);
            cd.setVisible(true);
        } else if(index == 1 && index != this.index) {
            // Entering the parameter tab switches the designer frame to its form page if the
            // designer page is showing.
            if(this.index != 1 && designerFrame.isShowingWindow(DesignerFrame.DESIGNERPAGE)) {
            	designerFrame.showActiveWindow(DesignerFrame.FORMPAGE);
            }
        	this.getParameterInterfacePane().populate(this.getTemplate().getReportParameterAttr());
        }

        this.index = index;
        // Refreshes the designer's actions for the newly selected tab.
        designerFrame.checkActionEnabled();
    }
    
    public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

    private class DesignAction extends AbstractAction {
        public DesignAction() {
            this.putValue(Action.NAME, Inter.getLocText("Template-Design"));
            this.putValue(Action.SMALL_ICON, DesignIcon);
        }

        public void actionPerformed(ActionEvent e) {
            if (JReportInternalFrame.this.parameterPane != null) {
                if (JReportInternalFrame.this.parameterPane != null) {
                    // If checkSubmitButton returns false, the switch is cancelled and the current
                    // card, index and selected tab button stay as they are.
                    if (!JReportInternalFrame.this.parameterPane.checkSubmitButton()) {
                        // The click has already moved the ButtonGroup selection to this button, so
                        // this moves it back to parameter.
                        JReportInternalFrame.this.parameterButton.setSelected(true);
                        return;
                    }
                }
            }
            // The card is shown before tabChanged(0) writes the parameters back to the template.
            JReportInternalFrame.this.cardLayout.show(JReportInternalFrame.this.tabCenterPane, "Design");
            JReportInternalFrame.this.tabChanged(0);
        }
    }

    private class PreviewAction extends AbstractAction {
        public PreviewAction() {
            this.putValue(Action.NAME, Inter.getLocText("Designer-Preview"));
            this.putValue(Action.SMALL_ICON, PreviewIcon);
        }

        public void actionPerformed(ActionEvent e) {
            if (JReportInternalFrame.this.parameterPane != null) {
                // Same veto as in DesignAction: a failed submit check keeps the user on the
                // parameter tab.
                if (!JReportInternalFrame.this.parameterPane.checkSubmitButton()) {
                    JReportInternalFrame.this.parameterButton.setSelected(true);
                    return;
                }
            }
            // Builds the real preview pane first so that showing "Preview" does not show the
            // placeholder.
            JReportInternalFrame.this.initPreviewPane();
            JReportInternalFrame.this.cardLayout.show(JReportInternalFrame.this.tabCenterPane, "Preview");
            JReportInternalFrame.this.tabChanged(2);
        }
    }

    private class ParameterAction extends AbstractAction {
        public ParameterAction() {
            this.putValue(Action.NAME, Inter.getLocText("Parameter-Design"));
            this.putValue(Action.SMALL_ICON, ParameterIcon);
        }

        public void actionPerformed(ActionEvent e) {
            // tabChanged runs first so the real parameter pane is already in the "Parameter" slot
            // when that card is shown; unlike the other tabs there is no submit-button check.
            JReportInternalFrame.this.tabChanged(1);
            JReportInternalFrame.this.cardLayout.show(JReportInternalFrame.this.tabCenterPane, "Parameter");
        }
    }

    
    //---------------------------------------------------------------- //
    /**
     * 表示计算进度的对话框.
     */
    static class CalculateDialog extends JDialog{

        private JProgressBar progressBar;
        /**
         * Worker that prints the template; set once by populate and cleared on cancel.
         */
        private CalThread calThread;
        /**
         * 0 when the calculation finished, 1 after a cancel or a failure.
         */
        private int returnValue;
        private JReportInternalFrame riFrame;
        
        /**
         * 作用同构造函数
         * 
         * @param _window 父窗口
         * @return 新建的对话框
         */
        public static CalculateDialog showWindow(Window _window) {
        	// Any owner that is not a Frame is cast to Dialog, so other window types make the cast
        	// throw.
        	if (_window instanceof Frame) {
        		return new CalculateDialog((Frame)_window);
        	} else {
        		return new CalculateDialog((Dialog)_window);
        	}
        }
    	
    	/**
    	 * Constructor
    	 * @param _frame 父窗口.
    	 */
    	private CalculateDialog(Frame _frame) {
        	super(_frame);
            this.initComponents();
        }

    	/**
    	 * Constructor.
    	 * @param _dialog 父窗口.
    	 */
    	private CalculateDialog(Dialog _dialog) {
        	super(_dialog);
            this.initComponents();
        }
        
        private void initComponents() {
            JPanel jPanel = (JPanel)this.getContentPane();

            jPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            this.progressBar = new JProgressBar();
            // Indeterminate because the calculation reports no progress amount.
            this.progressBar.setIndeterminate(true);
            this.progressBar.setPreferredSize(new Dimension(220,15));
            jPanel.add(this.progressBar);
            
            JButton jButton = new JButton(Inter.getLocText("Cancel"));
            jPanel.add(jButton);
            jButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                    	CalculateDialog.this.doCancel();
                    }catch (Exception exp) {
                    	FRContext.getLogger().log(Level.WARNING,exp.getMessage(),exp);
                    }
                }
            });
            this.setSize(300, 80);
            this.setTitle(Inter.getLocText("Calculating") + "...");
            // Modal so that tabChanged blocks while the calculation runs.
            this.setModal(true);
            this.setResizable(false);
            GUICoreUtils.setWindowCenter(this.getOwner(), this);
        }
        
        /**
         * Stops the worker, returns the frame to the Design card, records 1 and closes.
         */
        private void doCancel() {
        	//直接把正在计算的这个end了.
            if(this.calThread != null) {
            	this.calThread.stop();
            	this.calThread = null;
            }
            if(this.riFrame!=null){
                this.riFrame.setFirstCard();
            }
            this.returnValue = 1;
            this.dialogExit();
        }

        private void dialogExit() {
            // Closed on the event thread, after tabChanged's modal setVisible: a computation that
            // ends before the dialog shows would else close it first and leave it open.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    CalculateDialog.this.setVisible(false);
                    CalculateDialog.this.dispose();
                }
            });
        }
        
        /**
         * Reached only when no frame was given to calculate.
         */
        private void doOK() {
            this.returnValue = 0;
            this.dialogExit();
        }

        public int getReturnValue() {
        	return this.returnValue;
        }

        /**
         * 关联要计算的报表框并启动计算线程.
         */
        public void populate(JReportInternalFrame _RIFrame) {
        	// The frame is stored before the null check; the thread starts at most once, and it
        	// starts before tabChanged shows the dialog, which is why dialogExit defers the close.
        	this.riFrame = _RIFrame;
        	if (_RIFrame == null) {
        		return;
        	}
            if(this.calThread==null){
                this.calThread = new CalThread();
                this.calThread.start();
            }
        }

        /**
         * 计算线程, 将当前模板计算到预览面板中.
         */
        private class CalThread extends Thread {
            public CalThread(){
            }

            public void run() {
                if(CalculateDialog.this.riFrame == null) {
                	CalculateDialog.this.doOK();
                	return;
                }
                // Commits a pending cell edit before the template is read.
                CalculateDialog.this.riFrame.stopEditing();
                try{
                    // Printing runs on this worker thread, and getPreviewPane creates the pane
                    // here if it does not exist yet.
                    CalculateDialog.this.riFrame.getPreviewPane().print(CalculateDialog.this.riFrame.getTemplate());
                }catch(Exception e){
                    CalculateDialog.this.returnValue = 1;
                    FRContext.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    CalculateDialog.this.riFrame.setFirstCard();
                    // A failure whose message is "cancel" is logged but shows no popup; a null
                    // message is shown as "NullPointerException".
                    if(!"cancel".equals(e.getMessage())) {
                    	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(CalculateDialog.this.riFrame), ((e.getMessage() == null) ? "NullPointerException" : e.getMessage()), Inter.getLocText("Error"),  JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                } finally {
                	// finally also runs after the return in catch, so the dialog always closes
                	// here, whether printing succeeded or failed; returnValue stays as set.
                	CalculateDialog.this.dialogExit();
                }
            }
        }
    }
}
