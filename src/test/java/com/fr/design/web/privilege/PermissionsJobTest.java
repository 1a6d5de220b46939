/*
 * Drives the designer's server configuration dialog through Swing and then checks what FRContext's
 * privilege manager holds after OK and a reload of the current env. Each test opens the dialog
 * with open(), or with a setup helper (grants, databaseUsers, organisations) that first installs a
 * PrivilegeManager in FRContext. All widget work runs on the event thread through onEdt. Input and
 * confirmation dialogs that a click opens are awaited with startAndWaitForDialog before they are
 * filled in. Template files that a test creates are recorded in made and deleted after each test,
 * together with privilege.xml.
 */
package com.fr.design.web.privilege;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.dao.DaoAuthenticationProvider;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.user.embed.DefaultOrg;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Org;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.embed.Role;
import com.fr.privilege.user.services.DaoUserService;
import com.fr.test.DesignerFixture;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * Server > Server Configuration: the privileges edited in the PermissionsPane are kept in the
 * env's privilege.xml: embedded users with their organisation and roles, the roles' grants on
 * templates and the login method.
 */
public class PermissionsJobTest extends DesignerFixture {
	/**
	 * The dialog opened last by the test. name, tip, ok and remove all read it, so it must be set
	 * before they are called; it is also the owner that nested input dialogs are awaited under.
	 */
	private JDialog dialog;

	/**
	 * Only files that createNewFile really created are added, so templates that were already there
	 * are not deleted by the cleanup.
	 */
	private final List<File> made = new ArrayList<File>();

	@After
	public void removePrivileges() {
		for (File file : made) {
			file.delete();
		}
		// Deletes the privilege settings written by OK, so the next test does not read them.
		new File(new File(FRContext.getCurrentEnv().getPath(), LocalEnv.RESOURCES), "privilege.xml").delete();
		// Setting the same env again is the step these tests use to reread its settings; here it
		// drops the privileges this test loaded.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
	}

	@Test
	public void embeddedUsersAreKeptWithTheirOrganisationAndRoles() throws Exception {
		open();
		// The panes are looked up once, before any tab switch, and reused from the event-thread
		// runnables below.
		final OrgUserPane.NormalUser normal = find(dialog, OrgUserPane.NormalUser.class);
		final OrgUserPane.NormalUser.UserPane users = find(normal, OrgUserPane.NormalUser.UserPane.class);
		final OrgUserPane.NormalUser.UserPane.UserIM org = find(users, OrgUserPane.NormalUser.UserPane.UserIM.class);
		final JTree tree = find(users, JTree.class);
		// The tree's own Add and Rename buttons sit in the parent of its scroll pane, so they are
		// searched there and not in the whole users pane.
		final Container treeTools = SwingUtilities.getAncestorOfClass(JScrollPane.class, tree).getParent();
		onEdt(new Runnable() {
			public void run() {
				// The privilege switch must be clicked for isEnable to hold after the reload. Tab
				// 1 of the users pane holds the roles.
				findButton(dialog, Inter.getLocText("Privilege_Use_Privilege")).doClick();
				find(normal, JTabbedPane.class).setSelectedIndex(1);
			}
		});
		OrgUserPane.NormalUser.RolePane roles = find(normal, OrgUserPane.NormalUser.RolePane.class);
		// Roles are added first so that the user's role check list has entries: index 0 is manager
		// and index 1 is clerk.
		name(action(roles, "Add"), "manager");
		name(action(roles, "Add"), "clerk");
		onEdt(new Runnable() {
			public void run() {
				find(normal, JTabbedPane.class).setSelectedIndex(0);
			}
		});
		// The root organisation is renamed, then field 0 of the user pane takes its ID, "1".
		name(action(treeTools, "Rename"), "Head");
		type(org, 0, "1");
		// The new child organisation gets ID "2". The person added next is placed in it, as the
		// getPersonWithOrg check on Sales shows.
		name(action(treeTools, "Add"), "Sales");
		type(org, 0, "2");
		// The input dialog takes the real name; text field 2 of the pane is then the login name.
		name(action(org, "Add"), "Ann Lee");
		onEdt(new Runnable() {
			public void run() {
				findAll(org, JTextField.class).get(2).setText("ann");
				find(org, JPasswordField.class).setText("secret");
				// Ticks only index 1, clerk, which is why exactly one role name is expected back.
				find(org, CheckBoxList.class).setSelected(1, true);
				// leaving the users tab writes them back each time
				find(dialog, JTabbedPane.class).setSelectedIndex(1);
				find(dialog, JTabbedPane.class).setSelectedIndex(2);
				// Ann is shown again, from what was written back
				tree.setSelectionRow(0);
				tree.setSelectionRow(1);
			}
		});
		// OK writes privilege.xml into the env's resources.
		press(dialog, Inter.getLocText("OK"));

		// Rereads the env so that the assertions see what was written, not the in-memory objects.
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
		// Joined into one string so that a single assertion checks the names and IDs of both
		// organisations.
		assertEquals("Head/1 Sales/2", read.getOrg().getName() + "/" + read.getOrg().getID() + " " + sales.getName() + "/" + sales.getID());
		assertEquals(ann, read.getPersonWithOrg(sales)[0]);
		// The users were written back twice by the tab switches; a count of one shows that the
		// second write replaced the person instead of adding it.
		assertEquals("ann is kept once", 1, read.getPersonCount());
		// Logging in through the enabled manager must give the role that was ticked.
		assertEquals("clerk", pm.authenticate("ann", "secret").getRoleName(0));
	}

