package com.fr.privilege.user.services;

import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.privilege.authority.Authority;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The users of a database, read through two data sets: the user data set (user name, password,
 * locked and expired columns) and the role data set (user name and role columns). The data sets
 * are read through the current env, all their rows, each time a user is checked.
 */
public class DaoUserService implements XMLable {
	/**
	 * Never null: the setters swap null for an empty config, so the methods below call its getters
	 * without a check.
	 */
	private UserConfig userConfig = new UserConfig();
	private RoleConfig roleConfig = new RoleConfig();

	public DaoUserService() {
	}

	/**
	 * The roles named in the role data set, each once, in the order of the rows.
	 */
	public Authority[] listAuthoritiesDirectly() throws Exception {
		List<String> names = new ArrayList<String>();
		TableData roles = read(roleConfig.getTableData());
		// -1 when there is no role data set or no role column; the loop then never runs and the
		// result is empty.
		int roleColumn = roles == null ? -1 : columnIndex(roles, roleConfig.getRoleField());
		for (int row = 0; roleColumn != -1 && row < roles.getRowCount(); row++) {
			Object role = roles.getValueAt(row, roleColumn);
			// Rows with a null role are skipped. A role named in several rows (one per user) is
			// listed once. Names compare by toString, so 1 and "1" count as the same role.
			if (role != null && !names.contains(role.toString())) {
				names.add(role.toString());
			}
		}
		Authority[] result = new Authority[names.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Authority(names.get(i));
		}
		return result;
	}

