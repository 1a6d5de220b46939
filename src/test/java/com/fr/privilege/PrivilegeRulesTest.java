/*
 * Tests the privilege settings without any UI: the round trip through privilege.xml in a temporary
 * env, the depth of a clone, login across several providers, and grant matching. The public static
 * helpers embedded, dao and grant build the providers and grants that the designer tests also use.
 * The xml helper serialises a manager to a string, so that two managers are compared as written
 * text.
 */
package com.fr.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameTableData;
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.authority.AuthorityAllocation;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.dao.DaoAuthenticationProvider;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.providers.ldap.LDAPAuthenticationProvider;
import com.fr.privilege.ui.DefaultLoginoutUI;
import com.fr.privilege.user.embed.DefaultOrg;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.embed.Role;
import com.fr.privilege.user.services.DaoUserService;
import com.fr.privilege.user.services.LDAPUserService;
import com.fr.test.TemporaryEnv;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Rule;
import org.junit.Test;

/**
 * The privilege settings: privilege.xml, the providers' checks and the grants.
 */
public class PrivilegeRulesTest {
	/**
	 * Provides the env that FRContext.getCurrentEnv writes privilege.xml into and reads it from in
	 * these tests.
	 */
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	/** An embedded provider with the user ann, password pw and the role clerk. */
	public static EmbedAuthenticationProvider embedded() {
		EmbedAuthenticationProvider provider = new EmbedAuthenticationProvider();
		Person ann = new Person();
		ann.setName("ann");
		ann.setPassword("pw");
		// The person has one role name, clerk, and no organisation.
		ann.addRoleName("clerk");
		provider.getUserService().getEmbeddedUserManager().addPerson(ann);
		return provider;
	}