	@Test
	public void databaseUsersShowTheirOwnDataSetsAgainAndAreKeptByOK() throws Exception {
		// Opens the dialog over a DAO provider whose users and roles come from the server data
		// sets dsusers and dsroles.
		DaoUserService users = databaseUsers("reopen");
		OrgUserPane.DatabaseUser pane = find(dialog, OrgUserPane.DatabaseUser.class);
		// Table 1 maps the role fields; table 0 maps the user fields.
		final JTable roleTable = findAll(pane, JTable.class).get(1);
		// the role fields are listed for the data set shown first, without choosing it
		JComboBox roleFields = onEdt(new java.util.concurrent.Callable<JComboBox>() {
			public JComboBox call() {
				// Selects row 0 and asks column 1's editor whether it is editable before taking
				// its component, in the same order a JTable uses when it starts an edit.
				roleTable.setRowSelectionInterval(0, 0);
				javax.swing.table.TableCellEditor editor = roleTable.getColumnModel().getColumn(1).getCellEditor();
				editor.isCellEditable(null);
				return (JComboBox) editor.getTableCellEditorComponent(roleTable, null, true, 0, 1);
			}
		});
		// More than one item means the field names of the role data set were loaded.
		assertTrue(roleFields.getItemCount() > 1);
		// The first combo shows the user data set that the provider was built with.
		assertEquals("dsusers", ((com.fr.design.gui.NameObject) findAll(pane, JComboBox.class).get(0).getSelectedItem()).getName());
		press(dialog, Inter.getLocText("OK"));

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		DaoUserService read = (DaoUserService) ((DaoAuthenticationProvider) FRContext.getPrivilegeManager()
				.getAuthenticationProvider(0)).getUserService();
		// The user table data read back after OK must equal the data the provider started with.
		assertEquals(users.getUserConfig().getTableData(), read.getUserConfig().getTableData());
		// Role index 1 is clerk because the roles come in insert order: boss, then clerk.
		assertEquals("clerk", FRContext.getPrivilegeManager().authenticate("bob", "b1").getRoleName(1));
	}

