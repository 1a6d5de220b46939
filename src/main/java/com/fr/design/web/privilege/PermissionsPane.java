/*
 * Top-level privilege settings panel. A check box turns privileges on and, through a card layout,
 * switches between a placeholder message and three tabs: users, role authorization and login mode.
 * populate clones the given PrivilegeManager and passes the clone to every tab. update writes the
 * check box and each tab back into that clone and installs it with FRContext.setPrivilegeManager.
 * Switching tabs saves and reloads the first two tabs through the shared clone, so changes made in
 * one tab appear in the other.
 */
package com.fr.design.web.privilege;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.dialog.BasicPane;
import com.fr.privilege.manager.PrivilegeManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 分配权限控制面板。
 */
public class PermissionsPane extends BasicPane {
    /**
     * Its state is the manager's enable flag, and it decides which card is shown.
     */
    private JCheckBox useBox; //"使用权限"
    
    private JPanel rootPane; //根容器
    private CardLayout card; //卡片布局
    private JTabbedPane tagPane; //标签容器
    private OrgUserPane orgUser; //组织架构
    private AuthorizedPane authorized; //角色授权
    private CertificationPane certify; //认证方式
    
    /**
     * The clone that all tabs share; it is null until populate succeeds.
     */
    private PrivilegeManager manager;
    
	public PermissionsPane(){
		this.initComponents();
	}
	
	public void initComponents(){
		
		this.setLayout(new BorderLayout());
		
		rootPane = new JPanel();
		card = new CardLayout();
		this.rootPane.setLayout(card);
		
		tagPane = new JTabbedPane();
		orgUser = new OrgUserPane();
		tagPane.add(Inter.getLocText("Set_User"), orgUser);
		
		authorized = new AuthorizedPane();
		tagPane.add(Inter.getLocText("Set_Role_Authorized"), authorized);
		
		certify = new CertificationPane();
		tagPane.add(Inter.getLocText("Set_Certification"), certify);
		
		// The listener only knows the newly selected tab, so it saves the other editable tab
		// before reloading this one. For example, moving to tab 1 saves orgUser, then repopulates
		// authorized from the same clone. The certification tab is never synced here.
		tagPane.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				if(tagPane.getSelectedIndex() == 1){
					orgUser.update();
					authorized.populate(manager);
				}
				if(tagPane.getSelectedIndex() == 0){
					authorized.update();
					orgUser.populate(manager);
				}
				
				if(tagPane.getSelectedIndex() == 2){
					orgUser.update();
					authorized.update();
				}
			}
		});
		
		
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel();
		label.setFont(new Font("Dialog", Font.PLAIN, 24));
        label.setText(Inter.getLocText("Choose_Use_Authority")+"!");
        label.setIcon(BaseUtils.readIcon("/com/fr/design/images/wait.gif")); 
		label.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(label);
		
		// The check box listener and populate show cards by these names.
		rootPane.add("none", panel);
		rootPane.add("tag", tagPane);
        this.add(rootPane, BorderLayout.CENTER);
        
        useBox = new JCheckBox(Inter.getLocText("Privilege_Use_Privilege"));
		this.add(useBox, BorderLayout.NORTH);
		useBox.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			if( useBox.isSelected()){
    				card.show(rootPane, "tag");
    			}else{
    				card.show(rootPane, "none");
    			}
        	}
    	});
		
	}
	
	public void populate(PrivilegeManager pm){
		try {
			// Working on a clone keeps edits off the live manager until update installs it. If
			// cloning fails, a warning is logged and the previous clone, or null on the first
			// call, stays in use.
			this.manager = (PrivilegeManager)pm.clone();
		} catch (CloneNotSupportedException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		this.useBox.setSelected(this.manager.isEnable());
		// The card follows the box, as when the box is clicked.
		if(this.useBox.isSelected()){
			this.card.show(rootPane, "tag");
		}else{
			this.card.show(rootPane, "none");
		}
		
		// Every tab receives the same clone, which the tab listener depends on.
		this.orgUser.populate(this.manager);
		this.authorized.populate(this.manager);
		this.certify.populate(this.manager);
		
	}
	
	public void update(){
		
		this.manager.setEnable(this.useBox.isSelected());
		
		this.orgUser.update();
		this.authorized.update();
		this.certify.update();
		
		// Installs the edited clone as the context's privilege manager.
		FRContext.setPrivilegeManager(manager);
	}
}