	/** A DAO provider over a new H2 database: bob/b1 (boss, clerk), cat/c1 locked, dan/d1 expired. */
	public static DaoAuthenticationProvider dao(String db) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after the connection below is closed, so
		// the provider can still read the tables. A name already used in the same JVM makes the
		// create statements fail.
		String url = "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		// locked 1 marks a user as locked and expired true marks a user as expired; only the first
		// user has neither.
		connection.createStatement().execute("create table users(name varchar(9), pwd varchar(9), locked int, expired boolean);"
				+ "insert into users values('bob','b1',0,false),('cat','c1',1,false),('dan','d1',0,true);"
				+ "create table user_roles(name varchar(9), role varchar(9));"
				+ "insert into user_roles values('bob','boss'),('bob','clerk'),('cat','boss')");
		connection.close();
		// The provider connects to the same URL with the H2 driver.
		JDBCDatabaseConnection database = new JDBCDatabaseConnection("org.h2.Driver", url, "sa", "");
		DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
		DaoUserService.UserConfig users = provider.getUserService().getUserConfig();
		// The user table is mapped through its name, password, locked and expired columns.
		users.setTableData(new DBTableData(database, "select * from users"));
		users.setUsernameField("name");
		users.setPasswordField("pwd");
		users.setLockedField("locked");
		users.setExpiredField("expired");
		DaoUserService.RoleConfig roles = provider.getUserService().getRoleConfig();
		// The role table maps each user name to one role per row, so bob has two rows.
		roles.setTableData(new DBTableData(database, "select * from user_roles"));
		roles.setUsernameField("name");
		roles.setRoleField("role");
		return provider;
	}

	/** Grants the role the files to view and to fill in. */
	public static void grant(PrivilegeManager manager, String role, FileFrag[] views, FileFrag[] forms) {
		AuthorityAllocation grant = new AuthorityAllocation();
		grant.setAuthority(new Authority(role));
		grant.setAllocation(new Allocation());
		// Both arrays are added to one new allocation, which is stored under the role's name.
		grant.getAllocation().addView(views);
		grant.getAllocation().addForm(forms);
		manager.addAuthorityAllocation(grant);
	}

	private static String xml(PrivilegeManager manager) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes to memory so that managers can be compared as text without touching the env.
		manager.writeXMLFile(out);
		return out.toString();
	}

	@Test
	public void privilegeXmlKeepsEverySettingAndACloneIsEditedApart() throws Exception {
		PrivilegeManager manager = new PrivilegeManager();
		manager.setEnable(true);
		DaoAuthenticationProvider dao = dao("xml");
		// Replaces the SQL user data with a named server data set, which appears quoted in the
		// XML.
		dao.getUserService().getUserConfig().setTableData(new NameTableData("users"));
		manager.addAuthenticationProvider(dao);
		LDAPAuthenticationProvider ldap = new LDAPAuthenticationProvider();
		LDAPUserService service = ldap.getUserService();
		service.setUrl("ldap://h:389");
		service.setSearchBase("dc=x");
		service.setPrincipalSuffix("@x");
		service.setSystemUsername("admin");
		service.setSystemPassword("secret");
		service.setAuthentication("simple");
		service.setContextFactory("F");
		service.setReferral("follow");
		manager.addAuthenticationProvider(ldap);
		EmbedAuthenticationProvider embed = embedded();
		EmbeddedUserManager users = embed.getUserService().getEmbeddedUserManager();
		DefaultOrg sales = new DefaultOrg();
		sales.setName("Sales");
		// The person's org ID "7" ties the person to this Sales organisation.
		sales.setID("7");
		users.getOrg().addChild(sales);
		users.getPerson(0).setRealName("Ann Lee");
		users.getPerson(0).setOrgID("7");
		Role clerk = new Role();
		clerk.setName("clerk");
		clerk.setDescription("Clerks");
		users.addRole(clerk);
		manager.addAuthenticationProvider(embed);
		grant(manager, "clerk", new FileFrag[] {new FileFrag("/sales.cpt", false)}, new FileFrag[] {new FileFrag("/east", true)});
		manager.setLoginoutUI(new DefaultLoginoutUI(1, "/login.cpt"));

		// Writes through the env and rereads it, so read comes from privilege.xml and not from the
		// object above.
		FRContext.getCurrentEnv().writeResource(manager, "privilege.xml");
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		PrivilegeManager read = FRContext.getPrivilegeManager();
		String written = xml(manager);
		// Equal text shows that every setting survived the file round trip.
		assertEquals(written, xml(read));
		String[] texts = {"ldap://h:389", "dc=x", "@x", "admin", "secret", "simple", "F", "follow", "select * from user_roles",
				"\"users\"", "Clerks", "Sales", "/east", "/login.cpt"};
		for (String text : texts) {
			assertTrue(text, written.contains(text));
		}
		// Providers keep their order: 0 is DAO, 1 is LDAP, 2 is embedded.
		users = ((EmbedAuthenticationProvider) read.getAuthenticationProvider(2)).getUserService().getEmbeddedUserManager();
		// The person found through Sales prints as the real name that was set.
		assertEquals("Ann Lee", users.getPersonWithOrg(users.getOrg().getChild(0))[0].toString());
		assertEquals("pw", users.getPersonWithRole(users.getRole(0))[0].getPassword());

		PrivilegeManager copy = (PrivilegeManager) read.clone();
		users = ((EmbedAuthenticationProvider) copy.getAuthenticationProvider(2)).getUserService().getEmbeddedUserManager();
		// A password, a DAO field mapping and a view grant are all changed on the clone.
		users.getPerson(0).setPassword("new");
		((DaoAuthenticationProvider) copy.getAuthenticationProvider(0)).getUserService().getUserConfig().setUsernameField("login");
		copy.getAuthorityAllocation("clerk").getAllocation().removeView(new FileFrag[] {new FileFrag("/sales.cpt", false)});
		// The original still writes the same text, so none of the edits on the clone reached it.
		assertEquals(written, xml(read));
	}

	@Test
	public void theProvidersAreTriedInOrderAndTheDatabaseRefusesLockedOrExpiredUsers() throws Exception {
		PrivilegeManager manager = new PrivilegeManager();
		EmbedAuthenticationProvider first = embedded();
		first.getUserService().getEmbeddedUserManager().getPerson(0).addRoleName("boss");
		manager.addAuthenticationProvider(first);
		// Two embedded providers know the same user; only the first one also gives boss.
		manager.addAuthenticationProvider(embedded());
		manager.addAuthenticationProvider(dao("rules"));
		// Two roles match the first provider's user: clerk and boss.
		assertEquals(2, manager.authenticate("ann", "pw").getRoleNameCount());
		// A user unknown to both embedded providers is found in the database, with roles in insert
		// order.
		assertEquals("clerk", manager.authenticate("bob", "b1").getRoleName(1));
		assertNull(manager.authenticate("bob", "b2"));
		// A locked user is refused even with the right password; the same holds for the expired
		// user below.
		assertNull(manager.authenticate("cat", "c1"));
		assertNull(manager.authenticate("dan", "d1"));
	}

	@Test
	public void aGrantCoversItsFileOrTheFilesUnderItsFolder() {
		PrivilegeManager manager = new PrivilegeManager();
		// A file grant for views, a folder grant that covers the files under east, and a file
		// grant for forms.
		grant(manager, "clerk", new FileFrag[] {new FileFrag("/sales.cpt", false), new FileFrag("/east", true)},
				new FileFrag[] {new FileFrag("/orders.cpt", false)});
		String[] roles = {"guest", "clerk"};
		assertTrue(manager.isReportletGranted(roles, "sales.cpt", false));
		// Backslash separators and sub-folders are covered by the folder grant.
		assertTrue(manager.isReportletGranted(roles, "east\\sub\\b.cpt", false));
		// A name that only starts with the folder name is not under the folder.
		assertFalse(manager.isReportletGranted(roles, "eastern.cpt", false));
		// A path that climbs out of the folder with .. is not covered.
		assertFalse(manager.isReportletGranted(roles, "east/../orders.cpt", false));
		// With true the form grants are checked, and a leading slash is accepted.
		assertTrue(manager.isReportletGranted(roles, "/orders.cpt", true));
	}
}
