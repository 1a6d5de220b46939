/*
 * Edits how users log in to privilege-protected reports: a combo box picks one of three login
 * modes, and a card layout shows the settings pane for that mode. populate reads the manager's
 * DefaultLoginoutUI, selects the combo index from its login UI type, and fills the report or URL
 * pane with its path. update builds a new DefaultLoginoutUI from the combo index and the matching
 * pane's text, then sets it on the manager. The combo index is the login UI type (0 default, 1
 * report template, 2 URL), and populate must run before update so a manager is stored.
 */
package com.fr.design.web.privilege;

import com.fr.base.Inter;
import com.fr.design.file.core.ChooseFileFilter;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicPane;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.ui.DefaultLoginoutUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 认证方式。
 */
public class CertificationPane extends BasicPane{
	/**
	 * The selected index is saved as the login UI type, so the order of the items is part of the
	 * stored data.
	 */
	private JComboBox certifiBox; //认证类型
	private JPanel centerPane;
	private CardLayout card;
	
	/**
	 * Of the three cards, only rpane and upane hold values that update saves.
	 */
	private DefaultPane dpane;
	private UseReportPane rpane;
	private UseUrlPane upane;
	
	/**
	 * Stored by populate and written to by update, so it is null until populate has run.
	 */
	private PrivilegeManager privilegeManager;
	
	public CertificationPane(){
		this.initComponent();
	}
	/**
	 * 初始化组件
	 */
	public void initComponent(){
		this.setLayout(new BorderLayout());
		
		// The position of each name is its type code: 0 default, 1 report template, 2 URL.
		String[] certifiNames = new String[]{Inter.getLocText("Default_Certification"), Inter.getLocText("Report_Certification"),Inter.getLocText("URL_Certification")};
		certifiBox = new JComboBox(certifiNames);
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel(Inter.getLocText("Certification_Type") + ":"));
		panel.add(certifiBox);
		
		this.add(panel, BorderLayout.NORTH);
		
		centerPane = new JPanel();
		card = new CardLayout();
		this.centerPane.setLayout(card);
		
		dpane = new DefaultPane();
		rpane = new UseReportPane();
		upane = new UseUrlPane();
		// These card names must match the ones the item listener passes to card.show.
		centerPane.add("default", dpane);
		centerPane.add("report", rpane);
		centerPane.add("url", upane);
		
		this.add(centerPane);
		
