/*
 * Builds a Swing panel for giving roles View, Form and Design privileges on report templates.
 * Roles are listed on the left, the template file tree is in the middle and three privilege check
 * boxes are on the right. populate loads the roles and the allocations held by a PrivilegeManager.
 * Ticks are not saved the moment they change: each change of role or file selection first writes
 * the ticks on show back into the manager for the previously selected roles and files, and only
 * then shows the ticks for the new selection. update performs that write-back one last time and
 * gives every listed role an allocation.
 */
package com.fr.design.web.privilege;

import com.fr.base.ArrayUtils;
import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.dav.FileNode;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.actions.UpdateAction;
import com.fr.design.config.ToolBarDef;
import com.fr.design.gui.filetree.TemplateReportFileTree;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.dialog.BasicPane;
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.authority.AuthorityAllocation;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.providers.dao.DaoAuthenticationProvider;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.providers.ldap.LDAPAuthenticationProvider;
import com.fr.privilege.user.services.DaoUserService;
import com.fr.privilege.user.services.EmbeddUserService;
import com.fr.privilege.user.services.LDAPUserService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 角色对模板的权限分配面板
 */
public class AuthorizedPane extends BasicPane {
	private JList roleList;
	private DefaultListModel roleModel;
	private TemplateReportFileTree fileTree;
	/**
	 * Check boxes in the order View, Form, Design; populateSelectedPaths ticks them by index 0 to
	 * 2, and updateLastSelectedPaths matches their values as those exact strings.
	 */
	private CheckBoxList authList;
	private AddAuthority add;
	private RemoveAuthority remove;
	private UpAuthority up;
	private DownAuthority down;
	private SortAuthority sort;
	/**
	 * Set by populate; every method that reads or writes allocations goes through it.
	 */
	private PrivilegeManager manager;
	/**
	 * Roles selected before the latest role-list change, whose ticks the list listener writes
	 * back; null until the first selection event, which makes that first write-back a no-op.
	 */
	private Authority[] lastAuthority = null;
	/**
	 * File selection whose ticks are currently shown; it is replaced only in refreshTree, after
	 * the ticks for the old paths have been written back.
	 */
	private TreePath[] lastSelectedPaths = null;
	/**
	 * The privileges whose boxes were last shown ticked for those files and roles.
	 */
	private List lastPrivileges = new ArrayList();

	/**
	 * 建立一个AuthorizedPane
	 */
	public AuthorizedPane() {
		initComponent();
	}