	/**
	 * The user's roles when a row of the user data set has the name and the password and is
	 * neither locked nor expired (a value of true, 1 or "true" is; an empty field name is not
	 * checked), else null.
	 */
	public String[] authenticate(String username, String password) throws Exception {
		// A null name or password never matches, so it is refused before any data set is read.
		if (username == null || password == null) {
			return null;
		}
		TableData users = read(userConfig.getTableData());
		if (users == null) {
			return null;
		}
		int nameColumn = columnIndex(users, userConfig.getUsernameField());
		int passwordColumn = columnIndex(users, userConfig.getPasswordField());
		int lockedColumn = columnIndex(users, userConfig.getLockedField());
		int expiredColumn = columnIndex(users, userConfig.getExpiredField());
		// Without the name or password column no user can match. The locked and expired columns
		// are optional: -1 makes isTrue false.
		if (nameColumn == -1 || passwordColumn == -1) {
			return null;
		}
		boolean accepted = false;
		// Stops at the first row that passes all four checks. An earlier locked or expired row
		// with the same name and password does not stop a later row from being accepted.
		for (int row = 0; !accepted && row < users.getRowCount(); row++) {
			accepted = same(username, users.getValueAt(row, nameColumn))
					&& same(password, users.getValueAt(row, passwordColumn))
					&& !isTrue(users, row, lockedColumn) && !isTrue(users, row, expiredColumn);
		}
		if (!accepted) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		TableData roles = read(roleConfig.getTableData());
		// An accepted user whose role data set or role column is missing gets an empty array, not
		// null.
		int roleNameColumn = roles == null ? -1 : columnIndex(roles, roleConfig.getUsernameField());
		int roleColumn = roles == null ? -1 : columnIndex(roles, roleConfig.getRoleField());
		for (int row = 0; roleNameColumn != -1 && roleColumn != -1 && row < roles.getRowCount(); row++) {
			Object role = roles.getValueAt(row, roleColumn);
			// Cell values are trimmed before comparing, the given name is not: a cell "bob "
			// matches "bob", but the name "bob " matches no cell.
			if (same(username, roles.getValueAt(row, roleNameColumn)) && role != null && !names.contains(role.toString())) {
				names.add(role.toString());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	private static TableData read(TableData tableData) throws Exception {
		// Reads every row (-1) with no parameters through the current env on each call. Changes in
		// the database therefore show at the next check.
		return tableData == null ? null : FRContext.getCurrentEnv().previewTableData(tableData, new HashMap(), -1);
	}

	/** The index of the column of that name (case ignored), or -1. */
	private static int columnIndex(TableData tableData, String name) throws Exception {
		// A null name gives -1, as does a name no column has. Case is ignored: "UserName" finds a
		// column "USERNAME".
		for (int i = 0; name != null && i < tableData.getColumnCount(); i++) {
			if (name.equalsIgnoreCase(tableData.getColumnName(i))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean same(String text, Object value) {
		// Trims the cell value but not the text. A null cell never matches.
		return value != null && ComparatorUtils.equals(text, value.toString().trim());
	}

	private static boolean isTrue(TableData tableData, int row, int column) throws Exception {
		// -1 means the field is not configured, so the user counts as neither locked nor expired.
		if (column == -1) {
			return false;
		}
		Object value = tableData.getValueAt(row, column);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Number) {
			// Any number type is truncated first: 1, 1L and 1.5 count as true; 0 and 2 do not.
			return ((Number) value).intValue() == 1;
		}
		// Text "TRUE", " true " and "1" count as true; "yes", "Y" and null do not.
		return value != null && ("true".equalsIgnoreCase(value.toString().trim()) || "1".equals(value.toString().trim()));
	}

	/** Never null. */
	public UserConfig getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(UserConfig userConfig) {
		this.userConfig = userConfig == null ? new UserConfig() : userConfig;
	}

	/** Never null. */
	public RoleConfig getRoleConfig() {
		return roleConfig;
	}

	public void setRoleConfig(RoleConfig roleConfig) {
		this.roleConfig = roleConfig == null ? new RoleConfig() : roleConfig;
	}

	public void readXML(XMLableReader reader) {
		// The element's own attributes reset both configs before the UserConfig and RoleConfig
		// children are read into them.
		if (reader.isAttr()) {
			userConfig = new UserConfig();
			roleConfig = new RoleConfig();
		} else if ("UserConfig".equals(reader.getTagName())) {
			reader.readXMLObject(userConfig);
		} else if ("RoleConfig".equals(reader.getTagName())) {
			reader.readXMLObject(roleConfig);
		}
	}

	/**
	 * Writes a &lt;DaoUserService&gt; element holding a UserConfig and a RoleConfig element, each
	 * with the field names as attributes and its data set as a &lt;TableData class="..."&gt;
	 * element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("DaoUserService");
		// Field names go out as attributes and the data set as a TableData child. This matches
		// DataSetConfig.readXML, which clears the data set on the attributes and sets it from that
		// child.
		writer.startTAG("UserConfig").attr("usernameField", userConfig.getUsernameField())
				.attr("passwordField", userConfig.passwordField).attr("lockedField", userConfig.lockedField)
				.attr("expiredField", userConfig.expiredField);
		ReportXMLUtils.writeXMLable(writer, "TableData", null, userConfig.getTableData());
		writer.end();
		writer.startTAG("RoleConfig").attr("usernameField", roleConfig.getUsernameField())
				.attr("roleField", roleConfig.roleField);
		ReportXMLUtils.writeXMLable(writer, "TableData", null, roleConfig.getTableData());
		writer.end();
		// Closes DaoUserService. The two ends before it close UserConfig and RoleConfig.
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		DaoUserService cloned = (DaoUserService) super.clone();
		// Each config is cloned together with its data set, so editing the copy's data sets leaves
		// this service's data sets as they are.
		cloned.userConfig = (UserConfig) userConfig.clone();
		cloned.roleConfig = (RoleConfig) roleConfig.clone();
		return cloned;
	}

	/**
	 * A data set of the database users and the name of its user name column; the subclasses add
	 * the names of their other columns, read from the same element's attributes.
	 */
	public abstract static class DataSetConfig implements Cloneable, XMLReadable {
		private TableData tableData;
		private String usernameField;

		public TableData getTableData() {
			return tableData;
		}

		public void setTableData(TableData tableData) {
			this.tableData = tableData;
		}

		public String getUsernameField() {
			return usernameField;
		}

		public void setUsernameField(String usernameField) {
			this.usernameField = usernameField;
		}

		public void readXML(XMLableReader reader) {
			if (reader.isAttr()) {
				usernameField = reader.getAttr("usernameField");
				readFields(reader);
				// Cleared so that an element without a TableData child ends with no data set, not
				// the one read before.
				tableData = null;
			} else if ("TableData".equals(reader.getTagName())) {
				tableData = ReportXMLUtils.readXMLable(reader, TableData.class);
			}
		}

		/**
		 * Reads the names of the subclass's other columns from the attributes.
		 */
		protected abstract void readFields(XMLableReader reader);

		protected Object clone() throws CloneNotSupportedException {
			DataSetConfig cloned = (DataSetConfig) super.clone();
			// Only the data set needs cloning; the field names are immutable strings, and the
			// shallow copy shares them.
			cloned.tableData = tableData == null ? null : (TableData) tableData.clone();
			return cloned;
		}
	}

	/**
	 * The user data set and the names of its user name, password, locked and expired columns.
	 */
	public static class UserConfig extends DataSetConfig {
		private String passwordField;
		private String lockedField;
		private String expiredField;

		public UserConfig() {
		}

		public String getPasswordField() {
			return passwordField;
		}

		public void setPasswordField(String passwordField) {
			this.passwordField = passwordField;
		}

		public String getLockedField() {
			return lockedField;
		}

		public void setLockedField(String lockedField) {
			this.lockedField = lockedField;
		}

		public String getExpiredField() {
			return expiredField;
		}

		public void setExpiredField(String expiredField) {
			this.expiredField = expiredField;
		}

		protected void readFields(XMLableReader reader) {
			passwordField = reader.getAttr("passwordField");
			lockedField = reader.getAttr("lockedField");
			expiredField = reader.getAttr("expiredField");
		}
	}

	/**
	 * The role data set and the names of its user name and role columns.
	 */
	public static class RoleConfig extends DataSetConfig {
		private String roleField;

		public RoleConfig() {
		}

		public String getRoleField() {
			return roleField;
		}

		public void setRoleField(String roleField) {
			this.roleField = roleField;
		}

		protected void readFields(XMLableReader reader) {
			roleField = reader.getAttr("roleField");
		}
	}
}
