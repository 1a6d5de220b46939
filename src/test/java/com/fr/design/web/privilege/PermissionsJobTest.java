package com.fr.design.web.privilege;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.server.ServerConfigManagerAction;
import com.fr.design.gui.filetree.TemplateReportFileTree;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.privilege.PrivilegeRulesTest;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.dao.DaoAuthenticationProvider;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Org;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.embed.Role;
import com.fr.privilege.user.services.DaoUserService;
import com.fr.test.DesignerFixture;

import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Server > Server Configuration: the privileges edited in the PermissionsPane are kept in the
 * env's privilege.xml: embedded users with their organisation and roles, the roles' grants on
 * templates and the login method.
 */
public class PermissionsJobTest extends DesignerFixture {
	private JDialog dialog;

	@After
	public void removePrivileges() {
		new File(new File(FRContext.getCurrentEnv().getPath(), LocalEnv.RESOURCES), "privilege.xml").delete();
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
	}

	@Test
	public void embeddedUsersAreKeptWithTheirOrganisationAndRoles() throws Exception {
		open();
		final OrgUserPane.NormalUser normal = find(dialog, OrgUserPane.NormalUser.class);
		final OrgUserPane.NormalUser.UserPane users = find(normal, OrgUserPane.NormalUser.UserPane.class);
		final OrgUserPane.NormalUser.UserPane.UserIM org = find(users, OrgUserPane.NormalUser.UserPane.UserIM.class);
		final JTree tree = find(users, JTree.class);
		final Container treeTools = SwingUtilities.getAncestorOfClass(JScrollPane.class, tree).getParent();
		onEdt(new Runnable() {
			public void run() {
				findButton(dialog, Inter.getLocText("Privilege_Use_Privilege")).doClick();
				find(normal, JTabbedPane.class).setSelectedIndex(1);
			}
		});
		OrgUserPane.NormalUser.RolePane roles = find(normal, OrgUserPane.NormalUser.RolePane.class);
		name(action(roles, "Add"), "manager");
		name(action(roles, "Add"), "clerk");
		onEdt(new Runnable() {
			public void run() {
				find(normal, JTabbedPane.class).setSelectedIndex(0);
			}
		});
		name(action(treeTools, "Rename"), "Head");
		onEdt(new Runnable() {
			public void run() {
				findAll(org, JTextField.class).get(0).setText("1");
			}
		});
		name(action(treeTools, "Add"), "Sales");
		onEdt(new Runnable() {
			public void run() {
				findAll(org, JTextField.class).get(0).setText("2");
			}
		});
		name(action(org, "Add"), "Ann Lee");
		onEdt(new Runnable() {
			public void run() {
				findAll(org, JTextField.class).get(2).setText("ann");
				find(org, JPasswordField.class).setText("secret");
				find(org, CheckBoxList.class).setSelected(1, true);
				// leaving the users tab writes them back each time
				find(dialog, JTabbedPane.class).setSelectedIndex(1);
				find(dialog, JTabbedPane.class).setSelectedIndex(2);
				// Ann is shown again, from what was written back
				tree.setSelectionRow(0);
				tree.setSelectionRow(1);
			}
		});
		press(dialog, Inter.getLocText("OK"));

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		PrivilegeManager pm = FRContext.getPrivilegeManager();
		assertTrue(pm.isEnable());
		EmbeddedUserManager read = PrivilegeHelper.getEmbeddedUserManager(pm);
		assertEquals("clerk", read.getRole(1).getName());
		Person ann = read.getPerson("ann");
		assertEquals("Ann Lee", ann.getRealName());
		assertEquals("secret", ann.getPassword());
		assertEquals("clerk", ann.getRoleName(0));
		assertEquals(1, ann.getRoleNameCount());
		Org sales = read.getOrg().getChild(0);
		assertEquals("Head/1 Sales/2", read.getOrg().getName() + "/" + read.getOrg().getID() + " " + sales.getName() + "/" + sales.getID());
		assertEquals(ann, read.getPersonWithOrg(sales)[0]);
		assertEquals("ann is kept once", 1, read.getPersonCount());
		assertEquals("clerk", pm.authenticate("ann", "secret").getRoleName(0));
	}