	@Test
	public void aKeyStartsEditingAUserFieldAndAFieldOfTheDataSetChosenIsKept() throws Exception {
		databaseUsers("fields");
		final OrgUserPane.DatabaseUser pane = find(dialog, OrgUserPane.DatabaseUser.class);
		Object field = onEdt(new Callable<Object>() {
			public Object call() {
				// Chooses index 0 in the first data-set combo; the assertion message below names
				// the data set that the chosen field must come from.
				findAll(pane, JComboBox.class).get(0).setSelectedIndex(0);
				JTable users = findAll(pane, JTable.class).get(0);
				users.setRowSelectionInterval(1, 1);
				// editCellAt with a key event must start editing, as a key typed into the table
				// would.
				assertTrue(users.editCellAt(1, 1, new KeyEvent(users, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
				// choosing a field ends the edit
				((JComboBox) users.getEditorComponent()).setSelectedItem("ROLE");
				// The cell is read after the combo choice ended the edit, so it holds the
				// committed value.
				return users.getValueAt(1, 1);
			}
		});
		assertEquals("a field of dsroles", "ROLE", field);
		// Cancel leaves the settings unwritten.
		press(dialog, Inter.getLocText("Cancel"));
	}

	@Test
	public void editsNotYetWrittenBackAreKeptByARenameAndByOK() throws Exception {
		open();
		final OrgUserPane.NormalUser normal = find(dialog, OrgUserPane.NormalUser.class);
		final OrgUserPane.NormalUser.UserPane.UserIM org = find(normal, OrgUserPane.NormalUser.UserPane.UserIM.class);
		Container treeTools = SwingUtilities.getAncestorOfClass(JScrollPane.class, find(normal, JTree.class)).getParent();
		// The ID and login are typed without leaving the tab, so they exist only in the pane when
		// the second rename and OK happen.
		name(action(treeTools, "Rename"), "Head");
		type(org, 0, "1");
		name(action(org, "Add"), "Ann Lee");
		type(org, 2, "ann");
		name(action(treeTools, "Rename"), "Main");
		onEdt(new Runnable() {
			public void run() {
				find(normal, JTabbedPane.class).setSelectedIndex(1);
			}
		});
		final OrgUserPane.NormalUser.RolePane roles = find(normal, OrgUserPane.NormalUser.RolePane.class);
		name(action(roles, "Add"), "clerk");
		onEdt(new Runnable() {
			public void run() {
				// The description is typed into the text area and never written back before OK.
				find(roles, JTextArea.class).setText("counts");
			}
		});
		// ok() presses OK and rereads the env.
		EmbeddedUserManager read = PrivilegeHelper.getEmbeddedUserManager(ok());
		assertEquals("Main/1", read.getOrg().getName() + "/" + read.getOrg().getID());
		assertEquals("Ann Lee", read.getPerson("ann").getRealName());
		assertEquals("counts", read.getRole(0).getDescription());
	}

	@Test
	public void theChoosersGiveBackWhatTheyWereGiven() throws Exception {
		File sales = new File(reportlets(), "sales.cpt");
		// The reportlet chooser works on files that exist, so the template is created first.
		if (sales.createNewFile()) {
			made.add(sales);
		}
		// Installs the embedded organisations HQ > Sales > East and HQ > Market.
		final Org hq = organisations();
		onEdt(new Runnable() {
			public void run() {
				// frame comes from the fixture. All the choosers are owned by this dialog, which
				// is disposed at the end.
				JDialog parent = new JDialog(frame);
				SelectedMultiReportletDialog reportlets = new SelectedMultiReportletDialog(parent);
				reportlets.populate(new String[] {"sales.cpt"});
				// The chooser gives back the path with a leading slash.
				assertArrayEquals(new String[] {"/sales.cpt"}, reportlets.update());
				Role clerk = new Role();
				clerk.setName("clerk");
				SelectedSingleRoleAndOrganizationDialog roleAndOrg = new SelectedSingleRoleAndOrganizationDialog(parent, new Role[] {clerk});
				roleAndOrg.populate("clerk", new String[] {"HQ", "Sales"});
				// assertArrayEquals compares nested arrays element by element, so the inner name
				// array must match in order.
				assertArrayEquals(new Object[] {"clerk", new String[] {"HQ", "Sales"}}, roleAndOrg.update());
				SelectedSingleOrganizationDialog single = new SelectedSingleOrganizationDialog(parent);
				// With no organisation chosen, the selection is the tree's hidden root.
				single.populate(hq, null);
				assertNull("the hidden root is no organisation", single.updateOrgID());
				find(single.getContentPane(), JTree.class).clearSelection();
				// With no selection, update gives an empty array.
				assertEquals(0, single.update().length);
				SelectMultiRolePane roles = new SelectMultiRolePane(false);
				roles.refreshAuthoritys(new Authority[] {new Authority("clerk")});
				// Built with false and refreshed once, the pane must hold a single scroll pane.
				assertEquals("the new list replaces the old", 1, findAll(roles, JScrollPane.class).size());
				parent.dispose();
			}
		});
	}

	// a name refused as taken would leave its input dialog open
	@Test(timeout = 60000)
	public void theOrganisationDialogGivesItsTreeToTheUsers() throws Exception {
		organisations();
		final PrivilegeManager pm = FRContext.getPrivilegeManager();
		// One-element array so that the runnable can hand the dialog back to the test thread.
		final OrgUserDialog[] orgs = new OrgUserDialog[1];
		dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				orgs[0] = OrgUserDialog.showWindow(frame);
				// populate runs before setVisible, so the tree is filled when the dialog first
				// shows.
				orgs[0].populate(pm);
				orgs[0].setVisible(true);
			}
		});
		final JTree tree = find(dialog.getContentPane(), JTree.class);
		onEdt(new Runnable() {
			public void run() {
				// Selects HQ > Sales so that Add puts the new organisation under Sales.
				tree.setSelectionPath(org(tree, "HQ", "Sales"));
			}
		});
		// a child may have the name of its parent's sibling
		name(tip("Add"), "Market");
		onEdt(new Runnable() {
			public void run() {
				// update writes the tree back into the manager's embedded users; HQ is then
				// selected for the removal below.
				orgs[0].update(pm);
				tree.setSelectionPath(org(tree, "HQ"));
			}
		});
		Org hq = PrivilegeHelper.getEmbeddedUserManager(pm).getOrg();
		// Expected: HQ has 2 children, Sales has 2 children (East and the new Market), and Sales'
		// second child is named Market.
		assertEquals("HQ2/Sales2/Market", hq.getName() + hq.getChildCount() + "/" + hq.getChild(0).getName()
				+ hq.getChild(0).getChildCount() + "/" + hq.getChild(0).getChild(1).getName());
		// Removes HQ. The organisation added next becomes the top one written back.
		remove();
		name(tip("Add"), "Head");
		onEdt(new Runnable() {
			public void run() {
				orgs[0].update(pm);
			}
		});
		assertEquals("Head", PrivilegeHelper.getEmbeddedUserManager(pm).getOrg().getName());
		// Cancel closes the dialog without writing privilege.xml.
		press(dialog, Inter.getLocText("Cancel"));
	}

