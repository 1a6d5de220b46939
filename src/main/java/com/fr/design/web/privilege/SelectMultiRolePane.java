/*
 * Check-box list for choosing several roles from the current privilege manager. The constructor
 * fills it with all authorities. populate ticks the entries whose names it is given, and update
 * returns the ticked entries' names. refreshAuthoritys swaps in a new list of authorities.
 */
package com.fr.design.web.privilege;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.privilege.authority.Authority;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * 多角色选择。
 */
public class SelectMultiRolePane extends BasicPane {

    /**
     * Holds Authority objects; refreshAuthoritys replaces it with a new list.
     */
    private CheckBoxList checkBoxList;

    public SelectMultiRolePane(boolean isSelectSystemRole){
        // The flag is passed straight to listAllAuthorities to choose which roles are listed.
        initComponents(FRContext.getPrivilegeManager().listAllAuthorities(isSelectSystemRole));
    }

    private void initComponents(Authority[] all){
        // A null result is treated as an empty list.
        if (all == null) {
            all = new Authority[0];
        }
        this.setLayout(new BorderLayout());
        this.add(new JLabel(Inter.getLocText("Privilege-Select_Roles") + ":"), BorderLayout.NORTH);
        checkBoxList = new CheckBoxList(all);
        this.add(new JScrollPane(checkBoxList), BorderLayout.CENTER);
    }


    /**
     * 刷新角色
     * @param authoritys 所有的角色
     */
    public void refreshAuthoritys(Authority[] authoritys){
        // Null is ignored and the old list stays. A fresh list is built in place of the old one's
        // scroll pane, so earlier check marks are lost until populate is called again.
        if (authoritys == null) {
            return;
        }
        // Finds the scroll pane that wraps the current list and removes it, so only one list stays
        // in the center.
        this.remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, checkBoxList));
        checkBoxList = new CheckBoxList(authoritys);
        this.add(new JScrollPane(checkBoxList), BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
    }

    public BasicDialog showWindow(Window window) {
        return super.showWindow(window, Inter.getLocText("Privilege-Select_Roles"), 360, 420);
    }
    
    public void populate(String[] roleNames){
        // Clearing first means only the given names end up ticked; null leaves everything
        // unticked.
        checkBoxList.setSelected(false);
        if (roleNames == null) {
            return;
        }
        ListModel listModel = checkBoxList.getModel();
        int size = listModel.getSize();
        for (int i = 0; i < size; i++) {
            Authority authority = (Authority)listModel.getElementAt(i);
            // Each entry is ticked once if any given name matches. Names not in the list are
            // ignored: with entries A, B, C and names {"C", "X"}, only index 2 is ticked.
            for (int j = 0; j < roleNames.length; j++) {
                if (ComparatorUtils.equals(authority.getName(), roleNames[j])) {
                    checkBoxList.setSelected(i, true);
                    break;
                }
            }
        }
    }

    public void populate(Authority[] authoritys) {
        // A null or empty array unticks every entry.
        if (authoritys != null && authoritys.length > 0) {
            String[] roleNames = new String[authoritys.length];
            for (int i = 0; i < roleNames.length; i++) {
                roleNames[i] = authoritys[i].getName();
            }
            this.populate(roleNames);
        } else {
            checkBoxList.setSelected(false);
        }
    }

    public String[] update() {      
        Authority authoritys[]=updateAuthority();
        // Names come back in the order that getSelectedValues returns the ticked entries; an empty
        // selection gives an empty array.
        String[] roleNames = new String[authoritys.length];
        for (int i = 0; i < authoritys.length; i++) {
            roleNames[i] = authoritys[i].getName();
        }
        return roleNames;
    }

    public Authority[] updateAuthority() {
        Object[] selectValues = checkBoxList.getSelectedValues();
        Authority[] authoritys = new Authority[selectValues.length];
        for (int i = 0; i < selectValues.length; i++) {
            authoritys[i] = (Authority)selectValues[i];
        }
        return authoritys;
    }
}
