/*
 * Edits the authentication setup of a PrivilegeManager in a Swing pane with three cards: an
 * embedded organization, user and role editor, a mapping of user and role fields onto server table
 * data, and LDAP connection settings. populate hands each provider the manager holds to the card
 * of its type, and update clears the manager and adds one freshly built provider per card. The
 * setType combo decides the saved order, with the chosen type first, through setCurrentList. The
 * embedded card's nested tree, list and role panes read and write one shared EmbeddedUserManager,
 * and they pass edits along by calling update on the pane being left before populate on the pane
 * being shown. populate must run before update, because update uses the manager stored by
 * populate.
 */
package com.fr.design.web.privilege;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.TableData;
import com.fr.data.TableDataException;
import com.fr.data.impl.DBTableData;
import com.fr.design.actions.UpdateAction;
import com.fr.design.config.ToolBarDef;
import com.fr.design.data.EnvTableDataOP;
import com.fr.design.data.TableDataOP;
import com.fr.design.data.source.NameTableDataDialog;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xcombox.FilterComboBox;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicPane;
import com.fr.privilege.constants.PrivilegeFactory;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.providers.dao.DaoAuthenticationProvider;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.providers.ldap.LDAPAuthenticationProvider;
import com.fr.privilege.user.embed.DefaultOrg;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Org;
import com.fr.privilege.user.embed.Person;
import com.fr.privilege.user.embed.Role;
import com.fr.privilege.user.services.DaoUserService;
import com.fr.privilege.user.services.EmbeddUserService;
import com.fr.privilege.user.services.LDAPUserService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class OrgUserPane extends BasicPane {
	
	/**
	 * Picks which card is shown; it only switches the visible editor and plays no part in what
	 * update saves.
	 */
	private JComboBox userType;
	/**
	 * Picks the provider type to put first when saving; its item listener rebuilds providerList,
	 * and each card's Apply button sets it to that card's index.
	 */
	private JComboBox setType;
		
	private JPanel centerPane; //类型显示
	private CardLayout card;
	private NormalUser normalPane;
	private DatabaseUser databasePane;
	private LDAPUser ldapPane;
	
	/**
	 * Null until setType's item listener first runs; once it is set, update rebuilds it before
	 * saving, so the saved list holds fresh snapshots of every card.
	 */
	private List<AuthenticationProvider> providerList;
	
	/**
	 * Set by populate and used by update, which dereferences it, so populate has to be called
	 * before update.
	 */
	private PrivilegeManager privilegeManager;
	
	public OrgUserPane() {
		initComponent();
	}
	
	public void initComponent() {
		setLayout(new BorderLayout());
		
		/*用户权限管理*/
		String s[] = new String[]{Inter.getLocText("Embed_User"),
				     			   Inter.getLocText("Database_User"),
				     			   Inter.getLocText("LDAP_User")};
		userType = new JComboBox(s);
		// Both combo boxes share the same label array, so an index means the same provider type in
		// userType, setType and setCurrentList.
		setType = new JComboBox(s);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 1));
		top.add(new JLabel("  " + Inter.getLocText("Set_User") + ":"));
		top.add(userType);
		top.add(new JLabel(Inter.getLocText("Choose") + Inter.getLocText("Apply") + Inter.getLocText("User") + Inter.getLocText("Type") + ":"));
		top.add(setType);
		add(top, BorderLayout.NORTH);
		//center
		card = new CardLayout();
		// The card names added below must match the names passed to card.show in the userType
		// listener.
		centerPane = new JPanel(card);
		
		normalPane = new NormalUser();
		databasePane = new DatabaseUser();
		ldapPane = new LDAPUser();
		
		centerPane.add("normal", normalPane);
		centerPane.add("database", databasePane);
		centerPane.add("ldap", ldapPane);
		
		add(centerPane, BorderLayout.CENTER);
		
		/*1.用户权限管理，触发事件*/
		userType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Indexes 0, 1 and 2 follow the order of the label array: embedded, database,
				// LDAP.
				if(userType.getSelectedIndex() == 0) {
					card.show(centerPane, "normal");
				} else if(userType.getSelectedIndex() == 1) {
					card.show(centerPane, "database");
				} else if(userType.getSelectedIndex() == 2){
					card.show(centerPane, "ldap");
				}
			}
		});
		
		setType.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Rebuilding on every change calls update on all three cards, so selecting a type
				// also writes the embedded tabs into the shared manager.
				setCurrentList();
			}
		});
	}
	 
	/**
	 *  当前用户验证为第一个 
	 */
	public void setCurrentList() {
		// Each branch builds a three-element list with the chosen type at index 0 and the other
		// two after it; for example index 1 gives database, embedded, LDAP.
		if(setType.getSelectedIndex() == 0) {
			setEmbeddedList();
		} else if(setType.getSelectedIndex() == 1) {
			setDaoList();
		} else if(setType.getSelectedIndex() == 2){
			setLDAPList();
		}
	}
	 
	/**
	 * Hands each provider to the pane of its matching type. Only the provider at index 0 drives
	 * both combo boxes, so the first configured provider becomes the selected type. Providers of
	 * any other type are skipped. The embedded pane starts with no users, so it can be edited even
	 * when the manager has no embedded provider yet.
	 */
	public void populate(PrivilegeManager privilegeManager) {
		this.privilegeManager = privilegeManager;
		normalPane.populate(new EmbedAuthenticationProvider());
		
		// Providers are read in the manager's order; a later provider of a type already seen
		// repopulates the same card, so the card ends up showing the last one of its type.
		for(int i = 0; i < privilegeManager.getAuthenticationProviderCount(); i++) {
			AuthenticationProvider authenticationProvider = privilegeManager.getAuthenticationProvider(i);
			if(authenticationProvider instanceof EmbedAuthenticationProvider) {
				normalPane.populate(authenticationProvider);
				// Setting setType fires its item listener, which rebuilds providerList through
				// setCurrentList() while the panes are still being populated.
				if(i == 0) {
					userType.setSelectedIndex(0);
					setType.setSelectedIndex(0);
				}
			} else if (authenticationProvider instanceof DaoAuthenticationProvider) {
				databasePane.populate(authenticationProvider);
				if(i == 0) {
					userType.setSelectedIndex(1);
					setType.setSelectedIndex(1);
				}
			} else if(authenticationProvider instanceof LDAPAuthenticationProvider) {
				ldapPane.populate(authenticationProvider);
				if(i == 0) {
					userType.setSelectedIndex(2);
					setType.setSelectedIndex(2);
				}
			}
		}
	}


	/**
	 * 保存
	 */
	public void update() {		
	    // The manager is emptied first, so whatever it held is replaced by exactly the three
	    // providers added below on either path.
	    privilegeManager.clearAuthenticationProvider();
	    // While setType's listener has not yet run, the providers are saved in the fixed embedded,
	    // database, LDAP order.
	    if(providerList == null) {
			privilegeManager.addAuthenticationProvider(normalPane.update());
			privilegeManager.addAuthenticationProvider(databasePane.update());
			privilegeManager.addAuthenticationProvider(ldapPane.update());
			return;
	    }

	    // The list built at the last combo change may not include edits made since, so it is
	    // rebuilt from the cards' current contents before saving.
	    setCurrentList();
	    for(int i = 0; i < providerList.size(); i++) {
			privilegeManager.addAuthenticationProvider(providerList.get(i));
	    }
	}
	 
	
	/** 
	 * 内嵌方式验证 
	 */
	public void setEmbeddedList() {
		// All three setXxxList methods call update on every card, which builds new provider
		// objects; they differ only in which provider comes first.
		providerList = new ArrayList<AuthenticationProvider>();
		providerList.add(normalPane.update());
		providerList.add(databasePane.update());
		providerList.add(ldapPane.update());
	}
	
	/** 
	 * 数据库验证 
	 */
	public void setDaoList() {
		providerList = new ArrayList<AuthenticationProvider>();
		providerList.add(databasePane.update());
		providerList.add(normalPane.update());
		providerList.add(ldapPane.update());
	}
	
	/**
	 *  ldap验证 
	 */
	public void setLDAPList() {
		providerList = new ArrayList<AuthenticationProvider>();
		providerList.add(ldapPane.update());
		providerList.add(normalPane.update());
		providerList.add(databasePane.update());
	}
	
	/**
	 * Edits the embedded user store through two tabs, organizations with their users and the role
	 * list; both work on the manager field, which populate sets and update wraps into a new
	 * embedded provider.
	 */
	public class NormalUser extends BasicPane{
		
		private JTabbedPane tabbedPane;
		private UserPane userPane;
		private RolePane rolePane;
		
		
		/**
		 * Read and written by the user and role tabs and all their nested panes through
		 * NormalUser.this.manager; many of their methods return early while it is null.
		 */
		private EmbeddedUserManager manager;
		
		public NormalUser () {
			initComponent();
		}
		
		public void initComponent() {
			setLayout(new BorderLayout());
			
			tabbedPane = new JTabbedPane();
			userPane = new UserPane();
			rolePane = new RolePane();
			tabbedPane.add(Inter.getLocText("Organization_User"), userPane);
			tabbedPane.add(Inter.getLocText("Set_Role"), rolePane);
			
			/* 权限和用户联动 */
			tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Leaving the role tab writes roles back before the user tab reloads, and
					// leaving the user tab writes orgs and persons back before the role tab reads
					// them; reversing either pair would show data from before the last edits.
					if(tabbedPane.getSelectedIndex() == 0) {
					    rolePane.update();
					    userPane.populate();
					} 
					if(tabbedPane.getSelectedIndex() == 1) {
					    userPane.update();
					    rolePane.populate();
					}
				}
			});
			
			add(tabbedPane, BorderLayout.CENTER);	

			JButton button = new JButton(Inter.getLocText("Apply"));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selects the embedded type in setType, which, when the index actually
					// changes, reruns setCurrentList so the embedded provider is saved first.
					setType.setSelectedIndex(0);
				}
			});
			JPanel buttonPane = new JPanel(new FlowLayout());
			buttonPane.add(button);			
			add(buttonPane, BorderLayout.SOUTH);
		}
		
		public void populate(AuthenticationProvider ap) {
			// Falls back to an empty EmbeddedUserManager when the service holds none, so the tabs
			// below have a manager to show.
			EmbeddedUserManager manager = ((EmbedAuthenticationProvider)ap).getUserService().getEmbeddedUserManager();
			if(manager == null) {
				this.manager = new EmbeddedUserManager();
			} else {
				this.manager = manager;	
			}
		    // Both tabs reload, whichever is visible, so neither keeps showing data from the
		    // previous manager.
		    userPane.populate();
			rolePane.populate();
		}
		
		public AuthenticationProvider update() {
			EmbedAuthenticationProvider provider = new EmbedAuthenticationProvider();
			EmbeddUserService user = new EmbeddUserService();
		
			// Both tabs are flushed into the manager first, so the provider carries any edit still
			// sitting in the widgets.
			userPane.update();
			rolePane.update();
			
			user.setEmbeddedUserManager(manager);
			provider.setUserService(user);
			
			return provider;
		}
		
		/**
		 * Lists the manager's roles on the left with add, remove, move and sort actions, and shows
		 * the selected role's name, description and members on the right.
		 */
		public class RolePane extends BasicPane {
			
			private DefaultListModel roleModel;
			private JList roleList;
			
			private AddRole add;
			private RemoveRole remove;
			private UpRole up;
			private DownRole down;
			private SortRole sort;

			
			private UserInRole rightPane;
			
			public RolePane() {
				initComponent();
			}
			
			public void initComponent() {
				setLayout(new BorderLayout());
				
				/* 左侧选择权限列表 */
				JPanel leftPane = new JPanel(new BorderLayout());
				
				roleList = new JList();
				roleModel = new DefaultListModel();
				roleList.setModel(roleModel);
				roleList.setCellRenderer(renderList);

				roleList.addListSelectionListener(new ListSelectionListener() {
					
					 public void valueChanged(ListSelectionEvent e) {
						 // Runs on every selection change, including the ones caused by the
						 // actions' setSelectedIndex calls, so each move, add or remove also
						 // writes the detail fields back.
						 refreshRole();
					}
				});
				leftPane.add(new JScrollPane(roleList), BorderLayout.CENTER);
				
				ToolBarDef toolBarDef = new ToolBarDef();
				add = new AddRole();
				remove = new RemoveRole();
				up = new UpRole();
				down = new DownRole();
				sort = new SortRole();
			
				toolBarDef.addShortCut(add);
				toolBarDef.addShortCut(remove);
				toolBarDef.addShortCut(up);
				toolBarDef.addShortCut(down);
				toolBarDef.addShortCut(sort);
				
				JToolBar toolbar = ToolBarDef.createJToolBar();
				toolBarDef.updateToolBar(toolbar);
				leftPane.add(toolbar, BorderLayout.NORTH);
				leftPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Add_Role") + ":"));
			
				rightPane = new UserInRole();
				rightPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Role_Information") + ":"));
				
				final JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, rightPane);
				// The divider starts at the left pane's minimum width so the role details get the
				// remaining space.
				jsp.setDividerLocation(leftPane.getMinimumSize().width);
				add(jsp);
				
			}

			/**
			 * Clears and refills the list from the manager in its stored order, then selects the
			 * first role; that selection fires refreshRole, which fills the detail pane.
			 */
			public void populate() {
				
				if(NormalUser.this.manager == null) {
					return;
				}
				roleModel.clear();
				for(int i = 0; i < NormalUser.this.manager.getRoleCount(); i++) {
			    	roleModel.addElement(NormalUser.this.manager.getRole(i));
			    }
			    Role role = (Role)roleList.getSelectedValue();
			    if(role != null) {
			    	rightPane.populate(role);
			    }
			    if(roleModel.size() < 0) {
			    	return;
			    }
			    // Selecting index 0 fires refreshRole; on an empty list JList ignores an index
			    // past the end.
			    roleList.setSelectedIndex(0);
			}
			
			/**
			 * Writes the shown role's fields back, then replaces the manager's roles with the list
			 * contents in list order, so the reorder and sort actions here decide the saved role
			 * order.
			 */
			public void update() {
				if(NormalUser.this.manager == null) {
					return;
				}
				rightPane.update();
			    NormalUser.this.manager.clearRoles();
			    for(int i = 0; i < roleModel.size(); i++) {
			        Role role = (Role)roleModel.get(i);
			        NormalUser.this.manager.addRole(role);
			    }
		    }
			
			/**
			 * Writes the detail fields back into the role shown until now, then shows the newly
			 * selected one; a null selection leaves the fields showing the old role.
			 */
			public void refreshRole() {
				rightPane.update();
				rightPane.populate((Role)roleList.getSelectedValue());
			}
			
			/**
			 * Shows one role's name and description for editing and, read-only, the persons that
			 * hold it.
			 */
			class UserInRole extends BasicPane {
				private JTextField nameText;
				private JTextArea description;
				
				private JList userList;
				
				private DefaultListModel userModel;
				
				/**
				 * The role whose fields are on screen; update writes into this object, which is
				 * the same one held in the role list.
				 */
				private Role role;
				
				public UserInRole() {
					initComponent();
				}
				
				public void initComponent() {
					setLayout(new BorderLayout());
					
					nameText = new JTextField();
					description = new JTextArea(2, 1);
					userModel = new DefaultListModel();
					userList = new JList(userModel);
					Component[][] comp = new Component[][] {
							{new JLabel(Inter.getLocText("FRFont-Family") + ":"), nameText},
							{new JLabel(Inter.getLocText("User") + ":"), new JScrollPane(userList)},
							{new JLabel(Inter.getLocText("WF-Description") + ":"), new JScrollPane(description)}
					};
					double[] row = new double[]{-2.0, -2.0, -2.0};
					double[] col = new double[]{-2.0, -1.0};
					JPanel panel = TableLayouts.createTableLayoutPane(comp, row, col);
					add(panel);
					
				}
				
				/**
				 * A null role leaves the fields as they are. Members are looked up from the
				 * manager, so they reflect person roles as last written back by the user tab.
				 */
				public void populate(Role role) {
					if(role == null) {
						return;
					}
					this.role = role;					
					description.setText(role.getDescription());
					nameText.setText(role.getName());
					if(NormalUser.this.manager != null) {
						Person[] persons = NormalUser.this.manager.getPersonWithRole(role);
						userModel.clear();
						for(int i = 0; i < persons.length; i++) {
							userModel.addElement(persons[i]);
						}
						userList.validate();
					}					
				}
				
				/**
				 * Writes name and description straight into the role object, so the list shows the
				 * new name at its next repaint.
				 */
				public void update() {
					if(this.role == null) {
				    	return;
				    }
				    this.role.setDescription(description.getText());
				    this.role.setName(nameText.getText());
				}
			}	
					//渲染层
			
			ListCellRenderer renderList = new DefaultListCellRenderer() {
				
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if(value instanceof Role) {
						setText(((Role)value).getName());
						setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/use.png"));

					}
					return this;
				}
			};
			
			ListCellRenderer renderer = new DefaultListCellRenderer() {
				
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if(value instanceof Role) {
						setText(((Role)value).getName());
					}
					return this;
				}
			};
			
					//排序插件
			class SortRole extends UpdateAction{
				public SortRole() {
					this.setName(Inter.getLocText("Sort"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/sortAsc.png"));
				}

				/**
				 * Sorts all roles by name and then selects the same index, not the same role; for
				 * example [c, a, b] with index 0 selected becomes [a, b, c] with a selected.
				 * Nothing happens while no role is selected.
				 */
				public void actionPerformed(ActionEvent e) {					
					if(RolePane.this.roleList.getSelectedIndex() < 0) {
						return;
					}
					int index = RolePane.this.roleList.getSelectedIndex();
					Role[] roles = new Role[RolePane.this.roleModel.size()];
					for(int i = 0; i < RolePane.this.roleModel.size(); i++) {
						roles[i] = (Role)RolePane.this.roleModel.get(i);
					}
					Arrays.sort(roles, new Comparator<Role>(){

						public int compare(Role o1, Role o2) {
							return ComparatorUtils.compare(o1.getName(), o2.getName());
						}
						
					});
					for(int i = 0; i < RolePane.this.roleModel.size(); i++) {
						RolePane.this.roleModel.set(i, roles[i]);
					}
					RolePane.this.roleList.validate();
					RolePane.this.roleList.setSelectedIndex(index);
				}
			}
			class DownRole extends UpdateAction {
				
				public DownRole() {
					this.setName(Inter.getLocText("Utils-Move_Down"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
				}				
			
				public void actionPerformed(ActionEvent e) {
					
					// Returns when nothing is selected or the last row is; for example size 3 with
					// row 2 selected gives 3 < 4.
					if(RolePane.this.roleList.getSelectedIndex() < 0 || (RolePane.this.roleModel.size() < RolePane.this.roleList.getSelectedIndex() + 2)) {
						return;
					}
					int next = RolePane.this.roleList.getSelectedIndex() + 1;
					int index = RolePane.this.roleList.getSelectedIndex();
					// Swaps the selected role with the next one in place and moves the selection
					// with it, so the same role stays selected.
					Object obj = RolePane.this.roleModel.get(next);
					RolePane.this.roleModel.set(next, RolePane.this.roleList.getSelectedValue());
					RolePane.this.roleModel.set(index, obj);
					
					RolePane.this.roleList.validate();
					RolePane.this.roleList.setSelectedIndex(next);
					
				}
			}	
			
			class UpRole extends UpdateAction {
				
				public UpRole() {
					this.setName(Inter.getLocText("Utils-Move_Up"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
				}				
			
				public void actionPerformed(ActionEvent e) {
					// Returns when nothing is selected or the first row is, since there is no row
					// above to swap with.
					if((RolePane.this.roleList.getSelectedIndex() < 1) || (RolePane.this.roleModel.size() < 2)) {
						return;
					}
					int before = RolePane.this.roleList.getSelectedIndex() - 1;
					int index = RolePane.this.roleList.getSelectedIndex();
					// Swaps with the previous role and moves the selection up with it.
					Object obj = RolePane.this.roleModel.get(before);
					RolePane.this.roleModel.set(before, RolePane.this.roleList.getSelectedValue());
					RolePane.this.roleModel.set(index, obj);
					
					RolePane.this.roleList.validate();
					RolePane.this.roleList.setSelectedIndex(before);
					
				}
			}	
			
			class RemoveRole extends UpdateAction {
				
				public RemoveRole() {
					this.setName(Inter.getLocText("Remove"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/remove.png"));
				}
			
				public void actionPerformed(ActionEvent e) {
					if(RolePane.this.roleList.getSelectedIndex() < 0) {
						return;
					}
					// Removing needs OK in the confirmation; any other answer, closing the dialog
					// included, leaves the list unchanged.
					int ret = JOptionPane.showConfirmDialog(OrgUserPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
					if(ret != JOptionPane.OK_OPTION) {
						return;
					}
					int index = RolePane.this.roleList.getSelectedIndex();
					RolePane.this.roleModel.remove(index);
					
					// Selects the row above the removed one, or the new first row when the first
					// was removed; for example removing index 2 selects index 1.
					int selectedIndex = index > 0 ? index - 1 : 0;
					RolePane.this.roleList.setSelectedIndex(selectedIndex);
				}
			}	
			
			class AddRole extends UpdateAction {
				
				public AddRole() {
					this.setName(Inter.getLocText("Add"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/addPopup.png"));
				}
			
				public void actionPerformed(ActionEvent e) {
					
					List<String> nameList = new ArrayList<String>();
				    for(int i = 0; i < RolePane.this.roleModel.size(); i++) {
				    	nameList.add(((Role)RolePane.this.roleModel.get(i)).getName());
				    }
				    // The prompt gets the names already listed so a duplicate role name can be
				    // refused; null or blank input cancels.
				    String name = GUICoreUtils.popupInputNewName(SwingUtilities.getWindowAncestor(OrgUserPane.this), nameList);
				    if(name == null || name.trim().length() == 0) {
				    	return;
				    }
					// The new role lives only in the list until RolePane.update copies the list
					// into the manager.
					Role newRole = PrivilegeFactory.newInstance().createRole();
					newRole.setName(name);
					roleModel.addElement(newRole);
					
					RolePane.this.roleList.validate();
					// Selecting the new last row shows it in the detail pane through refreshRole.
					RolePane.this.roleList.setSelectedIndex(RolePane.this.roleModel.getSize() - 1);
					
				}
			}
		}
		
		/**
		 * Shows the organization tree on the left, with add, rename, remove and move actions, and
		 * the selected org's details and persons on the right.
		 */
		public class UserPane extends BasicPane {
			
			private JSplitPane mainPane;
			private JTree orgTree;
			private UserIM user;
	
			
			private AddTreeNode add;
			private RenameTreeNode rename;
			private RemoveTreeNode remove;
			private UpTreeNode up;
			private DownTreeNode down;

					//树选择
			TreeSelectionListener select = new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent e) {
					if(orgTree.getSelectionPath() == null) {
						return;
					}
					// Selections ending at the hidden root are ignored, since it holds no Org.
					ExpandMutableTreeNode node = (ExpandMutableTreeNode)orgTree.getSelectionPath().getLastPathComponent();
					if(node == orgTree.getModel().getRoot()) {
						return;
					}
			    	// Must come before populate, since UserIM.update writes into the org shown
			    	// until now and populate replaces that org.
			    	user.update();
			        Org currentOrg = (Org)node.getUserObject();			        
			        user.populate(currentOrg);
				}
			};
			

			/**
			 * Keeps each node's expanded flag as on screen, so expandCurrentTreeNode opens the same
			 * branches again after a reload.
			 */
			TreeExpansionListener expand = new TreeExpansionListener() {
				
				public void treeCollapsed(TreeExpansionEvent event) {	
					TreePath tp = event.getPath();	
					if(tp == null){
						return;
					}
					ExpandMutableTreeNode tree = ((ExpandMutableTreeNode)tp.getLastPathComponent());	
					tree.setExpanded(false);
					
				}
				
				public void treeExpanded(TreeExpansionEvent event) {
					TreePath tp = event.getPath();	
					if(tp == null){
						return;						
					}
					ExpandMutableTreeNode tree = ((ExpandMutableTreeNode)tp.getLastPathComponent());	
					tree.setExpanded(true);
					
				}
			};
					
			public UserPane() {
				initComponent();
			}
			
			public void initComponent() {
				setLayout(new BorderLayout());
				
				/*左侧*/
				JPanel leftPane = new JPanel(new BorderLayout());
				
				// The root holds a placeholder string and is hidden; organizations hang below it,
				// and the renderer draws its direct children differently.
				orgTree = new JTree(new DefaultTreeModel(new ExpandMutableTreeNode("^ ^")));
				orgTree.setRootVisible(false);
				orgTree.setShowsRootHandles(true);
				orgTree.setCellRenderer(render);
				orgTree.addTreeSelectionListener(select);
				orgTree.addTreeExpansionListener(expand);
				
				leftPane.add(new JScrollPane(orgTree), BorderLayout.CENTER);
				
				ToolBarDef toolBarDef = new ToolBarDef();
				add = new AddTreeNode();
				rename = new RenameTreeNode();
				remove = new RemoveTreeNode();
				up = new UpTreeNode();
				down = new DownTreeNode();
			
				toolBarDef.addShortCut(add);
				toolBarDef.addShortCut(rename);
				toolBarDef.addShortCut(remove);
				toolBarDef.addShortCut(up);
				toolBarDef.addShortCut(down);
				
				JToolBar toolbar = ToolBarDef.createJToolBar();
				toolBarDef.updateToolBar(toolbar);
				
				leftPane.add(toolbar, BorderLayout.NORTH);
				
				user = new UserIM();
				mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, user);

				mainPane.setDividerLocation(leftPane.getMinimumSize().width);
				
				add(mainPane);
				
				
			}
			
			/**
			 * Takes the root org from the manager, or builds a default one when there is no
			 * manager, fills the tree from it, and selects the first node under the hidden root to
			 * show its details.
			 */
			public void populate() {
				Org rootOrganization = null;
			    if(NormalUser.this.manager == null) {
			    	rootOrganization = new DefaultOrg();
			    	rootOrganization.setName("RootOrganization");
			    	rootOrganization.setDescription("根节点");
			    	rootOrganization.setID("00001");
			    } else {
			        rootOrganization =NormalUser.this.manager.getOrg();	
			    }
			    PrivilegeHelper.populateOrganizationToTree(rootOrganization, this.orgTree);
			    
			    orgTree.validate();
			    orgTree.repaint();
			    
			    // Relies on the filled tree having at least one node under the hidden root and
			    // takes the first of them.
			    ExpandMutableTreeNode firstNode = (ExpandMutableTreeNode)(((ExpandMutableTreeNode)this.orgTree.getModel().getRoot()).getChildAt(0));			
				// Setting the selection also fires the select listener; the block below then shows
				// the same org directly.
				orgTree.setSelectionPath(GUICoreUtils.getTreePath(firstNode));
			    ExpandMutableTreeNode node = (ExpandMutableTreeNode)orgTree.getSelectionPath().getLastPathComponent();			    
			    if(node.getUserObject() instanceof Org) {
			        Org currentOrg = (Org)node.getUserObject();			
			        user.populate(currentOrg);	
			    }	
			    
			}
			
			/**
			 * The hierarchy is rebuilt from the tree's current nodes, so adds, moves and removals
			 * in the tree are what gets saved; the shown org's details and persons are written
			 * afterwards.
			 */
			public void update() {
				Org rootOrganization = PrivilegeHelper.constructOrganizationFromTree(this.orgTree);
				if(NormalUser.this.manager == null) {
					return;
				}
				NormalUser.this.manager.setOrg(rootOrganization);
			    user.update();
			}
			public void checkButton() {
			}
			
			/**
			 * Shows one organization's id, name and description and its persons, with a login and
			 * role pane for the selected person.
			 */
			public class UserIM extends BasicPane {
				private JTextField id;
				private JTextField name;
				private JTextArea describe;
				
				private JList userList;
				private DefaultListModel listModel;
				
				private AddUser add;
				private RemoveUser remove;
				private UpUser up;
				private DownUser down;
				private SortUser sort;

			
				private RoleSelectPane imPane;	

				
				/**
				 * Persons of the org as loaded by populate; update removes all of them from the
				 * manager before adding the list's current contents, so persons removed from the
				 * list drop out of the manager.
				 */
				private Person[] oldPerson;
				/**
				 * The org on screen; update writes into it and returns early while it is null.
				 */
				private Org org;
				
				ListCellRenderer renderList = new DefaultListCellRenderer() {
					
					public Component getListCellRendererComponent(JList list, Object value, int index,
							boolean isSelected, boolean cellHasFocus) {
						super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
						if(value instanceof Person) {
							// Persons are listed by real name, which is also the name checked for
							// duplicates when adding.
							setText(((Person)value).getRealName());
							setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/role.png"));
						}
						return this;
					}
				};
							
				public UserIM() {
					initComponent();
				}
				
				public void initComponent() {
					setLayout(new BorderLayout());
					JPanel bcPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
					//top
					bcPane.add(new JLabel(" " + Inter.getLocText("M_Insert-Serial_Number") + ":"));
					id = new JTextField();
					id.setPreferredSize(new Dimension(140, 23));
					bcPane.add(id);
				
					bcPane.add(new JLabel("  " + Inter.getLocText("FRFont-Family") + ":"));
					name = new JTextField(16);
					// Read-only here; the org name is changed through the tree's rename action
					// instead.
					name.setEditable(false);
					bcPane.add(name);
					
					JPanel descriptPane = new JPanel(new BorderLayout());
					descriptPane.add(new JLabel("  " + Inter.getLocText("WF-Description") + ":"), BorderLayout.WEST);
					
					describe = new JTextArea(4, 2);
					descriptPane.add(new JScrollPane(describe));
					
					JPanel topPane = new JPanel(new BorderLayout());
					topPane.add(bcPane, BorderLayout.NORTH);
					topPane.add(descriptPane, BorderLayout.SOUTH);
					add(topPane, BorderLayout.NORTH);
					
					//left_center
					JPanel leftPane = new JPanel(new BorderLayout());
					userList = new JList();			
					listModel = new DefaultListModel();
					userList.setModel(listModel);

					userList.setCellRenderer(renderList);
					userList.addListSelectionListener(new ListSelectionListener() {
						
						public void valueChanged(ListSelectionEvent e) {
							UserIM.this.refreshRoleList();
						}
					});
					leftPane.add(new JScrollPane(userList), BorderLayout.CENTER);
				
					ToolBarDef toolBarDef = new ToolBarDef();
					add = new AddUser();
					remove = new RemoveUser();
					up = new UpUser();
					down = new DownUser();
					sort = new SortUser();
				
					toolBarDef.addShortCut(add);
					toolBarDef.addShortCut(remove);
					toolBarDef.addShortCut(up);
					toolBarDef.addShortCut(down);
					toolBarDef.addShortCut(sort);
					
					JToolBar toolbar = ToolBarDef.createJToolBar();
					toolBarDef.updateToolBar(toolbar);
					leftPane.add(toolbar, BorderLayout.NORTH);	
					
					//right
					imPane = new RoleSelectPane();

					final JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, imPane);
					jsp.setDividerLocation(leftPane.getMinimumSize().width + 10);
					jsp.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("User")));
					add(jsp);
					this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Organization")));
				}							
				
				/**
				 * Does nothing without an org or a manager. Persons are looked up through the
				 * manager by org, the first is selected and the person pane shows it.
				 */
				public void populate(Org o) {
					if(o == null || NormalUser.this.manager == null) {
						return;
					}
					listModel.clear();
					this.org = o;
					id.setText(o.getID());
					name.setText(o.getName());
					describe.setText(o.getDescription());
					
				    Person[] persons = NormalUser.this.manager.getPersonWithOrg(o);
					oldPerson = persons;
					for(int i = 0; i < persons.length; i++) {
						listModel.addElement(persons[i]);
					}
					//冲刷userList
					userList.repaint();
					
					// Selecting fires refreshRoleList, which already fills imPane; the explicit
					// populate below shows the same person again.
					if(listModel.size() > 0) {
						userList.setSelectedIndex(0);
					}					
					
					if(this.userList.getSelectedValue() instanceof Person) {
						this.imPane.populate((Person)this.userList.getSelectedValue());
					}
				}
				
				/**
				 * Writes the org fields, removes the old persons, flushes the person pane, then
				 * re-adds every listed person tagged with the id field's value, so editing the id
				 * moves all the org's persons to the new id.
				 */
				public void update() {		
					
					if(this.org == null) {
				    	return;
				    }
				    this.org.setDescription(describe.getText());
				    org.setID(id.getText());
				    org.setName(name.getText());
				    if(oldPerson != null) {
				        for(int i = 0; i < oldPerson.length; i++) {
					        NormalUser.this.manager.removePerson(oldPerson[i]);
					    }
				    }	 
				    // Runs before the persons are re-added, so the selected person's name,
				    // password and roles are current when it goes back into the manager.
				    imPane.update();
					for(int i = 0; i < listModel.size(); i++) {
						((Person)listModel.get(i)).setOrgID(id.getText());
						NormalUser.this.manager.addPerson((Person)listModel.get(i));
					}
				}
				
				/**
				 * Saves the person shown until now, then shows the new selection; with an empty
				 * list the pane is cleared instead.
				 */
				public void refreshRoleList() {
					this.imPane.update();
					if(listModel.size() < 1) {
						this.imPane.populate();
					}
					
					if(this.userList.getSelectedValue() instanceof Person) {
						this.imPane.populate((Person)this.userList.getSelectedValue());					
					}	
				}
				
				// 角色RoleList
				class RoleSelectPane extends BasicPane {
					
					/**
					 * Check list of every role in the manager; a person's roles are taken from the
					 * selected entries.
					 */
					private CheckBoxList roleList;
					private DefaultListModel roleModel;
					
					private JButton imbutton;	
					private JTextField userName;
					private JPasswordField pass;
					private JPasswordField firePass;

					
					/**
					 * The person shown; update returns early while it is null, and the no-argument
					 * populate sets it to null.
					 */
					private Person person;
					
					public RoleSelectPane() {
						initComponent();
					}
					
					public void initComponent() {
						setLayout(new BorderLayout());
						setBorder(BorderFactory.createTitledBorder(Inter.getLocText("User_Information")));
						//用户人员信息
						
						//username
						JPanel userNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
						userNamePanel.add(new JLabel(Inter.getLocText("Registration-User_Name") + ":"));
						userName = new JTextField(24);
						userNamePanel.add(userName);
						
						//password
						JPanel passPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
						pass = new JPasswordField();
						firePass = new JPasswordField();
						passPane.add(new JLabel(" " + Inter.getLocText("Password") + ":"));
						pass.setPreferredSize(new Dimension(140, 23));
						passPane.add(pass);
						
						JPanel userPane = new JPanel(new BorderLayout());
						userPane.add(userNamePanel, BorderLayout.NORTH);
						userPane.add(passPane);
						
						add(userPane, BorderLayout.NORTH);
						
						//role list
						roleList = new CheckBoxList(initRole());
						roleModel = new DefaultListModel();
						roleList.setModel(roleModel);
						JScrollPane listPane = new JScrollPane(roleList);
						listPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Choose_Role_Create")));
						add(listPane, BorderLayout.CENTER);
						
						imbutton = new JButton(Inter.getLocText("User_Information"));
						JButton roleButton = new JButton(Inter.getLocText("Set_Role"));
						JPanel blank = new JPanel(new FlowLayout());
						blank.add(roleButton);
						add(blank, BorderLayout.SOUTH);
						
						/* 触发事件 */
						imbutton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {

							}							
						});
						roleButton.addActionListener(new ActionListener() {

							public void actionPerformed(ActionEvent e) {
								// Switches the enclosing tabs to the role tab, whose change
								// listener first writes the user tab back into the manager.
								tabbedPane.setSelectedIndex(1);	
							}
						});
						
					}
					
					/*角色初始化*/
					public Role[] initRole() {
						Role[] roles = null;
						if(roles == null) {
							roles = new Role[100];
						}
						return roles;
					}
					
					/**
					 * Clears the fields and forgets the person, so a later update writes nothing.
					 */
					public void populate() {
						userName.setText("");
						pass.setText(null);
						roleModel.clear();
					
						person = null;
					}
					
					/**
					 * Fills name and password, lists every role in the manager, clears all checks
					 * and then checks each role whose name matches one of the person's role names.
					 */
					public void populate(Person person) {

						if(person == null) {
							return;
						}
						this.person = person;	
												
						userName.setText(person.getName());
						pass.setText(person.getPassword());
								
						roleModel.clear();
						if(NormalUser.this.manager != null) {
							for(int i = 0; i < NormalUser.this.manager.getRoleCount(); i++) {
								roleModel.addElement(NormalUser.this.manager.getRole(i));
							}
						}						
						
						roleList.validate();
						roleList.repaint();
						this.repaint();
						
						String[] roles = new String[person.getRoleNameCount()];
						for(int i = 0; i < person.getRoleNameCount(); i++) {
							roles[i] = person.getRoleName(i);
						}
						
						roleList.setSelected(false);
						if(roles == null || roles.length == 0) {
							return;
						}
						int size = roleModel.getSize();
						for(int i = 0; i < size; i++) {
							Role role = (Role)roleModel.getElementAt(i);
							for(int j = 0; j < roles.length; j++) {
								// Names are compared, not objects, so a role renamed since the
								// person's roles were last written is left unchecked.
								if(ComparatorUtils.equals(role.getName(), roles[j])) {
									roleList.setSelected(i, true);
									break;
								}
							}
						}
						roleList.repaint();
					}
					
					/**
					 * The password is replaced only when the field is non-empty, so leaving it
					 * blank keeps the stored one; the role names are replaced by the names of the
					 * selected roles.
					 */
					public void update() {
						if(this.person == null) {
							return;
						}
						this.person.setName(userName.getText());
						
						if(pass.getPassword() != null
								&& pass.getPassword().length > 0) {
							char[] password = pass.getPassword();
							StringBuffer sb = new StringBuffer();
							sb.append(password);
							this.person.setPassword(sb.toString());
						}
						Object[] roles = roleList.getSelectedValues();
						person.clearAllRoleNames();
						for(int i = 0; i < roles.length; i++) {
							person.addRoleName(((Role)roles[i]).getName());
						}
					}
				}
				
				class SortUser extends UpdateAction {
					
					public SortUser() {
						this.setName(Inter.getLocText("Sort"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/sortAsc.png"));
					}
					
					/**
					 * Sorts by real name and keeps the selected index, not the selected person;
					 * for example [c, a] with c selected at 0 becomes [a, c] with a selected.
					 */
					public void actionPerformed(ActionEvent e) {
						if(UserIM.this.userList.getSelectedIndex() < 0) {
							return;
						}
						int index = UserIM.this.userList.getSelectedIndex();
						Person[] persons = new Person[UserIM.this.listModel.size()];
						for(int i = 0; i < UserIM.this.listModel.size(); i++) {
							persons[i] = (Person)(UserIM.this.listModel.get(i));
						}
						Arrays.sort(persons, new Comparator<Person>(){

							public int compare(Person o1, Person o2) {
								return ComparatorUtils.compare(o1.getRealName(), o2.getRealName());
							}
						});
						for(int i = 0; i < UserIM.this.listModel.size(); i++) {
							UserIM.this.listModel.set(i, persons[i]);
						}
						UserIM.this.userList.validate();
						UserIM.this.userList.setSelectedIndex(index);
					}	
				}
				
				class DownUser extends UpdateAction {
					
					public DownUser() {
						this.setName(Inter.getLocText("Utils-Move_Down"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
					}				
				
					public void actionPerformed(ActionEvent e) {
						
						// Returns when nothing is selected or the last row is; otherwise the
						// selected person swaps with the next and stays selected.
						if(UserIM.this.userList.getSelectedIndex() < 0 || (UserIM.this.listModel.size() < UserIM.this.userList.getSelectedIndex() + 2)) {
							return;
						}
						int next = UserIM.this.userList.getSelectedIndex() + 1;
						int index = UserIM.this.userList.getSelectedIndex();
						Object obj = UserIM.this.listModel.get(next);
						UserIM.this.listModel.set(next, UserIM.this.userList.getSelectedValue());
						UserIM.this.listModel.set(index, obj);
						
						UserIM.this.userList.validate();
						UserIM.this.userList.setSelectedIndex(next);
						
					}
				}
				
				class UpUser extends UpdateAction {
					
					public UpUser() {
						this.setName(Inter.getLocText("Utils-Move_Up"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
					}				
				
					public void actionPerformed(ActionEvent e) {
						// Returns when nothing is selected or the first row is; otherwise the
						// selected person swaps with the previous and stays selected.
						if((UserIM.this.userList.getSelectedIndex() < 1) || (UserIM.this.listModel.size() < 2)) {
							return;
						}
						int before = UserIM.this.userList.getSelectedIndex() - 1;
						int index = UserIM.this.userList.getSelectedIndex();
						Object obj = UserIM.this.listModel.get(before);
						UserIM.this.listModel.set(before, UserIM.this.userList.getSelectedValue());
						UserIM.this.listModel.set(index, obj);
						
						UserIM.this.userList.validate();
						UserIM.this.userList.setSelectedIndex(before);

					}
				}	
				
				class RemoveUser extends UpdateAction {
					
					public RemoveUser() {
						this.setName(Inter.getLocText("Remove"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/remove.png"));
					}
				
					public void actionPerformed(ActionEvent e) {
						if(UserIM.this.userList.getSelectedIndex() < 0) {
							return;
						}
						// Removing needs OK in the confirmation; any other answer leaves the list
						// unchanged.
						int ret = JOptionPane.showConfirmDialog(OrgUserPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
						if(ret != JOptionPane.OK_OPTION) {
							return;
						}
						int index = UserIM.this.userList.getSelectedIndex();
						UserIM.this.listModel.remove(index);
						UserIM.this.userList.validate();
						
						// Selects the row above the removed one, or the new first row; for example
						// removing index 0 from three rows selects the old second row at index 0.
						int selectedIndex = index > 0 ? index - 1 : 0;
						UserIM.this.userList.setSelectedIndex(selectedIndex);
					}
				}	
				
				class AddUser extends UpdateAction {
					
					public AddUser() {
						this.setName(Inter.getLocText("Add"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/addPopup.png"));
					}
				
					public void actionPerformed(ActionEvent e) {
						
						List<String> nameList = new ArrayList<String>();
					    for(int i = 0; i < UserIM.this.listModel.size(); i++) {
					    	nameList.add(((Person)UserIM.this.listModel.get(i)).getRealName());
					    }
					    // The prompt gets the real names listed for this org so a duplicate in the
					    // list is refused; null or blank input cancels.
					    String name = GUICoreUtils.popupInputNewName(SwingUtilities.getWindowAncestor(OrgUserPane.this), nameList);
					    if(name == null || name.trim().length() == 0) {
					    	return;
					    }
					    /*添加用户时判断是否与已有用户名相同*/
					    if(NormalUser.this.manager != null) {
					    	for( int i = 0 ; i < NormalUser.this.manager.getPersonCount(); i++) {
					    		if(name.equals(NormalUser.this.manager.getPerson(i).getRealName())) {
					    			JOptionPane.showMessageDialog(OrgUserPane.this, Inter.getLocText("This_Name_Has_Exsit")  + "!");
					    			return;
					    		}
					    	}
					    }
					    
						// The new person is only in the list until UserIM.update adds it to the
						// manager under the org's id.
						Person newPerson = PrivilegeFactory.newInstance().createUser();
						newPerson.setRealName(name);
						UserIM.this.listModel.addElement(newPerson);
						
						UserIM.this.userList.validate();
						UserIM.this.userList.setSelectedIndex(UserIM.this.listModel.getSize() - 1);
						
					}
				}

			}	
			
			public class DownTreeNode extends UpdateAction{
				public DownTreeNode() {
					this.setName(Inter.getLocText("Utils-Move_Down"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
				}
				public void actionPerformed(ActionEvent e) {
					// Works on a single selected node only.
					if((orgTree.getSelectionPath() == null) || (orgTree.getSelectionPaths().length > 1)) {
						return;
					}
					
					ExpandMutableTreeNode cNode = (ExpandMutableTreeNode)orgTree.getSelectionPath().getLastPathComponent();
					ExpandMutableTreeNode pNode = (ExpandMutableTreeNode)cNode.getParent();
					
					// The last child has no next sibling and stays in place.
					if(pNode.getChildAfter(cNode) == null) {
						return;
					}
				
				    int index = pNode.getIndex(cNode);
				    ExpandMutableTreeNode after = (ExpandMutableTreeNode)pNode.getChildAfter(cNode);
				 
					// Both nodes are removed and reinserted at index, cNode first and the sibling
					// after it; for example with cNode at 2, the sibling lands at 2 and pushes
					// cNode to 3.
					pNode.remove(after);
					pNode.remove(cNode);
					
					pNode.insert(cNode, index);
					pNode.insert(after, index);
					
					((DefaultTreeModel)orgTree.getModel()).reload();
					
					// The full reload collapses the tree, so the parent is marked expanded and the
					// stored expansion flags are replayed before the moved node is selected again.
					pNode.setExpanded(true);								
					if(pNode.isExpanded()) {
						pNode.expandCurrentTreeNode(orgTree);
					}						
					
					orgTree.setSelectionPath(GUICoreUtils.getTreePath((cNode)));
					
				}
			}
				
			public class UpTreeNode extends UpdateAction{
				public UpTreeNode() {
					this.setName(Inter.getLocText("Utils-Move_Up"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
				}
				public void actionPerformed(ActionEvent e) {
					if((orgTree.getSelectionPath() == null) || (orgTree.getSelectionPaths().length > 1)) {
						return;
					}
					
					ExpandMutableTreeNode cNode = (ExpandMutableTreeNode)orgTree.getSelectionPath().getLastPathComponent();
					ExpandMutableTreeNode pNode = (ExpandMutableTreeNode)cNode.getParent();
					
					// The first child has no previous sibling and stays in place.
					if(pNode.getChildBefore(cNode) == null) {
						return;
					}
				
				    int index = pNode.getIndex(cNode);
				    ExpandMutableTreeNode before = (ExpandMutableTreeNode)pNode.getChildBefore(cNode);
				 
					pNode.remove(before);
					pNode.remove(cNode);
					
					// With cNode at 2, the previous sibling is reinserted at 1 and then cNode at
					// 1, pushing the sibling to 2.
					pNode.insert(before, index - 1);
					pNode.insert(cNode, index -1);
					
					((DefaultTreeModel)orgTree.getModel()).reload();
					
					pNode.setExpanded(true);								
					if(pNode.isExpanded()) {
						pNode.expandCurrentTreeNode(orgTree);
					}						
					
					orgTree.setSelectionPath(GUICoreUtils.getTreePath((cNode)));
					
				}
			}
			
			public class RemoveTreeNode extends UpdateAction {
					
					public RemoveTreeNode() {
						this.setName(Inter.getLocText("Remove"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/remove.png"));
					}
				
					public void actionPerformed(ActionEvent e) {
						
						// Several nodes may be selected; all of them are removed after one
						// confirmation.
						if((orgTree.getSelectionPaths() == null) ||  (orgTree.getSelectionPaths().length < 1)) {
							return;
						}
						
						TreePath[] tps = orgTree.getSelectionPaths();
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)tps[0].getLastPathComponent();
						
						DefaultTreeModel model = (DefaultTreeModel)orgTree.getModel();
						
						ExpandMutableTreeNode root = (ExpandMutableTreeNode)model.getRoot();
						
						ExpandMutableTreeNode pNode = (ExpandMutableTreeNode)node.getParent();
					      
						// The root check looks at the first selected node: a node directly under
						// the hidden root is refused with a message.
						if(pNode == root) {
							JOptionPane.showMessageDialog(OrgUserPane.this, Inter.getLocText("Root_Path_Cannot_Remove") + "!");
							return;
						}
						
						int ret = JOptionPane.showConfirmDialog(OrgUserPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
						if(ret != JOptionPane.OK_OPTION) {
							return;
						}
						// Each selected node is detached from its own parent; the Org objects
						// change only when UserPane.update rebuilds the hierarchy from the tree.
						for(int i = 0; i < tps.length; i++) {
							ExpandMutableTreeNode curNode = (ExpandMutableTreeNode)tps[i].getLastPathComponent();
							ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode)curNode.getParent();
							parentNode.remove(curNode);
						}
						
						model.reload();
						// Selection moves to the first selected node's parent, which fires the
						// select listener.
						orgTree.setSelectionPath(GUICoreUtils.getTreePath(pNode));
						
				
					 }
				}
				
						
			
			public class RenameTreeNode extends UpdateAction {
					
					public RenameTreeNode() {
						this.setName(Inter.getLocText("Rename"));
						this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
					}
				
					/**
					 * Sibling names, excluding the node's own, are passed to the prompt so the new
					 * name is unique among siblings. The details pane is written back, the Org is
					 * renamed in place and the details pane is refreshed.
					 */
					public void actionPerformed(ActionEvent e) {
						if((orgTree.getSelectionPath() == null) ||  (orgTree.getSelectionPaths().length > 1)) {
							return;
						}
						
						TreePath tp = orgTree.getSelectionPath();
						ExpandMutableTreeNode node = (ExpandMutableTreeNode)tp.getLastPathComponent();
						
						Org org = (Org)node.getUserObject();
						
						ExpandMutableTreeNode parent = (ExpandMutableTreeNode)tp.getParentPath().getLastPathComponent();
						
						List<String> nameList = new ArrayList<String>();
						
						for(int i = 0; i < parent.getChildCount(); i++) {
							ExpandMutableTreeNode o = (ExpandMutableTreeNode)parent.getChildAt(i);
							if(o == ((ExpandMutableTreeNode)tp.getLastPathComponent())) {
								continue;
							}
							Object obj = o.getUserObject();
							if(obj instanceof Org) {
								nameList.add(((Org)obj).getName());
							}
						}
					    String name = GUICoreUtils.popupInputNewName(SwingUtilities.getWindowAncestor(OrgUserPane.this), nameList);
					    if(name == null || name.trim().length() == 0) {
					    	return;
				        }
					    // Flushes the shown org's edits before the rename; the repopulate
					    // afterwards shows the new name in the details pane.
					    user.update();
					    org.setName(name);
					    
					    user.populate(org);
						
						((DefaultTreeModel)orgTree.getModel()).reload(node);
						
						orgTree.validate();
						
					}
				}
				
				
			
			public class AddTreeNode extends UpdateAction {
				
				public AddTreeNode() {
					this.setName(Inter.getLocText("Add"));
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/addPopup.png"));
				}
			
				/**
				 * The new org becomes a child of the selected node, so its name must differ from
				 * those of the selected node's children.
				 */
				public void actionPerformed(ActionEvent e) {
					// orgTree中选中节点为添加节点的父节点
					if(orgTree.getSelectionPath() == null) {
						return;
					}
					TreePath tp = orgTree.getSelectionPath();
					// The selected node becomes the parent of the new org.
					ExpandMutableTreeNode ttn = (ExpandMutableTreeNode)tp.getLastPathComponent();
					List<String> nameList = new ArrayList<String>();
					for(int i = 0; i < ttn.getChildCount(); i++) {
						ExpandMutableTreeNode o = (ExpandMutableTreeNode)ttn.getChildAt(i);
						if(o == ((ExpandMutableTreeNode)tp.getLastPathComponent())) {
							continue;
						}
						Object obj = o.getUserObject();
						if(obj instanceof Org) {
							nameList.add(((Org)obj).getName());
						}
					}
				    String name = GUICoreUtils.popupInputNewName(SwingUtilities.getWindowAncestor(OrgUserPane.this), nameList);
				    if(name == null || name.trim().length() == 0) {
				    	return;
				    }
					Org newOrg = PrivilegeFactory.newInstance().createOrganization();
					newOrg.setName(name);
					ExpandMutableTreeNode node = (ExpandMutableTreeNode)tp.getLastPathComponent();
					if(node == null) {
						return;
					}
					ExpandMutableTreeNode newchild = new ExpandMutableTreeNode(newOrg);
					// The new org is added as the last child of the selected node.
					node.add(newchild);
					
					((DefaultTreeModel)orgTree.getModel()).reload(node);
					
					node.setExpanded(true);
					if(node.isExpanded())	{
					    node.expandCurrentTreeNode(orgTree);
					}

					// Flushes the org shown until now; the selection change below then fires the
					// select listener, which shows the new org.
					user.update();
					
				    orgTree.setSelectionPath(GUICoreUtils.getTreePath(newchild));
				    
				    Org parentOrg = (Org)node.getUserObject();
				    // The new org is also attached to the parent Org object, not only to its tree
				    // node.
				    parentOrg.addChild(newOrg);
					
				}
			}
					//渲染层
			TreeCellRenderer render = new DefaultTreeCellRenderer() {
				
				public Component getTreeCellRendererComponent(JTree tree,
						Object value, boolean sel, boolean expanded,
						boolean leaf, int row, boolean hasFocus) {
					super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
					
					if(value instanceof TreeNode) {		
						Object vlObj = ((ExpandMutableTreeNode)value).getUserObject();		
						// Orgs whose parent node holds no Org, that is the ones directly under the
						// hidden root, are drawn in dark gray; every org shows its name and the
						// org icon.
						if(vlObj instanceof Org) {
							Org org = (Org)vlObj;
							ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode)((ExpandMutableTreeNode)value).getParent();
							if(!(parentNode.getUserObject() instanceof Org)) {
								setForeground(Color.DARK_GRAY);
							}
							setText(org.getName());
							setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/rtr.png"));
						}
					}
					return this;
				}
			};
		}	
	}

	
	/**
	 * Maps user and role fields onto server table data: a combo per table picks the table data,
	 * and column 1 of each table picks a column name of that data.
	 */
	public class DatabaseUser extends BasicPane{
		//用户节点: Name Password Lock Expire 四项
		private JComboBox userTableData;
		private JComboBox roleTableData;
		private FilterComboBox userName;
		private FilterComboBox roleName;
		private DefaultComboBoxModel dataModel;
		private DefaultTableModel userTableModel;
		private DefaultTableModel roleTableModel;
		private JTable userTable;
		private JTable roleTable;
		/**
		 * Column headers used by both tables: the label, the mapped field and whether it is
		 * required.
		 */
		private String[] userFields = {Inter.getLocText("User_Information"), Inter.getLocText("Corresponding_Fields"), Inter.getLocText("Is_Need")};
		private SingleCellEditor userCell;
		private SingleCellEditor roleCell;

		private List<String> tableNameList;
		
		public DatabaseUser () {
			JPanel rcPane = new JPanel(new GridLayout(1, 2));
			setLayout(new BorderLayout());
			//user节点表单
			final JPanel leftPane = new JPanel(new BorderLayout());
			userTableData = new JComboBox();
			dataModel = new DefaultComboBoxModel();
			userTableData.setModel(dataModel);
			initDataModel();
			
			userTableData.setRenderer(render);
			JButton button = new JButton(Inter.getLocText("Edit"));
			button.addActionListener(action);
			
			JPanel namePane = new JPanel(new BorderLayout());			
			namePane.add(new JLabel(Inter.getLocText("Choose_DS-Server_TableData")+":"), BorderLayout.WEST);
			namePane.add(userTableData);
			namePane.add(button, BorderLayout.EAST);
			leftPane.add(namePane, BorderLayout.NORTH);
			
			// Four rows, for username, password, locked and expired; only column 1, the mapped
			// field, is editable.
			userTableModel = new DefaultTableModel(userFields, 4) {
				public boolean isCellEditable(int row, int column) {
					if(column == 1) {						
						return true;
					}
					return false;
				}
			};
			
			userTable = new JTable();
			userTable.setModel(userTableModel);
			
			userName = new FilterComboBox();
			userCell = new SingleCellEditor(userTable);
			// Every row edits through the same combo, whose items nameListener refreshes from the
			// chosen table data.
			userCell.setEditorAt(0, new DefaultCellEditor(userName));
			userCell.setEditorAt(1, new DefaultCellEditor(userName));
			userCell.setEditorAt(2, new DefaultCellEditor(userName));
			userCell.setEditorAt(3, new DefaultCellEditor(userName));
			
			userTable.getColumnModel().getColumn(1).setCellEditor(userCell);
			userTableModel.setValueAt("UserName", 0, 0);
			userTableModel.setValueAt("UserPassword", 1, 0);
			userTableModel.setValueAt("Locked", 2, 0);
			userTableModel.setValueAt("Expired", 3, 0);
			
			userTableModel.setValueAt("Yes", 0, 2);
			userTableModel.setValueAt("Yes", 1, 2);
			userTableModel.setValueAt("No", 2, 2);
			userTableModel.setValueAt("No", 3, 2);
						
			// Changing the user table data reloads the column choices for the user table.
			userTableData.addActionListener(nameListener);
			leftPane.add(new JScrollPane(userTable));
			leftPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("User_Information")));
			rcPane.add(leftPane);
			
			//role节点表单
			final JPanel rightPane = new JPanel(new BorderLayout());
						
			roleTableData = new JComboBox();
			roleTableData.setModel(new DefaultComboBoxModel());
			initRoleModel();
			
			roleTableData.setRenderer(render);
			JButton roleButton = new JButton(Inter.getLocText("Edit"));
			roleButton.addActionListener(roleAction);
			JPanel namePanel = new JPanel(new BorderLayout());
			namePanel.add(new JLabel(Inter.getLocText("Choose_DS-Server_TableData") + ":"), BorderLayout.WEST);
			namePanel.add(roleTableData);
			namePanel.add(roleButton, BorderLayout.EAST);
			rightPane.add(namePanel, BorderLayout.NORTH);
			
			// Two rows, for username and role; only column 1 is editable.
			roleTableModel = new DefaultTableModel(userFields, 2) {
				public boolean isCellEditable(int row, int column) {
					if(column == 1) {						
						return true;
					}
					return false;
				}
			};
			
			roleTable = new JTable();
			roleTable.setModel(roleTableModel);
			
			roleName = new FilterComboBox();
			roleCell = new SingleCellEditor(roleTable);
			roleCell.setEditorAt(0, new DefaultCellEditor(roleName));
			roleCell.setEditorAt(1, new DefaultCellEditor(roleName));
			roleCell.setEditorAt(2, new DefaultCellEditor(roleName));
			roleCell.setEditorAt(3, new DefaultCellEditor(roleName));
			
			roleTable.getColumnModel().getColumn(1).setCellEditor(roleCell);
			roleTableModel.setValueAt("UserName", 0, 0);
			roleTableModel.setValueAt("UserRole", 1, 0);
			
			roleTableModel.setValueAt("Yes", 0, 2);
			roleTableModel.setValueAt("Yes", 1, 2);
			
			// Changing the role table data reloads the column choices for the role table.
			roleTableData.addActionListener(roleListener);
			// the fields of the data sets shown first, read once the card shows (not for every
			// opening of the dialog)
			addComponentListener(new ComponentAdapter() {
				public void componentShown(ComponentEvent e) {
					nameListener.actionPerformed(null);
					roleListener.actionPerformed(null);
				}
			});
			rightPane.add(new JScrollPane(roleTable));
			rightPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Role_Information")));
			rcPane.add(rightPane);
			
			add(rcPane);
			
			JButton apply = new JButton(Inter.getLocText("Apply"));
			apply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selects the database type in setType so update saves the database provider
					// first.
					setType.setSelectedIndex(1);
				}
			});
			JPanel buttonPane = new JPanel(new FlowLayout());
			buttonPane.add(apply);			
			add(buttonPane, BorderLayout.SOUTH);
		}
		
		/**
		 * Shows table data entries, which are NameObjects, by name.
		 */
		ListCellRenderer render = new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				if(value instanceof NameObject) {
					setText(((NameObject)value).getName());
				}
				return this;
			}			
		};
		
		/**
		 * Reloads the field choices from the columns of the table data just chosen, plus an empty
		 * entry for clearing a field.
		 */
		ActionListener nameListener = new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				userName.removeAllItems();
				
				Object obj = userTableData.getSelectedItem();
				List data = calculateFields(obj);
				data.add("");
				userName.setItemList(data);
			}
		};
		
		ActionListener roleListener =new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				roleName.removeAllItems();
				
				Object obj = roleTableData.getSelectedItem();
				List data = calculateFields(obj);
				data.add("");
				roleName.setItemList(data);
			}
		};
		
		ActionListener action = new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Opens the edit dialog for the chosen user table data, or for a new one when no
				// NameObject is chosen.
				Object obj = userTableData.getSelectedItem();
				editDialog(obj);
			}
		};
		
		ActionListener roleAction =new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				Object obj = roleTableData.getSelectedItem();
				editDialog(obj);
			}
		};
				
		public void initDataModel() {
			// Rebuilds the combo from the server's table data; setData also replaces
			// tableNameList.
			DefaultComboBoxModel model = (DefaultComboBoxModel)userTableData.getModel();
			model.removeAllElements();
			
			setData(model);
		}
		public void initRoleModel() {
			DefaultComboBoxModel model = (DefaultComboBoxModel)roleTableData.getModel();
			model.removeAllElements();
			
			setData(model);
		}
		
		/**
		 * Delegates every TableCellEditor call to one editor chosen per row: isCellEditable and
		 * shouldSelectCell pick the editor for the row, and the other methods use the one last
		 * picked. Rows with no editor set use a plain text field editor.
		 */
		class SingleCellEditor implements TableCellEditor {
			
			/**
			 * Maps a row index, boxed as Integer, to that row's editor.
			 */
			private Hashtable editors;           
		    private TableCellEditor editor;       
		    private TableCellEditor defaultEditor; 
		    private JTable table; 

		    public SingleCellEditor(JTable table) {
		    	this.table = table;
		        editors = new Hashtable();
		        defaultEditor = new DefaultCellEditor(new JTextField());
		    }

		    public void setEditorAt(int row, TableCellEditor editor) {
		    	this.editors.put(new Integer(row), editor);
		    }

			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column) {
				return this.editor.getTableCellEditorComponent(table, value, isSelected, row, column);
			}

			public Object getCellEditorValue() {
				return this.editor.getCellEditorValue();
			}

			public boolean stopCellEditing() {
				return this.editor.stopCellEditing();
			}

			public void cancelCellEditing() {
				this.editor.cancelCellEditing();
			}

			/**
			 * A mouse event picks the editor of the row under the mouse; a key or other event, like
			 * a null one, that of the anchor selection row.
			 */
			public boolean isCellEditable(EventObject anEvent) {
				selectEditor(anEvent instanceof MouseEvent ? (MouseEvent) anEvent : null);
				return this.editor.isCellEditable(anEvent);
			}

			public void addCellEditorListener(CellEditorListener l) {
				this.editor.addCellEditorListener(l);
			}

			public void removeCellEditorListener(CellEditorListener l) {
				this.editor.removeCellEditorListener(l);
			}

			public boolean shouldSelectCell(EventObject anEvent) {
				selectEditor(anEvent instanceof MouseEvent ? (MouseEvent) anEvent : null);
				return this.editor.shouldSelectCell(anEvent);
			}
			
			protected void selectEditor(MouseEvent e) {
	            int row;
	            if (e == null) {
	                row = table.getSelectionModel().getAnchorSelectionIndex();
	            } else {
	                row = table.rowAtPoint(e.getPoint());
	            }
	            // For example a click on row 2 of the user table gives the combo editor set for
	            // row 2; a row with no entry gets defaultEditor.
	            editor = (TableCellEditor) editors.get(new Integer(row));
	            if (editor == null) {
	                editor = defaultEditor;
	            }
	         }
		    
		}
		
		/**
		 * Reads every table data name from the datasource manager, sorts the names and adds one
		 * NameObject per name pairing it with its TableData. tableNameList is replaced on each
		 * call, so it keeps the names of the latest call.
		 */
		public void setData(DefaultComboBoxModel model) {
			this.tableNameList = new ArrayList<String>();
			DatasourceManager mgr = FRContext.getDatasourceManager();
			
			for (Iterator iter = mgr.getTableDataNameIterator(); iter.hasNext();) {
				String tableDataName = (String) iter.next();
				tableNameList.add(tableDataName);				
			}

			Collections.sort(tableNameList);
			
			for (int i = 0; i < tableNameList.size(); i++) {
				String name = tableNameList.get(i);
				
				TableData data = mgr.getTableData(name);				
				NameObject nameObject = new NameObject(name, data);
				model.addElement(nameObject);		
			}
		}
		
		/**
		 * For a NameObject, edits it in the dialog and on OK stores it under the name the dialog
		 * left; for anything else, creates a new DB table data with a fresh "ds" name. When
		 * dlg.getCreate() is true a message is shown and the method returns before storing or
		 * refreshing.
		 */
		public void editDialog(Object obj) {
			NameTableDataDialog dlg = NameTableDataDialog
					.showWindow(SwingUtilities.getWindowAncestor(OrgUserPane.this));
			TableDataOP TDOP =  new EnvTableDataOP();
			
			if (obj instanceof NameObject) {
				NameObject no = (NameObject) obj;
				dlg.populate(no, no.getName(), true);
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					String oldName = no.getName();
					dlg.update();
					if (dlg.getCreate()) {
						JOptionPane.showMessageDialog(OrgUserPane.this, Inter.getLocText("Connect_SQL_Cannot_Null") + ".");
						return;
					}
					// The rename under the old name comes before the put, which stores the edited
					// data under the name now held by no.
					TDOP.renameTableDataAction(oldName, no.getName());
					TDOP.putTableDataAction(no.getName(), (TableData) no.getObject());
				}
			} else {
				DBTableData data = new DBTableData();
				dlg.populate(new NameObject(this.getCuteName("ds"), data), null, true);
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					NameObject nameObject = dlg.update();
					if (dlg.getCreate()) {
						JOptionPane.showMessageDialog(OrgUserPane.this,  Inter.getLocText("Connect_SQL_Cannot_Null") + ".");
						return;
					}
					if (TDOP != null) {
						TDOP.putTableDataAction(nameObject.getName(), (TableData) nameObject.getObject());
					}
				}
			}
			
			// Reached after a stored edit or a cancelled dialog, so the designer's global table
			// data pane shows the current set.
			DesignerContext.getDesignerFrame().refreshGlobalTableDataPane();		
		}
		
		/**
		 * Appends 1, 2 and so on to the prefix until the name is not in tableNameList; for example
		 * with ds1 and ds2 taken it returns ds3.
		 */
		public String getCuteName(String prefix) {
			int i = 1;
			String name = prefix + i;
			while (this.tableNameList.contains(name)) {
				i++;
				name = prefix + i;
			}
			return name;
		}
		
		/**
		 * Column names come from a preview of the table data with no parameters. A failed preview,
		 * or input that is not table data, gives an empty list. The preview is
		 * released after reading.
		 */
		public List calculateFields( Object dataObject) {
			if (dataObject instanceof NameObject) {
				Object obj = ((NameObject) dataObject).getObject();
				if (obj instanceof TableData) {
					TableData tableData = (TableData) obj;
					TableData toPreviewTd = null;
					try {
						Map parameterMap = Collections.EMPTY_MAP;
						toPreviewTd = FRContext.getCurrentEnv().previewTableData(tableData, parameterMap, 0);
					} catch (Exception e) {
						FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
					}

					List arrayList = new ArrayList();
					if (toPreviewTd != null) {
						try {
							int count = toPreviewTd.getColumnCount();
							for (int i = 0; i < count; i++) {
								arrayList.add(toPreviewTd.getColumnName(i));
							}
						} catch (TableDataException e) {
							FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
						}
						try {
							toPreviewTd.release();
						} catch (Exception e) {
							FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
						}
					}
					// Names are sorted in natural String order, so the choice combos list them
					// alphabetically.
					Collections.sort(arrayList);
					return arrayList;
				}
			}
			return new ArrayList();
		}
		
		/**
		 * Selects the combo entries whose TableData equals the provider's user and role table data
		 * and copies each non-null field name into column 1; a null field leaves its cell as it
		 * was.
		 */
		public void populate(AuthenticationProvider dap) {
			DaoUserService userService = ((DaoAuthenticationProvider)dap).getUserService();
			
			TableData ud = userService.getUserConfig().getTableData();
			TableData rd = userService.getRoleConfig().getTableData();
			
			for(int i = 0; i < dataModel.getSize(); i++) {
				Object  obj = dataModel.getElementAt(i);
				if(obj instanceof NameObject) {
					NameObject no = (NameObject)obj;
					TableData origin = (TableData)no.getObject();
					if(origin.equals(ud)) {
						userTableData.setSelectedItem(no);
					}
					if(origin.equals(rd)) {
						// both combos list the same data sets in the same order
						roleTableData.setSelectedIndex(i);
					}
				}
			}
			
			if(userService.getUserConfig().getUsernameField() != null)
			    userTable.setValueAt(userService.getUserConfig().getUsernameField(), 0, 1);            
			if(userService.getUserConfig().getPasswordField() != null)
			    userTable.setValueAt(userService.getUserConfig().getPasswordField(), 1, 1);
			if(userService.getUserConfig().getLockedField() != null)
			    userTable.setValueAt(userService.getUserConfig().getLockedField(), 2, 1);
			if(userService.getUserConfig().getExpiredField() != null)
			    userTable.setValueAt(userService.getUserConfig().getExpiredField(), 3, 1);
			
			if(userService.getRoleConfig().getUsernameField() != null)
			    roleTable.setValueAt(userService.getRoleConfig().getUsernameField(), 0, 1);
			if(userService.getRoleConfig().getRoleField() != null)
			    roleTable.setValueAt(userService.getRoleConfig().getRoleField(), 1, 1);
		}
		
		/**
		 * Builds a new provider from the current widgets; a combo without a NameObject leaves the
		 * config's table data unset, and cells never filled give null field names.
		 */
		public AuthenticationProvider update() {
			DaoAuthenticationProvider daoAuthenticationProvider = new DaoAuthenticationProvider();
			DaoUserService daoUserService = new DaoUserService();
			
			DaoUserService.UserConfig userConfig = new DaoUserService.UserConfig();
			if(userTableData.getSelectedItem() instanceof NameObject) {
				NameObject no = (NameObject)userTableData.getSelectedItem();
				userConfig.setTableData((TableData)no.getObject());
			}
			userConfig.setUsernameField((String)userTable.getValueAt(0, 1));
			userConfig.setPasswordField((String)userTable.getValueAt(1, 1));
			userConfig.setLockedField((String)userTable.getValueAt(2, 1));
			userConfig.setExpiredField((String)userTable.getValueAt(3, 1));			
			daoUserService.setUserConfig(userConfig);
			
			DaoUserService.RoleConfig roleConfig = new DaoUserService.RoleConfig();
			if(roleTableData.getSelectedItem() instanceof NameObject) {
				NameObject no = (NameObject)roleTableData.getSelectedItem();
				roleConfig.setTableData((TableData)no.getObject());
			}
			roleConfig.setUsernameField((String)roleTable.getValueAt(0, 1));
			roleConfig.setRoleField((String)roleTable.getValueAt(1, 1));
			daoUserService.setRoleConfig(roleConfig);
			
			daoAuthenticationProvider.setUserService(daoUserService);
			return daoAuthenticationProvider;
		}
	
	}
	
	/**
	 * Edits LDAP connection settings; populate copies them from an LDAP provider's service into
	 * the fields, and update builds a new provider from the fields.
	 */
	public class LDAPUser extends BasicPane {
		
		private JTextField url;
		private JTextField base;
		private JTextField princSuffix;
		private JTextField systemUser;
		private JTextField systemPassword;
		private JComboBox authen;
		private JComboBox ctxFac;
		private JComboBox referral;

		public LDAPUser() {
			setLayout(new BorderLayout());
			JPanel rcPane = new JPanel(new BorderLayout());
			
			//基本信息
			double rowHeight = -2.0;
			double columnWidth = -3.0;			
			double[] row = new double[]{rowHeight, rowHeight, rowHeight};
			double[] column = new double[]{columnWidth, -2.0};	
			
			// Example values shown until populate overwrites them.
			url = new JTextField("ldap://ip:389");
			base = new JTextField("dc=YourDomain,dc=Local");
			princSuffix = new JTextField(32);
			JPanel leftPane = TableLayouts.createTableLayoutPane(
					new Component[][]{
							{new JLabel("URL:"), url},
							{new JLabel("Base:"), base},
							{new JLabel("Princ.Suffix:"), princSuffix}					
					}, row, column);	
			leftPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Basic_Information")));
			rcPane.add(leftPane, BorderLayout.NORTH);
			
			systemUser = new JTextField(32);
			systemPassword = new JTextField(32);
			authen = new JComboBox(new String[]{"simple", "strong", "none"});
			referral = new JComboBox(new String[]{"follow", "ignore", "throw"});
			ctxFac = new JComboBox(new String[]{"com.sun.jndi.ldap.LdapCtxFactory"});
			
			double[] rightRow = new double[]{rowHeight, rowHeight, rowHeight, rowHeight, rowHeight};

			JPanel rightPane = TableLayouts.createTableLayoutPane(
					new Component[][]{
							{new JLabel("SystemUser:"), systemUser},
							{new JLabel("SystemPassword:"), systemPassword},
							{new JLabel("Authen:"), authen},
							{new JLabel("CtxFac:"), ctxFac},
							{new JLabel("Referral:"), referral}
							}, rightRow, column);
			rightPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Set_More")));
			rcPane.add(rightPane);
			add(rcPane);
			JButton button = new JButton(Inter.getLocText("Apply"));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selects LDAP in setType so update saves the LDAP provider first.
					setType.setSelectedIndex(2);
				}
			});
			JPanel buttonPane = new JPanel(new FlowLayout());
			buttonPane.add(button);			
			add(buttonPane, BorderLayout.SOUTH);
		}
		
	
		public void populate(AuthenticationProvider lap) {
			LDAPAuthenticationProvider ldapAuthenticationProvider = (LDAPAuthenticationProvider)lap;
			LDAPUserService ldapUserService = ldapAuthenticationProvider.getUserService();
			url.setText(ldapUserService.getUrl());
			base.setText(ldapUserService.getSearchBase());
			princSuffix.setText(ldapUserService.getPrincipalSuffix());
			systemUser.setText(ldapUserService.getSystemUsername());
			systemPassword.setText(ldapUserService.getSystemPassword());
			// For these non-editable combos, a stored value that is not among the items leaves the
			// current selection unchanged.
			authen.setSelectedItem(ldapUserService.getAuthentication());
			ctxFac.setSelectedItem(ldapUserService.getContextFactory());
			referral.setSelectedItem(ldapUserService.getReferral());		
		}
				
		public AuthenticationProvider update() {
			LDAPAuthenticationProvider ldapAuthenticationProvider = new LDAPAuthenticationProvider();
			LDAPUserService ldapUserService = new LDAPUserService();
			
			ldapUserService.setUrl(url.getText());
			ldapUserService.setSearchBase(base.getText());
			ldapUserService.setPrincipalSuffix(princSuffix.getText());
			ldapUserService.setSystemUsername(systemUser.getText());
			ldapUserService.setSystemPassword(systemPassword.getText());
			// The combos hold Strings, so the casts give the selected text for the service.
			ldapUserService.setAuthentication((String)authen.getSelectedItem());
			ldapUserService.setContextFactory((String)ctxFac.getSelectedItem());
			ldapUserService.setReferral((String)referral.getSelectedItem());
			
			ldapAuthenticationProvider.setUserService(ldapUserService);
			return ldapAuthenticationProvider;
		}
	}
}