	@Test
	public void aRoleIsGrantedViewOnATemplate() throws Exception {
		// Role index 1 selects clerk.
		final AuthorizedPane grants = grants(new PrivilegeManager(), 1, "sales.cpt");
		onEdt(new Runnable() {
			public void run() {
				select(grants, "sales.cpt");
				// Tick 0 is view, as the view path asserted below shows.
				find(grants, CheckBoxList.class).setSelected(0, true);
			}
		});
		PrivilegeManager pm = ok();
		assertEquals("/sales.cpt", pm.getAuthorityAllocation("clerk").getAllocation().getView(0).getPath());
		// A role without ticks still gets an allocation, with no views.
		assertEquals(0, pm.getAuthorityAllocation("manager").getAllocation().getViewCount());
		// The grant written with a leading slash covers the path without one.
		assertTrue(pm.isReportletGranted(new String[] {"clerk"}, "sales.cpt", false));
	}

	@Test
	public void aRemovedRoleKeepsNoGrants() throws Exception {
		PrivilegeManager pm = new PrivilegeManager();
		PrivilegeRulesTest.grant(pm, "clerk", views("sales.cpt"), views());
		// clerk already has a view grant before the dialog opens.
		final AuthorizedPane grants = grants(pm, 1, "sales.cpt");
		onEdt(new Runnable() {
			public void run() {
				select(grants, "sales.cpt");
			}
		});
		// Remove opens a confirmation dialog owned by the server dialog; its OK is pressed before
		// the test goes on.
		press(startAndWaitForDialog(new Runnable() {
			public void run() {
				action(grants, "Remove").doClick();
			}
		}, dialog), "OK");
		// After OK and the reload, no allocation is left under the removed role's name.
		assertNull(ok().getAuthorityAllocation("clerk"));
	}

	@Test
	public void sortingLeavesTheTicksWithTheirRole() throws Exception {
		PrivilegeManager pm = new PrivilegeManager();
		PrivilegeRulesTest.grant(pm, "manager", views("sales.cpt"), views());
		final AuthorizedPane grants = grants(pm, 0, "sales.cpt");
		onEdt(new Runnable() {
			public void run() {
				select(grants, "sales.cpt");
				// Sort reorders the role list while manager is selected; the grant must stay with
				// the role name and not with the list index.
				action(grants, "Sort").doClick();
			}
		});
		pm = ok();
		// manager keeps its one view and clerk has none.
		assertEquals(1, pm.getAuthorityAllocation("manager").getAllocation().getViewCount());
		assertEquals(0, pm.getAuthorityAllocation("clerk").getAllocation().getViewCount());
	}

