/*
 * Edits one ReportletInfo: a template path, a table of Parameter objects, the output types, mail
 * addresses and a save-as directory. Parameters are added and edited through
 * ReportletParameterPane dialogs. They can also be replaced wholesale by the parameters that the
 * current FRContext environment reads from the chosen template. populate loads every control from
 * a ReportletInfo, and update builds a new ReportletInfo from the controls. checkButtonEnabled and
 * checkEnable keep the button and field states in step with the table selection and check boxes.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.ParameterTableModel;
import com.fr.design.gui.ReportletDialog;
import com.fr.design.gui.ReportletParameterPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;
import com.fr.report.ReportTemplate;
import com.fr.report.parameter.Parameter;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ReportletInfoPane extends JPanel
{
	/**
	 * The template path; it seeds the template dialog, is checked by the generate button, seeds
	 * the directory chooser and is written by update.
	 */
	private JTextField pathTextField;
	
	private JTable parameterTable;
	
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton editButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	
	private AbstractButton generateParameterButton;
	
	private JCheckBox cptCheckBox;
	private JCheckBox excelCheckBox;
	private JCheckBox pdfCheckBox;
	private JCheckBox wordCheckBox;
	
	/**
	 * Enabled only while mailToCheckBox is ticked, through its listener and checkEnable.
	 */
	private MailSendPane mailSendPane;
	
	private JCheckBox mailToCheckBox;
	
	/**
	 * Made read-only below; its text is set only by the directory chooser, by populate, or cleared
	 * when save-as is unticked.
	 */
	private JTextField savePathText;
	private JCheckBox saveAsCheckBox;
	
	/**
	 * A fresh Parameter is edited in the dialog and appended only if the dialog returns OK_OPTION.
	 */
	ActionListener addActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The model list is fetched before the dialog opens and is changed only after an OK
			// result.
			List list = ((ParameterTableModel)parameterTable.getModel()).getList();
			
			Parameter parameter = new Parameter();
			
			ReportletParameterPane rpp = new ReportletParameterPane();
			rpp.populate(parameter);
			
			BasicDialog basicDialog = rpp.showWindow(
					SwingUtilities.getWindowAncestor(ReportletInfoPane.this),
					Inter.getLocText("Parameter"), 280, 170);
			
			basicDialog.setVisible(true);
			
			if(basicDialog.getReturnValue() == BaseDialog.OK_OPTION){
				list.add(rpp.update());
				
				((AbstractTableModel)parameterTable.getModel()).fireTableDataChanged();
				   	    				    
				// The new parameter is the last row, so with two parameters already present index
				// 2 is selected; this also restores the selection cleared by the data-change
				// event.
				parameterTable.getSelectionModel().
				   		  setSelectionInterval(list.size() - 1,list.size() - 1);
				checkButtonEnabled();
			}
		}
	};
	
	ActionListener removeActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
	        // Button states are recomputed only when the removal call returns true.
	        if(DesignUtils.removeJTableSelectedNodes(
	        		SwingUtilities.getWindowAncestor(parameterTable), 
	        		parameterTable)){
	        	checkButtonEnabled();
	        }
		}
	};
	
	ActionListener editActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			editRow();
		}
	};
	
	public ReportletInfoPane()
	{
		// The default shows the output-type and handling section.
		this(true);
	}
	
	public ReportletInfoPane(boolean hasConvert)
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel templateSelectPanel = new JPanel();
		this.add(templateSelectPanel);
		
		templateSelectPanel.setLayout(new BorderLayout(2, 0));
		templateSelectPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		
		templateSelectPanel.add(new JLabel(Inter.getLocText("Path") + ":"), BorderLayout.WEST);
		pathTextField = new JTextField(26);
		templateSelectPanel.add(pathTextField, BorderLayout.CENTER);
		
		JButton selectButton = new JButton(Inter.getLocText("Schedule-Select_Template"));
		templateSelectPanel.add(selectButton, BorderLayout.EAST);
		
		// Keeps the button's own width but matches the text field's height so the row lines up.
		selectButton.setPreferredSize(new Dimension(selectButton.getPreferredSize().width, pathTextField.getPreferredSize().height));
		
		selectButton.addActionListener(new ActionListener(){
									   		public void actionPerformed(ActionEvent e){
									   			ReportletDialog rd = 
									   				ReportletDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletInfoPane.this));
									   			
									   			// The dialog starts at the current path; the field
									   			// changes only when the dialog returns OK_OPTION.
									   			rd.setReportletPath(pathTextField.getText());
									   			
									   			rd.setVisible(true);
									   			
									   			if(rd.getReturnValue() == BaseDialog.OK_OPTION){
									   				pathTextField.setText(rd.getReportletPath());
									   			}
									   		}
		});
		
		JPanel parameterTablePanel = new JPanel();
		this.add(parameterTablePanel);
		
		parameterTablePanel.setLayout(new BorderLayout(2, 0));
		parameterTablePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
		
		parameterTable = new JTable();
		parameterTablePanel.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		
		parameterTable.setModel(new ParameterTableModel());
		parameterTable.setAutoscrolls(true);
		
		parameterTable.getSelectionModel()
		   .addListSelectionListener(new ListSelectionListener(){
								   		public void valueChanged(ListSelectionEvent e){
								   			checkButtonEnabled();
								   		}
		   });

		parameterTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Single clicks only select; a double click edits the selected parameter.
				if(e.getClickCount() < 2) return;
				
				editRow();
			}
		});
		
		JPanel convertTypePane = new JPanel(new BorderLayout(2,0));
		// Only hidden, not skipped: the check boxes, mail pane and save-path controls are still
		// built, and populate and update still read and write them.
		if (hasConvert == false)
			convertTypePane.setVisible(false);
		this.add(convertTypePane);
			
		JPanel convertToPane = new JPanel(new GridLayout(1, 4));
		convertTypePane.add(convertToPane, BorderLayout.NORTH);
		
		convertToPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Excute_Type") + ":"));
		
		// CPT starts ticked and the other three types start unticked.
		cptCheckBox = new JCheckBox("CPT", true);
		convertToPane.add(cptCheckBox);
		
		excelCheckBox = new JCheckBox("EXCEL", false);
		convertToPane.add(excelCheckBox);
		
		pdfCheckBox = new JCheckBox("PDF", false);
		convertToPane.add(pdfCheckBox);
		
		wordCheckBox = new JCheckBox("WORD", false);
		convertToPane.add(wordCheckBox);
		
		JPanel sendToPane = new JPanel(new BorderLayout(2, 0));
		convertTypePane.add(sendToPane, BorderLayout.CENTER);
		
		sendToPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Handle_Type") + ":"));
		
		JPanel centerPane = new JPanel(new BorderLayout());
		sendToPane.add(centerPane, BorderLayout.CENTER);
		
		JPanel mailPane = new JPanel(new BorderLayout());
		centerPane.add(mailPane, BorderLayout.CENTER);
		
		mailToCheckBox = new JCheckBox(Inter.getLocText("Mail") + "  ", false);
		mailPane.add(mailToCheckBox, BorderLayout.WEST);
		
		mailSendPane = new MailSendPane();
		mailPane.add(mailSendPane, BorderLayout.CENTER);
		mailToCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Toggling in either direction enables or disables the mail pane to match the box
				// and calls clear on it.
				GUICoreUtils.setEnabled(mailSendPane, mailToCheckBox.isSelected());
				mailSendPane.clear();
			}			
		});
		
		JPanel savePathPane = new JPanel(new BorderLayout());								
		centerPane.add(savePathPane, BorderLayout.SOUTH);
		 
		saveAsCheckBox = new JCheckBox(Inter.getLocText("Schedule-Save_As") + ":", false);
		savePathPane.add(saveAsCheckBox, BorderLayout.WEST);
		
		savePathText = new JTextField(10);
		savePathPane.add(savePathText, BorderLayout.CENTER);
		savePathText.setEditable(false);
		
		saveAsCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				
				// Unticking empties the path; setText(null) leaves an empty string, which update
				// then stores as the save path.
				if (!saveAsCheckBox.isSelected())
				{
					savePathText.setText(null);
				}
				checkEnable();
			}			
		});
		
		// The button has an empty label; it opens a directories-only chooser.
		JButton addPathButton = new JButton("");
		savePathPane.add(addPathButton, BorderLayout.EAST);
		addPathButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The chooser starts from the template path text, not from the current save path.
				fileChooser.setCurrentDirectory(new File(pathTextField.getText()));
				
				if(fileChooser.showOpenDialog(ReportletInfoPane.this) == JFileChooser.APPROVE_OPTION){
					savePathText.setText(fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		JPanel buttonPanel = new JPanel();
		parameterTablePanel.add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setLayout(new BorderLayout());
		
		
		JPanel buttonGridPanel = new JPanel();
		buttonPanel.add(buttonGridPanel, BorderLayout.NORTH);
		// Five rows for the five table buttons; the generate button sits below them in the SOUTH
		// slot.
		buttonGridPanel.setLayout(new GridLayout(5, 1, 0, 2));
		
		addButton = new JButton(Inter.getLocText("Add"));
		addButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.setMnemonic('A');
		addButton.addActionListener(addActionListener);
		buttonGridPanel.add(addButton);
		
		removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.setMnemonic('R');
		removeButton.addActionListener(removeActionListener);
		buttonGridPanel.add(removeButton);
		
		editButton = new JButton(Inter.getLocText("Edit"));
		editButton.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
		editButton.setMnemonic('E');
		editButton.addActionListener(editActionListener);
		buttonGridPanel.add(editButton);
		
		moveUpButton = GUICoreUtils.createMoveUpButton(parameterTable);
		buttonGridPanel.add(moveUpButton);
				
		moveDownButton = GUICoreUtils.createMoveDownButton(parameterTable);
		buttonGridPanel.add(moveDownButton);
		
		generateParameterButton = new JButton(Inter.getLocText("Schedule-Generate_Parameters"));
		buttonPanel.add(generateParameterButton, BorderLayout.SOUTH);
		
		generateParameterButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				String path = pathTextField.getText();
				
				// An empty path stops here with a message, before any template is read.
				if(path == null || path.length() <= 0){
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ReportletInfoPane.this),
							Inter.getLocText("Utils-Should_select_a_template_first"));
					return;
				}
				
				// The extension check ignores case, so "Sales.CPT" passes while "sales.txt" is
				// rejected.
				if(!path.toLowerCase().endsWith(".cpt") && !path.toLowerCase().endsWith(".class")){
					JOptionPane.showMessageDialog(
							ReportletInfoPane.this,
							Inter.getLocText("Utils-The_selected_reportlet_is_not_a_reportlet_,_ cannot_generate_parameter"));
					return;
				}
				
				// pas stays null when reading throws or returns null; the exception is only logged
				// at WARNING, so the user then gets the no-parameters message from the else
				// branch.
				Parameter[] pas = null;
				try{
					ReportTemplate reportlet = FRContext.getCurrentEnv().readTemplate(path);
					
					if(null != reportlet)
					    pas = FRContext.getCurrentEnv().getTemplateParameters(reportlet);
				}catch(Exception e1){
					FRContext.getLogger().log(Level.WARNING, e1.getMessage(), e1);
				}
				
				if(pas != null && pas.length > 0){
										
					// The prompt starts with the count, e.g. "3" followed by the localized text,
					// and nothing changes unless the answer is YES.
					if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ReportletInfoPane.this),
							pas.length + Inter.getLocText("Scheduler-parameters_were_found_,_Are_you_sure_to_apply_now") + "?",
							Inter.getLocText("Apply"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					    ParameterTableModel model = (ParameterTableModel)parameterTable.getModel();
						
				    	List list = model.getList();
				    	
				    	// Found parameters replace the existing entries entirely rather than being
				    	// merged with them.
				    	list.clear();
				    	
				    	for(int i = 0; i < pas.length; i++){
				    		list.add(pas[i]);
				    	}
				    	
				    	model.fireTableDataChanged();
				    	// Selects the last generated parameter, restoring a selection after the
				    	// data-change event.
				    	if(parameterTable.getRowCount() > 0){
				    		parameterTable.getSelectionModel().
			    				   		  setSelectionInterval(parameterTable.getRowCount() - 1,
		    				    				   			   parameterTable.getRowCount() - 1);
				    	}
				    	
				    	checkButtonEnabled();
					}
				}else{
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ReportletInfoPane.this),
							Inter.getLocText("Utils-The_selected_reportlet_do_not_contain_any_parameter"));
				}
			}
		});
		
		// Computed once at construction, so with the empty table remove, edit and both move
		// buttons start disabled.
		checkButtonEnabled();
	}
	
	/**
	 * Clears the four row buttons, then enables them from the selection; with 4 rows, row 0
	 * enables remove, edit and down, row 3 enables remove, edit and up, and rows 1 and 2 enable
	 * all four.
	 */
	private void checkButtonEnabled(){
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		
		int row = parameterTable.getSelectedRow();
		
		if(row != -1){
			int rows = parameterTable.getRowCount(); 
			
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
			
			if(row > 0){
				moveUpButton.setEnabled(true);
			}
			
			if(row < rows - 1){
				moveDownButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Syncs the mail pane and save-path field with their boxes; populate needs it because
	 * setSelected fires no ActionEvent, so the check-box listeners do not run there.
	 */
	private void checkEnable()
	{
		GUICoreUtils.setEnabled(mailSendPane,mailToCheckBox.isSelected());
		GUICoreUtils.setEnabled(savePathText, saveAsCheckBox.isSelected());
	}
	
	private void editRow()
	{
		List list = ((ParameterTableModel)parameterTable.getModel()).getList();
		
		int selectIndex = parameterTable.getSelectedRow();
		
		// Guards both the no-selection value -1 and an index beyond the model list.
		if(selectIndex < 0 || selectIndex >= list.size()) return;
		
		Parameter parameter = (Parameter)list.get(selectIndex);		
					
		ReportletParameterPane rpp = new ReportletParameterPane();
		rpp.populate(parameter);
		
		BasicDialog basicDialog = rpp.showWindow(
				SwingUtilities.getWindowAncestor(ReportletInfoPane.this),
				Inter.getLocText("Parameter"), 280, 170);
		
		basicDialog.setVisible(true);
		
		if(basicDialog.getReturnValue() == BaseDialog.OK_OPTION){
			// On OK the edited parameter replaces the old one at the same index, and that row is
			// selected again.
			list.set(selectIndex, rpp.update());
			
			((AbstractTableModel)parameterTable.getModel()).fireTableDataChanged();
				   	    				    
			parameterTable.getSelectionModel().
			   		  setSelectionInterval(selectIndex, selectIndex);
			checkButtonEnabled();
		}
	}
	
	/**
	 * A null argument leaves every control unchanged; otherwise the path, parameters, output
	 * types, mail and save-as fields are all overwritten.
	 */
	public void populate(ReportletInfo rifo)
	{
		if(rifo == null) return;
		
		pathTextField.setText(rifo.getReportletPath());
		
		ParameterTableModel model = (ParameterTableModel)parameterTable.getModel();
		
		List list = model.getList();
		
		list.clear();
		
		int i;
		
		// Parameters are copied by index from 0 to getParameterCount() - 1, after the old table
		// contents were cleared.
		for(i = 0; i < rifo.getParameterCount(); i++){
			list.add(rifo.getParameter(i));
		}
		
		model.fireTableDataChanged();
		
		if(parameterTable.getRowCount() > 0){
			parameterTable.getSelectionModel().
	   		  setSelectionInterval(0, 0);
		}
		
		cptCheckBox.setSelected(rifo.isConvertToCpt());
		excelCheckBox.setSelected(rifo.isConvertToExcel());
		pdfCheckBox.setSelected(rifo.isConvertToPdf());
		wordCheckBox.setSelected(rifo.isConvertToWord());
		
		mailSendPane.populate(rifo);
		
		// A blank or whitespace-only To address counts as no mail and unticks the box, so a reused
		// pane does not keep the last entry's state.
		mailToCheckBox.setSelected(rifo.getMailToAdd() != null && !rifo.getMailToAdd().trim().equals(""));
		
		savePathText.setText(rifo.getSaveAsPath());
		// The box is ticked only for a non-null, non-blank path; a whitespace-only path stays in
		// the field but unticks the box.
		saveAsCheckBox.setSelected(rifo.getSaveAsPath() != null  && !rifo.getSaveAsPath().trim().equals(""));
		
		// Both state methods run last, after every box and field has its new value.
		checkEnable();
		checkButtonEnabled();
	}
	
	public ReportletInfo update()
	{
		// Builds a new ReportletInfo on every call, so the object passed to populate is never
		// changed here.
		ReportletInfo rifo = new ReportletInfo();
		rifo.setReportletPath(pathTextField.getText());
		
		rifo.clearParameters();

		List list = ((ParameterTableModel)parameterTable.getModel()).getList();
		
		for(int i = 0; i < list.size(); i++){
			rifo.addParameter((Parameter)list.get(i));
		}
		
		rifo.setConvertToCpt(cptCheckBox.isSelected());
		rifo.setConvertToExcel(excelCheckBox.isSelected());
		rifo.setConvertToPdf(pdfCheckBox.isSelected());
		rifo.setConvertToWord(wordCheckBox.isSelected());
		
		// mailSendPane.update() is called once per address field, and one value is taken from each
		// result.
		rifo.setMailToAdd(mailSendPane.update().getMailToAdd());
		rifo.setMailCcAddress(mailSendPane.update().getMailCcAddress());
		rifo.setMailBccAddress(mailSendPane.update().getMailBccAddress());
		
		// The save path is written as it stands, even when save-as is unticked and the field is
		// empty.
		rifo.setSaveAsPath(savePathText.getText());
	
		return rifo;
	}

}
