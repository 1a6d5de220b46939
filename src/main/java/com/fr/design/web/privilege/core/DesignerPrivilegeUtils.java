/*
 * Works out which privilege-limited items the designer's report-server user may use: database
 * connection names, server table data names, design files and menu ids. Most queries resolve the
 * user through getCurrentUser, then walk that user's role names, look up each role's allocation in
 * the privilege manager and gather what it grants, skipping roles with no allocation. With no
 * user, as in a local env or after a failed check, the lists come back empty and menus disabled.
 * getGlobalTableDataRoleNameList works the other way, searching every role for one table data
 * name.
 */
package com.fr.design.web.privilege.core;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.util.ListSet;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.DatasourceManager;
import com.fr.design.web.dav.RemoteEnv;
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.AuthorityAllocation;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.user.embed.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class DesignerPrivilegeUtils {
    private DesignerPrivilegeUtils() {}

    /**
     * Always false; isRoleSettingShow uses it to decide the answer for any env that is not local.
     */
    public static boolean needPrivilege() {
        return false;
    }

    public static boolean isRoleSettingShow() {
        // In a local env the answer follows whether the privilege manager is enabled; in any other
        // env it is the negation of needPrivilege, which comes out true because needPrivilege
        // returns false.
        if (FRContext.getCurrentEnv() instanceof LocalEnv) {
        	return FRContext.getPrivilegeManager().isEnable();
        }else {
        	// 不需要用户角色 就一定不需要权限管理
            return !DesignerPrivilegeUtils.needPrivilege();
        }
    }

    /**
     * The user the designer signed in to a report server with (a RemoteEnv), with the roles the
     * privilege settings give that user's name and password; null for a local env, or when the
     * user is refused or can not be checked (that is logged).
     */
    public static Person getCurrentUser() {
        Person user = null;

        Env currentEnv = FRContext.getCurrentEnv();

        // Only a remote env carries a user name and password; for any other env user stays null.
        if (currentEnv instanceof RemoteEnv) {
            RemoteEnv dav = (RemoteEnv) currentEnv;
            String username = dav.getUser();

            PrivilegeManager privilegeManager = FRContext.getPrivilegeManager();
            try {
                // Any exception from authentication is caught and logged, so callers only ever see
                // null and treat it as having no privileges.
                user = privilegeManager.authenticate(username, dav.getPassword());
            } catch (Exception e) {
                FRContext.getLogger().log(Level.WARNING, "Can not check the user " + username + ": " + e.getMessage(), e);
            }
        }

        return user;
    }

    public static List getDBConnectionNameList() {
        // Collects the connection names granted by any of the user's roles before they are matched
        // against the datasource manager.
        ListSet allows = new ListSet();
        Person user = DesignerPrivilegeUtils.getCurrentUser();
        if (user != null) {
            PrivilegeManager privilegeManager = FRContext.getPrivilegeManager();
            int userRoleCount = user.getRoleNameCount();
            for (int i = 0; i < userRoleCount; i++) {
                AuthorityAllocation node = privilegeManager.getAuthorityAllocation(user.getRoleName(i));
                if (node == null) {
                    continue;
                }
                Allocation allocation = node.getAllocation();
                if (allocation == null) {
                    continue;
                }
                for (int k = 0, ccount = allocation.getConnectionCount(); k < ccount; k++) {
                    allows.add(allocation.getConnection(k));
                }
            }
        }
        // With no user or no grants the method returns an empty list without touching the
        // datasource manager.
        List result = new ArrayList();
        if (allows.size() <= 0) {
            return result;
        }

        // The result follows the manager's iteration order, not role order; a granted name the
        // manager does not hold is dropped, and a held name whose connection is null is skipped.
        // Example: roles granting {db1, db2} and {db2}, with the manager holding db1 and db3,
        // yield [db1].
        DatasourceManager datasourceManager = FRContext.getDatasourceManager();
        Iterator connectionNames = datasourceManager.getConnectionNameIterator();
        while (connectionNames.hasNext()) {
            String cn = (String) connectionNames.next();
            boolean canAdd = false;
            // A linear scan with exact, case-sensitive String.equals against every granted name.
            for (int j = 0; j < allows.size(); j++) {
                if (cn.equals(allows.get(j))) {
                    canAdd = true;
                    break;
                }
            }
            if (!canAdd) {
                continue;
            }

            if (datasourceManager.getConnection(cn) == null) {
                continue;
            }

            result.add(cn);
        }

        return result;
    }

    public static List getGlobalTableDataNameList() {
    	
        ListSet allows = new ListSet();
        Person user = DesignerPrivilegeUtils.getCurrentUser();
        if (user != null) {
            PrivilegeManager privilegeManager = FRContext.getPrivilegeManager();
            int userRoleCount = user.getRoleNameCount();
            for (int i = 0; i < userRoleCount; i++) {
                AuthorityAllocation node = privilegeManager.getAuthorityAllocation(user.getRoleName(i));
                if (node == null) {
                    continue;
                }
                Allocation allocation = node.getAllocation();
                if (allocation == null) {
                    continue;
                }
                // Same flow as getDBConnectionNameList, but gathering the server table data names
                // each role grants.
                for (int k = 0, ccount = allocation.getServerDSCount(); k < ccount; k++) {
                    allows.add(allocation.getServerDS(k));
                }
            }
        }

        List result = new ArrayList();
        if (allows.size() <= 0) {
            return result;
        }

        DatasourceManager datasourceManager = FRContext.getDatasourceManager();
        // Granted names are filtered against the manager's table data names and entries whose
        // table data is null are dropped, so order again follows the manager.
        Iterator tableDataNames = datasourceManager.getTableDataNameIterator();
        while (tableDataNames.hasNext()) {
            String tn = (String) tableDataNames.next();
            boolean canAdd = false;
            for (int j = 0; j < allows.size(); j++) {
                if (tn.equals(allows.get(j))) {
                    canAdd = true;
                    break;
                }
            }
            if (!canAdd) {
                continue;
            }

            if (datasourceManager.getTableData(tn) == null) {
                continue;
            }

            result.add(tn);
        }
        return result;
    }

    // 返回包含该ds的角色名
    public static List getGlobalTableDataRoleNameList(String dsName){
        List roles = new ArrayList();
        if(dsName == null){
            return roles;
        }
        // Scans all roles in the privilege manager, not only the current user's; an entry with no
        // authority is skipped because the role name is read from its authority.
        Iterator it = FRContext.getPrivilegeManager().authorityAllocationIterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            AuthorityAllocation node = (AuthorityAllocation)entry.getValue();
            if(node == null || node.getAuthority() == null || node.getAllocation() == null){
                continue;
            }
            Allocation allocation = node.getAllocation();
            for (int i = 0, count = allocation.getServerDSCount(); i < count; i++) {
                String name = allocation.getServerDS(i);
                if(ComparatorUtils.equals(name,dsName)){
                    roles.add(node.getAuthority().getName());
                    // Stop at the first match so each role is added once even if the name occurs
                    // more than once in its grants.
                    break;
                }
            }
        }
        return roles;
    }

    public static FileNode[] getDesignFileNodes() {
        List result = new ArrayList();
        Person user = DesignerPrivilegeUtils.getCurrentUser();
        if (user != null) {
            PrivilegeManager privilegeManager = FRContext.getPrivilegeManager();
            int userRoleCount = user.getRoleNameCount();
            for (int i = 0; i < userRoleCount; i++) {
                AuthorityAllocation node = privilegeManager.getAuthorityAllocation(user.getRoleName(i));
                if (node == null) {
                    continue;
                }
                Allocation allocation = node.getAllocation();
                if (allocation == null) {
                    continue;
                }
                for (int k = 0, ccount = allocation.getDesignCount(); k < ccount; k++) {
                    FileFrag frag = allocation.getDesign(k);
                    // Directory grants are left out and only single files become nodes; a file
                    // granted by two roles is added once per role, in role order.
                    if (!frag.isDir()) {
                        result.add(frag.toFileNode());
                    }
                }
            }
        }

        // An empty array, never null, when there is no user or no file grants.
        return (FileNode[]) result.toArray(new FileNode[result.size()]);
    }

    /**
     * 判断整个menu的显示与否
     *
     * @param id 整个menu的id
     * @return 是否显示
     */
    public static boolean isMenuEnabled(final int id) {
        // Enabled as soon as any of the user's roles lists this menu id; with no user (local env
        // or failed check) the menu is disabled.
        Person user = DesignerPrivilegeUtils.getCurrentUser();
        if (user != null) {
            PrivilegeManager privilegeManager = FRContext.getPrivilegeManager();
            int userRoleCount = user.getRoleNameCount();
            for (int i = 0; i < userRoleCount; i++) {
                AuthorityAllocation node = privilegeManager.getAuthorityAllocation(user.getRoleName(i));
                if (node == null) {
                    continue;
                }
                Allocation allocation = node.getAllocation();
                if (allocation == null) {
                    continue;
                }
                for (int k = 0, ccount = allocation.getServerMenuCount(); k < ccount; k++) {
                    if (allocation.getServerMenu(k) == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