	@Test
	public void templatesSelectedTogetherKeepTheirOwnGrants() throws Exception {
		PrivilegeManager pm = new PrivilegeManager();
		PrivilegeRulesTest.grant(pm, "manager", views("a.cpt"), views("b.cpt"));
		final AuthorizedPane grants = grants(pm, 0, "a.cpt", "b.cpt");
		onEdt(new Runnable() {
			public void run() {
				select(grants, "a.cpt", "b.cpt");
				// Selecting both templates and then one must not copy the grants of one template
				// onto the other.
				select(grants, "b.cpt");
			}
		});
		Allocation manager = ok().getAuthorityAllocation("manager").getAllocation();
		// Path and count joined: one view, /a.cpt, and one form, /b.cpt.
		assertEquals("/a.cpt1", manager.getView(0).getPath() + manager.getViewCount());
		assertEquals("/b.cpt1", manager.getForm(0).getPath() + manager.getFormCount());
	}

	@Test
	public void theLoginMethodIsKept() throws Exception {
		login(1, CertificationPane.UseReportPane.class, "login.cpt");
		// The report path is kept as typed, without a leading slash.
		assertEquals("login.cpt", FRContext.getPrivilegeManager().getLoginoutUI().getPath());
		login(2, CertificationPane.UseUrlPane.class, "http://example.com/login");
		// Type 2 is the URL choice whose pane receives the address.
		assertEquals(2, FRContext.getPrivilegeManager().getLoginoutUI().getLoginUIType());
		assertEquals("http://example.com/login", FRContext.getPrivilegeManager().getLoginoutUI().getPath());
	}