	/**
	 *  创建面板
	 */
	@SuppressWarnings("unchecked")
	public void initComponent() {
		this.setLayout(new BorderLayout());

		//role
		JPanel rolePane = new JPanel(new BorderLayout());

		roleList = new JList();
		roleModel = new DefaultListModel();
		roleList.setModel(roleModel);
		roleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener writes back the ticks for the roles selected before this change, then shows
		// the ticks for the new selection.
		roleList.addListSelectionListener(listListener);
		roleList.setCellRenderer(renderList);
		rolePane.add(new JScrollPane(roleList), BorderLayout.CENTER);

		/**
		 * ToolBar 按钮
		 */
		ToolBarDef toolbarDef = new ToolBarDef();
		add = new AddAuthority();
		remove = new RemoveAuthority();
		up = new UpAuthority();
		down = new DownAuthority();
		sort = new SortAuthority();
		toolbarDef.addShortCut(add);
		toolbarDef.addShortCut(remove);
		toolbarDef.addShortCut(up);
		toolbarDef.addShortCut(down);
		toolbarDef.addShortCut(sort);

		JToolBar role_toolbar = ToolBarDef.createJToolBar();
		toolbarDef.updateToolBar(role_toolbar);
		rolePane.add(role_toolbar, BorderLayout.NORTH);

		rolePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Set_Role")));

		//TemplateFileTree
		fileTree = new TemplateReportFileTree();
		// Loads the template tree from the current environment, so the files shown are those of
		// the environment active when the panel is built.
		fileTree.refreshEnv(FRContext.getCurrentEnv());
		fileTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				refreshTree();
			}
		});

		JPanel fileTreePane = new JPanel(new BorderLayout());
		fileTreePane.add(new JScrollPane(fileTree));
		fileTreePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Select_Template")));

		//privilege
		String[] privilege_array = {"View", "Form", "Design"};

		// The labels double as the values checked in updateLastSelectedPaths, so renaming one
		// means updating every string comparison with it.
		authList = new CheckBoxList(privilege_array);
		authList.setSelected(false);

		JPanel authPane = new JPanel(new BorderLayout());
		authPane.add(new JScrollPane(authList));
		authPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PM-Privilege_Setting")));

		JSplitPane tree_auth_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, fileTreePane, authPane);
		tree_auth_pane.setDividerLocation(350);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, rolePane, tree_auth_pane);
		// Gives the role list its minimum width plus 50 pixels and leaves the rest to the tree and
		// the privilege panes.
		split.setDividerLocation(rolePane.getMinimumSize().width + 50);
		this.add(split);
	}


	/**
	 * Called on each change of file selection. Without a role selected it only shows a message and
	 * keeps the old paths, so nothing is written back against a missing role.
	 */
	public void refreshTree() {
		if (roleList.getSelectedIndex() < 0 || !(roleList.getSelectedValue() instanceof Authority)) {
			javax.swing.JOptionPane.showMessageDialog(this, Inter.getLocText("Select_Create_Role") + "!");
			return;
		}
		// The ticks must be stored against the old paths before lastSelectedPaths is replaced;
		// reversing these two lines would write them onto the newly selected files.
		updateLastSelectedPaths(roleList.getSelectedValues());
		lastSelectedPaths = fileTree.getSelectionPaths();
		populateSelectedPaths();
	}


	/**
	 * Authority List CellRender
	 */
	ListCellRenderer renderList = new DefaultListCellRenderer() {
        // The superclass call sets the default text and colours; an Authority then gets its name
        // and the role icon in their place.
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Authority) {
                setText(((Authority) value).getName());
                setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/use.png"));
            }
            return this;
        }
    };
	/**
	 * 列表点击监听
	 */
	ListSelectionListener listListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Uses lastAuthority rather than the current selection, because the ticks on show
            // belong to the roles selected before this event.
            updateLastSelectedPaths(lastAuthority);
            Object[] obj = roleList.getSelectedValues();
            // Assumes every element of the model is an Authority; populate and AddAuthority only
            // ever add Authority objects.
            lastAuthority = new Authority[obj.length];
            for (int i = 0; i < obj.length; i++) {
                lastAuthority[i] = (Authority) obj[i];
            }
            populateSelectedPaths();
        }
    };
	
	
	/*将上次的选择情况刷新一下manager*/
	public void updateLastSelectedPaths(Object[] authority) {
		// Writes the ticks on show into the manager for each given role, applied to every file in
		// lastSelectedPaths; with no roles or no paths there is nothing to write.
		if (authority == null) {
			return;
		}

		if (lastSelectedPaths == null || lastSelectedPaths.length == 0) {
			return;
		}

		for (int i = 0; i < authority.length; i++) {
			if (!(authority[i] instanceof Authority)) {
				continue;
			}
			Authority au = (Authority) authority[i];

			// The file fragments are rebuilt for each role, but they come from the same paths each
			// time.
			FileFrag[] selectedFiles = new FileFrag[lastSelectedPaths.length];
			for (int ii = 0; ii < lastSelectedPaths.length; ii++) {
				selectedFiles[ii] = treePath2FileFrag(lastSelectedPaths[ii]);
			}

			//选中的权限
			Object[] selectedPrivi = authList.getSelectedValues();

			Allocation allocation;
			// A role with no stored allocation starts from an empty one; otherwise its existing
			// files and privileges are kept and only the selected files are changed.
			if (manager.getAuthorityAllocation(au.getName()) == null) {
				//没有权限配置信息
				allocation = new Allocation();
			} else {
				//在原来权限的基础上配置，便于后面增加权限时，保持权限不变
				allocation = manager.getAuthorityAllocation(au.getName()).getAllocation();
			}

			//选中哪些修改哪些
			// A privilege whose box was shown ticked, which every selected file had, is removed
			// from them before the ticked ones are added back. Unticking a box therefore revokes
			// that privilege for those files, and a box shown unticked leaves each file its own.
			if (lastPrivileges.contains("View")) allocation.removeView(selectedFiles);
			if (lastPrivileges.contains("Form")) allocation.removeForm(selectedFiles);
			if (lastPrivileges.contains("Design")) allocation.removeDesign(selectedFiles);
			for (int ii = 0; ii < selectedPrivi.length; ii++) {
				String privilegeStr = (String) selectedPrivi[ii];
				if (privilegeStr.equals("View")) {
					allocation.addView(selectedFiles);
				} else if (privilegeStr.equals("Form")) {
					allocation.addForm(selectedFiles);
				} else if (privilegeStr.equals("Design")) {
					allocation.addDesign(selectedFiles);
				}
			}

			// 把这些权限生命体，添加到管理器中
			AuthorityAllocation allocationModel = new AuthorityAllocation();
			allocationModel.setAllocation(allocation);
			allocationModel.setAuthority(au);
			// A new AuthorityAllocation wrapping the updated allocation is handed to the manager
			// for each role, even when the allocation object was already held by it.
			manager.addAuthorityAllocation(allocationModel);
		}
	}

	/**
	 * 按选中角色对选中文件的配置，勾选View, Form, Design的权限
	 */
	public void populateSelectedPaths() {
		// With no files selected the ticks are left as they are and lastPrivileges is not changed.
		if (ArrayUtils.isEmpty(lastSelectedPaths)) {
			return;
		}
		Object[] authority = roleList.getSelectedValues();

		// Starts with all three boxes treated as ticked; each role and file can only clear them.
		authList.setSelected(false);
		boolean view = true;
		boolean form = true;
		boolean design = true;

		for (int i = 0; i < authority.length; i++) {
			if (!(authority[i] instanceof Authority)) {
				continue;
			}
			Authority au = (Authority) authority[i];

			// If any selected role has no allocation, all three boxes are unticked at once and the
			// remaining roles are not checked.
			if (manager.getAuthorityAllocation(au.getName()) == null) {
				//没有配置过，各自的权限信息都不选中
				view = false;
				form = false;
				design = false;
				break;
			}
			Allocation allocation = manager.getAuthorityAllocation(au.getName()).getAllocation();

			for (int ii = 0; ii < lastSelectedPaths.length; ii++) {
				FileFrag file = treePath2FileFrag(lastSelectedPaths[ii]);
				// A box stays ticked only when every selected file is in that privilege's list,
				// so an empty list, or one file missing from it, unticks the box.
				if (allocation.getViewCount() == 0) {
					view = false;
				}
				// For example, with the View list {A, B} and selected file C, the check fails at
				// index 0, and at index 1, the last index, view becomes false; for file B the loop
				// breaks at index 1 and view stays as it was.
				for (int iii = 0; iii < allocation.getViewCount(); iii++) {
					if (file.equals(allocation.getView(iii))) {
						break;
					} else if (iii == allocation.getViewCount() - 1) {
						view = false;
					}
				}
				if (allocation.getFormCount() == 0) {
					form = false;
				}
				for (int iii = 0; iii < allocation.getFormCount(); iii++) {
					if (file.equals(allocation.getForm(iii))) {
						break;
					} else if (iii == allocation.getFormCount() - 1) {
						form = false;
					}
				}
				if (allocation.getDesignCount() == 0) {
					design = false;
				}
				for (int iii = 0; iii < allocation.getDesignCount(); iii++) {
					if (file.equals(allocation.getDesign(iii))) {
						break;
					} else if (iii == allocation.getDesignCount() - 1) {
						design = false;
					}
				}
			}
		}
		// Indices 0, 1 and 2 match the order View, Form, Design given to the check-box list.
		authList.setSelected(0, view);
		authList.setSelected(1, form);
		authList.setSelected(2, design);
		// Records which boxes were shown ticked, so the next write-back knows which privileges to
		// remove from the selected files before adding back the ticked ones.
		lastPrivileges = Arrays.asList(authList.getSelectedValues());
	}


	/**
	 * Turns a tree path into a file fragment; the root node at index 0 is skipped and its slot in
	 * paths stays null.
	 */
	public FileFrag treePath2FileFrag(TreePath treePath) {
		if (treePath == null) {
			return null;
		}
		Object[] treeObjects = treePath.getPath();
		if (treeObjects != null && treeObjects.length > 0) {
			String[] paths = new String[treeObjects.length];
			boolean isDir = false;
			// For example, root, "reports", "a.cpt" gives the names {null, "reports", "a.cpt"},
			// and isDir comes from "a.cpt".
			for (int i = 1; i < treeObjects.length; i++) {
				FileNode fr = (FileNode) ((ExpandMutableTreeNode) treeObjects[i]).getUserObject();
				paths[i] = fr.getName();
				// Overwritten on each pass, so only the last node decides whether the fragment is
				// a directory.
				isDir = fr.isDirectory();
			}

			return new FileFrag(BaseCoreUtils.pathJoin(paths), isDir);
		}
		return null;
	}


	/**
	 * 读取role
	 */
	public void populate(PrivilegeManager privilegeManager) {
		// A null manager leaves the panel and its current manager unchanged.
		if (privilegeManager == null) {
			return;
		}
		manager = privilegeManager;

		// Clears the list before reloading it, so populating twice does not list the same roles
		// twice.
		roleModel.clear();

		/*从服务端获得已有角色*/
		List authorityList = new ArrayList();
		// Roles are read from the first authentication provider only. Embedded, database and LDAP
		// providers are recognised. For any other provider, or none, only roles that already have
		// an allocation are listed.
		final AuthenticationProvider provider = privilegeManager.getAuthenticationProviderCount() > 0 ? privilegeManager.getAuthenticationProvider(0) : null;

		if (provider instanceof EmbedAuthenticationProvider) {
			EmbedAuthenticationProvider embedProvider = (EmbedAuthenticationProvider) provider;
			EmbeddUserService eu = embedProvider.getUserService();
			Authority[] aus = new Authority[0];
			try {
				// For embedded users a failure is only logged; the empty array set above stays in
				// place and the list is left with no provider roles.
				aus = eu.listAuthoritiesDirectly();
			} catch (Exception exp) {
				FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
			}

			if (aus != null) {
				for (int i = 0; i < aus.length; i++) {
					authorityList.add(aus[i].getName());
					roleModel.addElement(aus[i]);
				}
			}
		} else if (provider instanceof DaoAuthenticationProvider) {
			//数据库用户的特别处理，除了authorityList以外

			DaoAuthenticationProvider daoProvider = (DaoAuthenticationProvider) provider;
			DaoUserService dau = daoProvider.getUserService();
			Authority[] aus = new Authority[0];
			try {
				aus = dau.listAuthoritiesDirectly();
			} catch (Exception exp) {
				FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				// Database and LDAP failures are also reported to the user in a dialog, and the
				// list then continues with no provider roles.
				javax.swing.JOptionPane.showMessageDialog(this, Inter.getLocText("Database") + Inter.getLocText("User") + Inter.getLocText("Error") + "!");
				aus = new Authority[0];
			}

			for (int i = 0; i < aus.length; i++) {
				authorityList.add(aus[i].getName());
				roleModel.addElement(aus[i]);
			}
		} else if (provider instanceof LDAPAuthenticationProvider) {
			LDAPAuthenticationProvider ldapProvider = (LDAPAuthenticationProvider) provider;
			LDAPUserService ldapUserService = ldapProvider.getUserService();
			Authority[] aus = new Authority[0];
			try {
				aus = ldapUserService.listAuthoritiesDirectly();
			} catch (Exception exp) {
				FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				javax.swing.JOptionPane.showMessageDialog(this, "LDAP" + Inter.getLocText("User") + Inter.getLocText("Error") + "!");
				aus = new Authority[0];
			}

			for (int i = 0; i < aus.length; i++) {
				authorityList.add(aus[i].getName());
				roleModel.addElement(aus[i]);
			}
		}

		/*也在服务端配置文件里面，但不在服务端返回权限里，可能就是数据库的*/
		for (Iterator it = manager.authorityAllocationIterator(); it.hasNext(); ) {
			// Each entry is keyed by role name; a stored allocation for a role the provider did
			// not return is still listed, using the Authority stored with it.
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			boolean contains = false;
			for (int i = 0; i < authorityList.size(); i++) {
				if (((String) authorityList.get(i)).equals(key)) {
					contains = true;
					break;
				}
			}
			// When the provider returned no roles, contains is already false, so the size test
			// does not change the outcome.
			if (authorityList.size() == 0 || contains == false) {
				roleModel.addElement(privilegeManager.getAuthorityAllocation(key).getAuthority());
			}
		}

		// Selecting the first role fires the list listener, which shows that role's ticks once
		// files are selected.
		if (roleModel.getSize() > 0) {
			roleList.setSelectedIndex(0);
		}
	}

	/**
	 * 更新
	 */
	public void update() {
		// Saves the ticks still on show for the selected roles, because they are otherwise written
		// only when the selection changes.
		updateLastSelectedPaths(roleList.getSelectedValues());
		for (int i = 0; i < roleModel.size(); i++) {
			String authorityStr = ((Authority) roleModel.get(i)).getName();
			// A listed role with no allocation, such as one just added and never given ticks, gets
			// an empty one so that the manager still holds the role.
			if (manager.getAuthorityAllocation(authorityStr) == null) {
				//此时之前权限没有下发下去
				AuthorityAllocation authATD = new AuthorityAllocation();
				authATD.setAllocation(new Allocation());
				authATD.setAuthority((Authority) roleModel.get(i));
				manager.addAuthorityAllocation(authATD);
			}
		}
	}

	/**
	 * 添加role
	 */
	class AddAuthority extends UpdateAction {
		public AddAuthority() {
			this.setName(Inter.getLocText("Add"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/addPopup.png"));
		}

		/**
		 * Asks for a name, passing the names already listed, then appends the new role and selects
		 * it.
		 */
		public void actionPerformed(ActionEvent e) {
			List exist_names = new ArrayList();
			for (int i = 0; i < roleModel.size(); i++) {
				exist_names.add(((Authority) roleModel.get(i)).getName());
			}
			String name = GUICoreUtils.popupInputNewName(SwingUtilities.getWindowAncestor(AuthorizedPane.this), exist_names);
			// A cancelled dialog or a blank name adds nothing.
			if (name == null || name.trim().length() == 0) {
				return;
			}

			Authority itr = new Authority(name);
			itr.setName(name);

			roleModel.addElement(itr);
			roleList.validate();
			// Selecting the new role writes back the ticks of the previous role; the new role has
			// no allocation, so all its boxes show unticked.
			roleList.setSelectedIndex(roleModel.getSize() - 1);
		}
	}

	/**
	 * 移除role
	 */
	class RemoveAuthority extends UpdateAction {
		public RemoveAuthority() {
			this.setName(Inter.getLocText("Remove"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/remove.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// With no selection the confirmation dialog is never shown.
			int index_selected = roleList.getSelectedIndex();
			if (index_selected < 0) {
				return;
			}

			//确认是否删除当前选中项
			int result = JOptionPane.showConfirmDialog(AuthorizedPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
			// The index is read again after the dialog returns, so the row removed is the one
			// selected at that point.
			index_selected = roleList.getSelectedIndex();


			// The role's allocation is removed from the manager as well as from the list, after the
			// list: removing the selected row lets the list listener write the role's ticks back.
			String name = ((Authority) roleList.getSelectedValue()).getName();
			roleModel.remove(index_selected);
			manager.clearAuthorityAllocation(name);//从管理器中删除
			// Selects the row above the removed one, or the first row when the top row was
			// removed; for example, removing index 3 selects 2. An emptied list ends with no
			// selection.
			index_selected = (index_selected > 0) ? (index_selected - 1) : 0;
			roleList.setSelectedIndex(index_selected);
		}
	}

	/**
	 * 上移
	 */
	class UpAuthority extends UpdateAction {
		public UpAuthority() {
			this.setName(Inter.getLocText("Utils-Move_Up"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// The first row, or a list of fewer than two roles, has nothing above it to swap with.
			if (roleList.getSelectedIndex() < 1 || roleModel.size() < 2) return;

			int index_bef = roleList.getSelectedIndex() - 1;
			int index_sel = roleList.getSelectedIndex();

			Object t = roleModel.get(index_bef);
			roleModel.set(index_bef, roleList.getSelectedValue());
			roleModel.set(index_sel, t);
			roleList.validate();
			roleList.setSelectedIndex(index_bef);
		}
	}

	/**
	 * 下移
	 */
	class DownAuthority extends UpdateAction {
		public DownAuthority() {
			this.setName(Inter.getLocText("Utils-Move_Down"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// Returns when no role is selected or the selected role is the last one; for example,
			// with 3 roles and index 2 selected, 3 < 4, so nothing moves.
			if (roleList.getSelectedIndex() < 0 || roleModel.size() < roleList.getSelectedIndex() + 2) return;

			int index_aft = roleList.getSelectedIndex() + 1;
			int index_sel = roleList.getSelectedIndex();

			Object t = roleModel.get(index_aft);
			roleModel.set(index_aft, roleList.getSelectedValue());
			roleModel.set(index_sel, t);
			roleList.validate();
			roleList.setSelectedIndex(index_aft);
		}
	}

	/**
	 * 角色按照名字排序
	 */
	class SortAuthority extends UpdateAction {
		public SortAuthority() {
			this.setName(Inter.getLocText("Sort"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/sortAsc.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// Sorting needs a selection, because the selected role is restored afterwards.
			if (AuthorizedPane.this.roleList.getSelectedIndex() < 0) {
				return;
			}

			Object selected = roleList.getSelectedValue();

			Authority[] aus = new Authority[roleModel.size()];
			for (int i = 0; i < roleModel.size(); i++) {
				aus[i] = (Authority) roleModel.get(i);
			}
			// Sorts a copy by name with ComparatorUtils, then writes it back into the model slot
			// by slot; Arrays.sort on objects is stable, so roles with equal names keep their
			// order.
			Arrays.sort(aus, new Comparator<Authority>() {
				public int compare(Authority o1, Authority o2) {
					return ComparatorUtils.compare(o1.getName(), o2.getName());
				}
			});
			for (int i = 0; i < roleModel.size(); i++) {
				roleModel.set(i, aus[i]);
			}
			roleList.validate();
			// The selection follows the role, so the ticks shown stay those of the selected role.
			roleList.setSelectedValue(selected, true);
		}

	}

}