	@Test
	public void databaseUsersShowTheirOwnDataSetsAgainAndAreKeptByOK() throws Exception {
		DaoAuthenticationProvider dao = PrivilegeRulesTest.dao("reopen");
		DaoUserService users = (DaoUserService) dao.getUserService();
		FRContext.getDatasourceManager().putTableData("dsusers", users.getUserConfig().getTableData());
		FRContext.getDatasourceManager().putTableData("dsroles", users.getRoleConfig().getTableData());
		PrivilegeManager pm = new PrivilegeManager();
		pm.setEnable(true);
		pm.addAuthenticationProvider((DaoAuthenticationProvider) dao.clone());
		FRContext.setPrivilegeManager(pm);
		open();
		OrgUserPane.DatabaseUser pane = find(dialog, OrgUserPane.DatabaseUser.class);
		final JTable roleTable = findAll(pane, JTable.class).get(1);
		// the role fields are listed for the data set shown first, without choosing it
		JComboBox roleFields = onEdt(new java.util.concurrent.Callable<JComboBox>() {
			public JComboBox call() {
				roleTable.setRowSelectionInterval(0, 0);
				javax.swing.table.TableCellEditor editor = roleTable.getColumnModel().getColumn(1).getCellEditor();
				editor.isCellEditable(null);
				return (JComboBox) editor.getTableCellEditorComponent(roleTable, null, true, 0, 1);
			}
		});
		assertTrue(roleFields.getItemCount() > 1);
		assertEquals("dsusers", ((com.fr.design.gui.NameObject) findAll(pane, JComboBox.class).get(0).getSelectedItem()).getName());
		press(dialog, Inter.getLocText("OK"));

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		DaoUserService read = (DaoUserService) ((DaoAuthenticationProvider) FRContext.getPrivilegeManager()
				.getAuthenticationProvider(0)).getUserService();
		assertEquals(users.getUserConfig().getTableData(), read.getUserConfig().getTableData());
		assertEquals("clerk", FRContext.getPrivilegeManager().authenticate("bob", "b1").getRoleName(1));
	}

	@Test
	public void aRoleIsGrantedViewOnATemplate() throws Exception {
		File sales = new File(reportlets(), "sales.cpt");
		boolean made = sales.createNewFile();
		PrivilegeManager pm = new PrivilegeManager();
		EmbedAuthenticationProvider embedded = new EmbedAuthenticationProvider();
		for (String name : new String[] {"manager", "clerk"}) {
			Role role = new Role();
			role.setName(name);
			embedded.getUserService().getEmbeddedUserManager().addRole(role);
		}
		pm.addAuthenticationProvider(embedded);
		FRContext.setPrivilegeManager(pm);
		open();
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JTabbedPane.class).setSelectedIndex(1);
				AuthorizedPane grants = find(dialog, AuthorizedPane.class);
				for (JList list : findAll(grants, JList.class)) {
					if (!(list instanceof CheckBoxList)) {
						list.setSelectedIndex(1);
					}
				}
				JTree files = find(grants, TemplateReportFileTree.class);
				for (int row = 0; row < files.getRowCount(); row++) {
					Object node = ((ExpandMutableTreeNode) files.getPathForRow(row).getLastPathComponent()).getUserObject();
					if ("sales.cpt".equals(((FileNode) node).getName())) {
						files.setSelectionRow(row);
					}
				}
				find(grants, CheckBoxList.class).setSelected(0, true);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		if (made) {
			sales.delete();
		}

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		pm = FRContext.getPrivilegeManager();
		assertEquals("/sales.cpt", pm.getAuthorityAllocation("clerk").getAllocation().getView(0).getPath());
		assertEquals(0, pm.getAuthorityAllocation("manager").getAllocation().getViewCount());
		assertTrue(pm.isReportletGranted(new String[] {"clerk"}, "sales.cpt", false));
	}

	@Test
	public void theLoginMethodIsKept() throws Exception {
		login(1, CertificationPane.UseReportPane.class, "login.cpt");
		assertEquals("login.cpt", FRContext.getPrivilegeManager().getLoginoutUI().getPath());
		login(2, CertificationPane.UseUrlPane.class, "http://example.com/login");
		assertEquals(2, FRContext.getPrivilegeManager().getLoginoutUI().getLoginUIType());
		assertEquals("http://example.com/login", FRContext.getPrivilegeManager().getLoginoutUI().getPath());
	}

	private void login(final int type, final Class<? extends Container> pane, final String path) throws Exception {
		open();
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JTabbedPane.class).setSelectedIndex(2);
				CertificationPane certification = find(dialog, CertificationPane.class);
				find(certification, JComboBox.class).setSelectedIndex(type);
				find(find(certification, pane), JTextField.class).setText(path);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
	}

	private void open() throws Exception {
		dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ServerConfigManagerAction().actionPerformed(null);
			}
		});
	}

	/** The toolbar button of the action with that name (by its key). */
	private static AbstractButton action(Container container, String key) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			if (button.getAction() instanceof UpdateAction
					&& Inter.getLocText(key).equals(((UpdateAction) button.getAction()).getName())) {
				return button;
			}
		}
		throw new AssertionError("no " + key + " button");
	}

	/** Presses the button and gives the name in the dialog it opens. */
	private void name(final AbstractButton button, final String name) throws Exception {
		final JDialog input = startAndWaitForDialog(new Runnable() {
			public void run() {
				button.doClick();
			}
		}, dialog);
		onEdt(new Runnable() {
			public void run() {
				find(input, JTextField.class).setText(name);
			}
		});
		press(input, Inter.getLocText("OK"));
	}
}