	/**
	 * Opens the dialog, sets the login method on tab 2 and presses OK, then rereads the env for
	 * the caller's assertions.
	 */
	private void login(final int type, final Class<? extends Container> pane, final String path) throws Exception {
		open();
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JTabbedPane.class).setSelectedIndex(2);
				CertificationPane certification = find(dialog, CertificationPane.class);
				// The combo index chooses which sub-pane is shown; the text field of the given
				// pane class takes the path.
				find(certification, JComboBox.class).setSelectedIndex(type);
				find(find(certification, pane), JTextField.class).setText(path);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
	}

	/**
	 * Makes the templates, opens the role grants over the manager with the embedded roles
	 * manager and clerk, and selects the role at that index.
	 */
	private AuthorizedPane grants(PrivilegeManager pm, final int role, String... templates) throws Exception {
		for (String name : templates) {
			File file = new File(reportlets(), name);
			if (file.createNewFile()) {
				made.add(file);
			}
		}
		EmbedAuthenticationProvider embedded = new EmbedAuthenticationProvider();
		// The embedded roles are, in order, manager (index 0) and clerk (index 1), which is what
		// the role argument indexes.
		for (String name : new String[] {"manager", "clerk"}) {
			Role r = new Role();
			r.setName(name);
			embedded.getUserService().getEmbeddedUserManager().addRole(r);
		}
		pm.addAuthenticationProvider(embedded);
		// The manager must be installed before open(), because the dialog reads FRContext's
		// manager.
		FRContext.setPrivilegeManager(pm);
		open();
		return onEdt(new Callable<AuthorizedPane>() {
			public AuthorizedPane call() {
				// Tab 1 of the server dialog holds the grants pane.
				find(dialog, JTabbedPane.class).setSelectedIndex(1);
				AuthorizedPane grants = find(dialog, AuthorizedPane.class);
				for (JList list : findAll(grants, JList.class)) {
					// CheckBoxLists hold the grant ticks and are left alone; every plain list gets
					// the role index.
					if (!(list instanceof CheckBoxList)) {
						list.setSelectedIndex(role);
					}
				}
				return grants;
			}
		});
	}

	/** Types the text into the pane's text field of that place, on the event thread. */
	private static void type(final Container pane, final int field, final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				findAll(pane, JTextField.class).get(field).setText(text);
			}
		});
	}

	/** Selects the templates of those names in the tree of the grants. */
	private static void select(AuthorizedPane grants, String... names) {
		JTree files = find(grants, TemplateReportFileTree.class);
		List<TreePath> paths = new ArrayList<TreePath>();
		// Only visible rows are walked, so templates inside collapsed folders are not matched.
		for (int row = 0; row < files.getRowCount(); row++) {
			Object node = ((ExpandMutableTreeNode) files.getPathForRow(row).getLastPathComponent()).getUserObject();
			if (Arrays.asList(names).contains(((FileNode) node).getName())) {
				paths.add(files.getPathForRow(row));
			}
		}
		// Replaces the whole selection, so a second call narrows it instead of adding to it.
		files.setSelectionPaths(paths.toArray(new TreePath[0]));
	}

	private static FileFrag[] views(String... names) {
		FileFrag[] frags = new FileFrag[names.length];
		for (int i = 0; i < names.length; i++) {
			// A leading slash is added to each name, and false marks the entry as a single file;
			// folder grants elsewhere use true.
			frags[i] = new FileFrag("/" + names[i], false);
		}
		return frags;
	}

	/** A database provider of users and roles over the two server data sets dsusers and dsroles. */
	private DaoUserService databaseUsers(String db) throws Exception {
		// Each name is a separate in-memory database, so every test passes its own name.
		DaoAuthenticationProvider dao = PrivilegeRulesTest.dao(db);
		DaoUserService users = (DaoUserService) dao.getUserService();
		// Registers the provider's table data as server data sets, so the dialog can offer them by
		// name.
		FRContext.getDatasourceManager().putTableData("dsusers", users.getUserConfig().getTableData());
		FRContext.getDatasourceManager().putTableData("dsroles", users.getRoleConfig().getTableData());
		PrivilegeManager pm = new PrivilegeManager();
		pm.setEnable(true);
		// The manager gets a clone; the returned service is the original, which the tests compare
		// against what was read back.
		pm.addAuthenticationProvider((DaoAuthenticationProvider) dao.clone());
		FRContext.setPrivilegeManager(pm);
		open();
		return users;
	}

	/** Embedded users whose organisations are HQ, with Sales (with East) and Market. */
	private static Org organisations() {
		EmbedAuthenticationProvider embedded = new EmbedAuthenticationProvider();
		// The root organisation of the embedded user manager is renamed HQ instead of being
		// replaced.
		Org hq = embedded.getUserService().getEmbeddedUserManager().getOrg();
		hq.setName("HQ");
		child(child(hq, "Sales"), "East");
		child(hq, "Market");
		PrivilegeManager pm = new PrivilegeManager();
		pm.addAuthenticationProvider(embedded);
		FRContext.setPrivilegeManager(pm);
		return hq;
	}

	private static Org child(Org parent, String name) {
		// Creates a DefaultOrg, names it and appends it to the parent; the new child is returned
		// so calls can be nested.
		Org org = new DefaultOrg();
		org.setName(name);
		parent.addChild(org);
		return org;
	}

	/** The path of the organisation with those names from the top. */
	private static TreePath org(JTree tree, String... names) {
		// Follows the names from the root one level at a time. If a name has no match, the node
		// stays where it is, so the path ends at the last match.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String name : names) {
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				if (name.equals(((Org) child.getUserObject()).getName())) {
					node = child;
					break;
				}
			}
		}
		return new TreePath(node.getPath());
	}

	/** The organisation dialog's tool button with that tip (by its key). */
	private AbstractButton tip(String key) {
		for (AbstractButton button : findAll(dialog.getContentPane(), AbstractButton.class)) {
			// The organisation dialog's tool buttons are found by their localised tooltip.
			if (Inter.getLocText(key).equals(button.getToolTipText())) {
				return button;
			}
		}
		// Fails the test when no button has that tip.
		throw new AssertionError("no " + key + " button");
	}

	/** Removes the selected organisations. */
	private void remove() throws Exception {
		// The removal asks for confirmation in a dialog owned by the current one.
		press(startAndWaitForDialog(new Runnable() {
			public void run() {
				tip("Remove").doClick();
			}
		}, dialog), "OK");
	}

	/** Presses OK and gives the privileges read again. */
	private PrivilegeManager ok() throws Exception {
		press(dialog, Inter.getLocText("OK"));
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		return FRContext.getPrivilegeManager();
	}

	private void open() throws Exception {
		dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				// Runs the Server Configuration menu action with no event, which opens the dialog.
				new ServerConfigManagerAction().actionPerformed(null);
			}
		});
	}

	/** The toolbar button of the action with that name (by its key). */
	private static AbstractButton action(Container container, String key) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			// Only buttons backed by an UpdateAction are matched, by the action's localised name.
			if (button.getAction() instanceof UpdateAction
					&& Inter.getLocText(key).equals(((UpdateAction) button.getAction()).getName())) {
				return button;
			}
		}
		// Fails the test when no button matches.
		throw new AssertionError("no " + key + " button");
	}

	/** Presses the button and gives the name in the dialog it opens. */
	private void name(final AbstractButton button, final String name) throws Exception {
		// Waits for the input dialog, owned by the current dialog, that the click opens.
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
		// OK in the input dialog applies the name.
		press(input, Inter.getLocText("OK"));
	}
}