		// A selection change fires both a deselect and a select event, but each one shows the card
		// for the current index, so the result is the same.
		certifiBox.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				if(certifiBox.getSelectedIndex() == 0){
					card.show(centerPane, "default");
				} else if(certifiBox.getSelectedIndex() == 1){
					card.show(centerPane, "report");
				}else if (certifiBox.getSelectedIndex() == 2){
					card.show(centerPane, "url");
				}
			}
		});
	}
	
	public void populate(PrivilegeManager pm){
		this.privilegeManager = pm;
		DefaultLoginoutUI login = (DefaultLoginoutUI)this.privilegeManager.getLoginoutUI();
		// setSelectedIndex fires the item listener, which also switches to the matching card.
		this.certifiBox.setSelectedIndex(login.getLoginUIType());
		// For type 0 neither pane is filled, so the report and URL fields keep any earlier text.
		if(login.getLoginUIType() == 1){
			this.rpane.populate(login.getPath());
		}else if(login.getLoginUIType() == 2){
			this.upane.populate(login.getPath());
		}
		
	}
	
	/**
	 * Replaces the manager's login UI with a fresh object; for index 0 no path is set. populate
	 * must have stored a manager first.
	 */
	public void update(){
		DefaultLoginoutUI login = new DefaultLoginoutUI();
		login.setLoginUIType(this.certifiBox.getSelectedIndex());
		if(certifiBox.getSelectedIndex() == 1){
			login.setPath(this.rpane.update());
		}else if(certifiBox.getSelectedIndex() == 2){
			login.setPath(this.upane.update());
		}
		
		this.privilegeManager.setLoginoutUI(login);
	}
	
	//url认证方式
	class UseUrlPane extends BasicPane{
		/**
		 * Its text becomes the login path when type 2 is chosen.
		 */
		private JTextField urlField;
		
		public UseUrlPane(){
			this.setLayout(new BorderLayout());
			
			JPanel panel = new JPanel(new FlowLayout());
			panel.add(new JLabel("URL:"));
			urlField = new JTextField(32);
			panel.add(urlField);
			panel.setBorder(BorderFactory.createTitledBorder("URL"));
			this.add(panel, BorderLayout.NORTH);
			
			JPanel descPane = new JPanel(new BorderLayout());
			JTextArea descTA = new JTextArea();
			descTA.setLineWrap(true);
			descTA.setEditable(false);
			// This fixed help text explains how roles reach the server: through session attributes
			// for Java applications, or through a fr_authority URL parameter otherwise.
			descTA.setText("1、如果是Java应用，可以通过在设置session中设置值的方式：HttpSession session = req,getSession(true);session.setAttribute(fr_authority, authority_value);session.setAttribute(fr_username, username_value)." +
					"\n2、如果是非Java应用，可以通过URL地址传递role角色， 比如：http://localhost:8079/WebReport/ReportServer?reportlet=a.cpt&fr_authority=admin,reportdesigner（注:多个角色的时候以英文逗号,分割）");
			descPane.add(new JScrollPane(descTA));
			descPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description")+":"));
			this.add(descPane);
		}

		public void populate(String path) {
			this.urlField.setText(path);
		}
		
		public String update(){
			return this.urlField.getText();
		}
	}
	
	
	//报表认证方式
	class UseReportPane extends BasicPane{
		/**
		 * Its text becomes the login path when type 1 is chosen; it can be typed or filled by the
		 * chooser.
		 */
		private JTextField reportField;
		
		public UseReportPane(){
			this.setLayout(new BorderLayout());
			JPanel panel = new JPanel(new FlowLayout());
			JButton buttonOpenTemplate = new JButton(Inter.getLocText("Schedule-Select_Template"));
			panel.add(new JLabel(Inter.getLocText("Template") + Inter.getLocText("Path") + ":"));
			reportField = new JTextField(32);
			panel.add(reportField);
			panel.add(buttonOpenTemplate);
			panel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Select_Template")));
			
			buttonOpenTemplate.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent evt) {
    				// The chooser only offers files with the cpt extension.
    				JFileChooser chooser= DesignerContext.getSaveFileChooser(new ChooseFileFilter(new String[]{"cpt"}, "CPT" + Inter.getLocText("Template")));
    				int approve=chooser.showOpenDialog(CertificationPane.this);
    				// Cancelling or closing the chooser leaves the field unchanged.
    				if(approve!=JFileChooser.APPROVE_OPTION){
    				    return;
    				}
    				else {
    				    // The server reads the login template as a reportlet, so one in the env's
    				    // reportlets is kept by its path there.
    				    String apath=DesignUtils.getReportletPath(chooser.getSelectedFile());
    				    // When getReportletPath returns null, the file's absolute path is stored
    				    // instead.
    				    reportField.setText(apath == null ? chooser.getSelectedFile().getAbsolutePath() : apath);
    				}
            	}
        	});
			this.add(panel, BorderLayout.NORTH);
			
			JPanel descPane = new JPanel(new BorderLayout());
			// States that the login template's cells must be named fr_username and fr_password,
			// and that it submits to op=auth_login.
			JLabel descSpecial = new JLabel("   用户名的单元格的名称需要为fr_username,密码为fr_password，提交的位置为${servletURL}/ReportServer?op=auth_login");
			descPane.add(descSpecial);
			descPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description")+":"));
			this.add(descPane);
		}
		
		public void populate(String path) {
			this.reportField.setText(path);
		}
		
		public String update(){
			return this.reportField.getText();
		}
	}
	
	/**
	 * A fixed, non-editable sample of the built-in login form; its buttons have no listeners and
	 * it saves nothing.
	 */
	class DefaultPane extends BasicPane{
		
		public DefaultPane(){
			this.setLayout(new BorderLayout());
			
			// The sample values cannot be edited.
			JTextField userField = new JTextField("admin");
			userField.setEditable(false);
			
			JPasswordField passField = new JPasswordField("admin");
			passField.setEditable(false);
			
			
			JButton jbLogin = new JButton("login");
			JButton jbLogout = new JButton("logout");
			
			JPanel panel = new JPanel(new BorderLayout());
			JPanel pp1 = new JPanel(new FlowLayout());
			pp1.setBackground(Color.white);
			JPanel pp2 = new JPanel(new FlowLayout());
			pp2.setBackground(Color.white);
			JPanel pp3 = new JPanel(new FlowLayout());
			pp3.setBackground(Color.white);
			
			pp1.add(new JLabel(Inter.getLocText("Registration-User_Name") + ":"));
			userField.setPreferredSize(new Dimension(120, 23));
			pp1.add(userField);
			
			pp2.add(new JLabel(Inter.getLocText("Password") + ":"));
			passField.setPreferredSize(new Dimension(120, 23));
			pp2.add(passField);
			
			pp3.add(jbLogin);
			pp3.add(jbLogout);
			
			JPanel pp4 = new JPanel(new BorderLayout());
			pp4.add(pp2, BorderLayout.NORTH);
			pp4.add(pp3);
			
			panel.add(pp1, BorderLayout.NORTH);
			panel.add(pp4, BorderLayout.CENTER);
			
			panel.setBackground(Color.white);
			
			JPanel p = new JPanel(new BorderLayout());
			p.add(panel);
			p.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Examples")));
			this.add(p);
		}
	}
}
