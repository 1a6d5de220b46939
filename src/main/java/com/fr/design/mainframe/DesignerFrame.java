/*
 * Builds and runs the designer's main window, in which templates are edited as internal frames and
 * side panes are arranged by the InfoNode docking library. The constructor runs plugin
 * initialisation, builds menus and toolbars from DesignConfigManager, wraps each side pane in a
 * View stored in viewMap under an ID constant, and lays the views out for either the report page
 * or the form page. Templates opened with openReport or newReport go through createReport, which
 * attaches listeners to the pane and its frame. Those listeners call checkActionEnabled and
 * checkInternalFrameChanged to keep menus, toolbars and side panes in step with the selected
 * frame. Saving, closing and exit share the activePage state and persist the docking layout and
 * window bounds through DesignerEnvManager.
 */
package com.fr.design.mainframe;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.dav.Env;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.ChartCollection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.ToolbarActionManager;
import com.fr.design.config.DesignConfigManager;
import com.fr.design.config.MenuDef;
import com.fr.design.config.ToolBarDef;
import com.fr.design.config.plugin.PlugInIniter;
import com.fr.design.data.EnvTableDataOP;
import com.fr.design.data.EnvWidgetConfigOP;
import com.fr.design.data.ReportPaneTableDataOP;
import com.fr.design.data.TableDataTreePane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.design.gui.xpane.FILE;
import com.fr.design.gui.xpane.EnvFILE;
import com.fr.design.gui.xpane.FILEChooserPane;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.gui.xpane.MemFILE;
import com.fr.design.insert.editor.BiasTextPainterCellEditor;
import com.fr.design.insert.editor.ChartCellEditor;
import com.fr.design.insert.editor.ChartFloatEditor;
import com.fr.design.insert.editor.DSColumnCellEditor;
import com.fr.design.insert.editor.FormulaCellEditor;
import com.fr.design.insert.editor.FormulaFloatEditor;
import com.fr.design.insert.editor.ImageCellEditor;
import com.fr.design.insert.editor.ImageFloatEditor;
import com.fr.design.insert.editor.SubReportCellEditor;
import com.fr.design.mainframe.drag.ReportPaneDropTarget;
import com.fr.design.mainframe.mdi.MDIButtonGroups;
import com.fr.design.mainframe.mdi.MDIFramePropertyChangeListener;
import com.fr.design.mainframe.mdi.MDIUtils;
import com.fr.design.parameter.ParameterTreePane;
import com.fr.design.web.dav.RemoteEnv;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.painter.BiasTextPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.WindowBar;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.ViewProperties;
import net.infonode.docking.properties.ViewTitleBarProperties;
import net.infonode.docking.theme.ShapedGradientDockingTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.PropertiesUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.docking.util.WindowMenuUtil;
import net.infonode.util.Direction;

/**
 * 设计器Frame
 */
public class DesignerFrame extends JFrame {
	//改变标题执行任务
	private MDIFramePropertyChangeListener mdiFramePropertyChangeListener = new MDIFramePropertyChangeListener();

	/**
	 * Docking root holding every view; each layout method replaces its whole window tree with
	 * setWindow, and the save-layout methods serialise it.
	 */
	private RootWindow rootWindow;
	/**
	 * Maps the ID constants below to their views; checkSelectView and isViewDisplayable look views
	 * up here, and the root window's popup menu is built from it.
	 */
	private ViewMap viewMap;

	public static final int R_TABLEDATA_ID = 0;
	public static final int S_TABLEDATA_ID = 1;
	public static final int Template_ID = 2;
	public static final int LOG_ID = 5;
	public static final int DESKTOP_ID = 6;
	public static final int Expand_ID = 7;
	public static final int PARAMETER_ID = 8;
	public static final int WIDGET_TREE_ID = 10;

	// rootWindow所包含的组件
	private JDesktopPane jDesktopPane;
	private TableDataTreePane reportTableDataPane;
	private TableDataTreePane globalTableDataPane;
	private TemplateReportTreePane templateTreePane;
	private LogHandlerPanel logHandlerPane;
	private ParameterTreePane parameterTreePane;
	private WidgetConfigTreePane widgetTreePane;
	private CellCardAttrPane cellCardAttrPane;

	private String titles;

	private View tableDataView;
	private View gTableDataView;
	private View reportletView;
	private View logView;
	private View expandView;
	private View desktopView;
	private View parameterView;
	private View widgetTreeView;

	/**
	 * Shared by both template types and only ever incremented, so a new sheet followed by a new
	 * book gives the names WorkSheet1 and WorkBook2.
	 */
	private static int NewReportNameIndex = 1;

	//当前激活的页面
	private int activePage = 0;
	//标识Designer的页面
	public static int DESIGNERPAGE = 0;
	//标识Form的窗体
	public static int FORMPAGE = 1;

	/**
	 * 初使化
	 * @param args  命令行参数
	 */
	public DesignerFrame(String[] args) {
		// Sets the window icon from a classpath image.
		this.setIconImage(BaseUtils.readImage("/com/fr/cell/images/logo.png"));

		// Supplies the plugin initialisers, menu definitions, toolbar definitions and product name
		// used throughout construction.
		DesignConfigManager mgr = DesignConfigManager.getDesignerConfigManager();
		// Goes through the overridden setTitle, so the title starts as product name plus
		// environment, with no template suffix.
		this.setTitle("");
		// Registered before anything else runs, so code reached from here that calls
		// DesignerContext.getDesignerFrame, such as checkInternalFrameChanged, gets this frame.
		DesignerContext.setDesignerFrame(this);

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Plugins get init before menus, toolbars and views exist; their run step comes only at
		// the end, after command-line templates are open.
		int pic = mgr.getPlugInIniterCount();
		for (int i = 0; i < pic; i++) {
			PlugInIniter pi = mgr.getPlugInIniter(i);
			pi.init(args);
		}

		// North panel that holds the stacked toolbar rows above the docking area.
		JPanel panel = new JPanel();
		panel.setLayout(LayoutFactory.createBorderLayout());
		contentPane.add(panel, BorderLayout.NORTH);

		// 菜单
		JMenuBar jMenuBar = new JMenuBar() {

			/**
			 * 绘制前调整MDI按钮的大小
			 * @param g the specified Graphics window
			 */
			@Override
			public void paint(Graphics g) {
				// The button group is stored in DesignerContext under the menu bar itself, so the
				// lookup uses this; a paint that comes before putValue gets null and is skipped.
				MDIButtonGroups groups = (MDIButtonGroups) DesignerContext.getValue(this);
				if (groups != null) groups.modButtonSize();
				super.paint(g);}
		};
		this.setJMenuBar(jMenuBar);
		// 菜单栏上的MDI按钮组
		DesignerContext.putValue(jMenuBar, new MDIButtonGroups(jMenuBar));

		// Each MenuDef creates its menu and then sets its initial state; checkActionEnabled calls
		// updateMenu again on later changes.
		int mdc = mgr.getMenuDefCount();
		for (int i = 0; i < mdc; i++) {
			MenuDef md = mgr.getMenuDef(i);
			JMenu menu = md.createJMenu();
			jMenuBar.add(menu);
			md.updateMenu();
		}

		//工具条
		int tdc = mgr.getToolBarDefCount();
		// With no toolbar definitions no panel is added; otherwise a GridLayout with one row per
		// definition stacks them, so two definitions give two full-width rows.
		if (tdc > 0) {
			JPanel centerPanel = new JPanel();
			panel.add(centerPanel, BorderLayout.CENTER);
			centerPanel.setLayout(new GridLayout(tdc, 1, 0, 0));

			for (int i = 0; i < tdc; i++) {
				ToolBarDef tool = mgr.getToolBarDef(i);
				// A fresh toolbar per definition, filled by that definition and fixed in place.
				JToolBar toolBar = ToolBarDef.createJToolBar();
				toolBar.setFloatable(false);
				tool.updateToolBar(toolBar);
				centerPanel.add(toolBar);
			}
		}

		//------------设置rootWindow---------------------

		viewMap = new ViewMap();
		// Each view pairs a localized title and icon with its pane and is registered under its ID;
		// the lazy getters create the panes on this first call.
		tableDataView = new View(Inter.getLocText("DS-Report_TableData"),
				BaseUtils.readIcon("/com/fr/design/images/data/datasource.png"), getReportTableDataPane());
		viewMap.addView(R_TABLEDATA_ID, tableDataView);

		gTableDataView = new View(Inter.getLocText("DS-Server_TableData"),
				BaseUtils.readIcon("/com/fr/design/images/data/datasource.png"), getGlobalTableDataPane());
		viewMap.addView(S_TABLEDATA_ID, gTableDataView);

		reportletView = new View(Inter.getLocText("Template"),
				BaseUtils.readIcon("/com/fr/design/images/dock/projectVer.png"), getReportletsTreePane());
		viewMap.addView(Template_ID, reportletView);

		logView = new View(Inter.getLocText("Log"),
				BaseUtils.readIcon("/com/fr/design/images/m_web/edit.png"), getLogHandlerPane());
		viewMap.addView(LOG_ID, logView);

		expandView = new View(Inter.getLocText("ExpandD-Cell_Expand_Attributes"),
				BaseUtils.readIcon("/com/fr/design/images/expand/cellAttr.gif"), getCellCardAttrPane());
		viewMap.addView(Expand_ID, expandView);

		// The desktop hosts the template internal frames and is shown as the central view.
		jDesktopPane = new JDesktopPane();
		desktopView = new View(Inter.getLocText("Desktop"),
				BaseUtils.readIcon("/com/fr/design/images/dock/projectVer.png"), jDesktopPane);
		viewMap.addView(DESKTOP_ID, desktopView);

		// Created directly here, so the null checks in refreshParameterTreePane and
		// refreshWidgetConfigTreePane only matter before this point.
		parameterTreePane = new ParameterTreePane();
		parameterView = new View(Inter.getLocText("Parameter"),
				BaseUtils.readIcon("/com/fr/design/images/m_report/p.gif"), parameterTreePane);
		viewMap.addView(PARAMETER_ID, parameterView);

		widgetTreePane = new WidgetConfigTreePane();
		widgetTreeView = new View(Inter.getLocText("ServerM-Widget_Manager"),
				BaseUtils.readIcon("/com/fr/design/images/m_report/qb.png"), widgetTreePane);
		viewMap.addView(WIDGET_TREE_ID, widgetTreeView);

		// The desktop view shows no title bar and no gap above its content, so it looks like a
		// plain central area.
		ViewProperties desktopViewProperties = desktopView.getViewProperties();
		ViewTitleBarProperties viewTitleBarProperties = desktopViewProperties
				.getViewTitleBarProperties();
		viewTitleBarProperties.setVisible(false);
		viewTitleBarProperties.setContentTitleBarGap(0);
		// Keeps the desktop from being squeezed below 80 by 80 pixels when the side splits are
		// dragged.
		jDesktopPane.setMinimumSize(new Dimension(80, 80));
		jDesktopPane.setBackground(Color.GRAY);
		// Only internal frames get the title-changing listener, attached when added to the desktop
		// and detached when removed; other children are ignored.
		jDesktopPane.addContainerListener(new ContainerListener() {

			public void componentAdded(ContainerEvent e) {
				Component child = e.getChild();
				if (!(child instanceof JInternalFrame)) return;
				child.addPropertyChangeListener(mdiFramePropertyChangeListener);
			}

			public void componentRemoved(ContainerEvent e) {
				Component child = e.getChild();
				if (!(child instanceof JInternalFrame)) return;
				child.removePropertyChangeListener(mdiFramePropertyChangeListener);
			}
		});

		// The root window is built over viewMap, and its popup menu factory lists those views.
		rootWindow = new RootWindow(false, viewMap, null);
		rootWindow.setPopupMenuFactory(WindowMenuUtil.createWindowMenuFactory(viewMap, true));
		ShapedGradientDockingTheme dockingTheme = new ShapedGradientDockingTheme();
		RootWindowProperties properties = rootWindow.getRootWindowProperties();
		// The theme's properties act as defaults; the title-bar style set is added on top of them.
		properties.addSuperObject(dockingTheme.getRootWindowProperties());
		// 支持标题栏组件
		properties.addSuperObject(PropertiesUtil.createTitleBarStyleRootWindowProperties());
		// 禁止窗口的停靠与取消停靠
		properties.getDockingWindowProperties().setUndockEnabled(false);
		// Docking and undocking are both turned off, so views stay inside this window.
		properties.getDockingWindowProperties().setDockEnabled(false);
		// 启用下、左、右三侧的窗口栏
		rootWindow.getWindowBar(Direction.DOWN).setEnabled(true);
		rootWindow.getWindowBar(Direction.LEFT).setEnabled(true);
		rootWindow.getWindowBar(Direction.RIGHT).setEnabled(true);
		// The persisted isForm flag picks the starting page; activePage is set first so later
		// showActiveWindow calls compare against it.
		if (DesignerEnvManager.getEnvManager().getIsForm()) {
			activePage = FORMPAGE;
			setFormViewDocking();
		} else {
			activePage = DESIGNERPAGE;
			setViewDocking();
		}

		// The docking area fills the centre below the toolbars, and then the window is made full
		// screen.
		contentPane.add(rootWindow, BorderLayout.CENTER);
		modWindowBounds();


		// Closing the window always goes through exit, which may return early when the user
		// cancels.
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		// 打开命令行参数中的模板文件
		if (args != null) {
			// Each argument is taken as a local file path; a missing file only shows a message and
			// the loop goes on to the next one.
			for(int ii = 0; ii < args.length; ii++) {
				File in = new File(args[ii]);
				openReport(new FileFILE(in));
			}
		}

		// Plugins run after the command-line templates are open, with the same arguments they got
		// in init.
		for (int i = 0; i < pic; i++) {
			PlugInIniter pi = mgr.getPlugInIniter(i);
			pi.run(args);
		}

		// 初始化各Action的可用状态
		this.checkActionEnabled();

		// Deferred so the focus request reaches the editing frame after the constructor and its
		// setVisible have finished.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				JReportInternalFrame jri = DesignUtils.getEditingReportFrame();
				if (jri != null) {
					jri.requestFocus();
				}
			}
		});
		// Without this the window would close on its own; exit decides instead, so a cancelled
		// save keeps the designer open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setVisible(true);
	}

	//重载设置标题
	public void setTitle(String titles) {

		// Builds product-[environment:path]-title; with product P, a local environment at path D
		// and title T the result is P-[label:D]-T, where label is the localized text for a local
		// directory.
		StringBuffer sf = new StringBuffer();
		DesignConfigManager mgr = DesignConfigManager.getDesignerConfigManager();
		sf.append(mgr.getProductName());
		Env env = FRContext.getCurrentEnv();

		if (env != null) {
			sf.append("-").append("[");
			// A RemoteEnv gets the remote-server label; any other environment gets the
			// local-directory label.
			sf.append(Inter.getLocText(env instanceof RemoteEnv ? "Env-Remote_Server" : "Env-Local_Directory"));
			sf.append(":" + env.getPath());
			sf.append("]");
		}

		// A null, empty or blank title adds no suffix, so setTitle("") resets to product and
		// environment only.
		if (titles != null && titles.trim().length() > 0) {
			sf.append("-").append(titles);
		}

		super.setTitle(sf.toString());
	}

	private void modWindowBounds() {
		// Makes the window fill the screen; called once after the docking area is added.
		GUICoreUtils.setWindowFullScreen(this);
	}

	/**
	 * 检查各个Action是否可用
	 */
	public void checkActionEnabled() {
		//ToolbarActionEnabled
		ToolbarActionManager manager = ToolbarActionManager.createToolbarActionManager();
		// Refreshes toolbar action states first, then re-runs updateMenu on every menu definition;
		// called after each selection, data or frame change.
		manager.update();
		DesignConfigManager mgr = DesignConfigManager.getDesignerConfigManager();
		int mdc = mgr.getMenuDefCount();
		for (int i = 0; i < mdc; i++) {
			MenuDef md = mgr.getMenuDef(i);
			md.updateMenu();

		}
	}

	/**
	 * 根据当前选中的内部窗口刷新各面板
	 */
	public void checkInternalFrameChanged() {

		// The pane stays null when no frame is selected or the selected frame is not a report
		// frame, and the side panes are then refreshed with null.
		ReportPane rp = null;
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		JDesktopPane jdp = frame.getDesktopPane();

		if (jdp != null) {
			if (jdp.getSelectedFrame() instanceof JReportInternalFrame) {
				JReportInternalFrame ji = (JReportInternalFrame)jdp.getSelectedFrame();
				rp = ji.getEditingReportPane();
			}
		}

		refreshReportPane(rp);
	}

	/**
	 * 返回工作空间
	 * @return 工作空间
	 */
	public JDesktopPane getDesktopPane() {
		return jDesktopPane;
	}

	/**
	 * 返回模板管理树的实例
	 * @return 模板管理树的实例
	 */
	private TemplateReportTreePane getReportletsTreePane() {
		// Created on first use; the constructor's call makes it non-null from then on, which
		// refreshEnv and saveReport rely on.
		if (templateTreePane == null) {
			templateTreePane = new TemplateReportTreePane();
		}
		return templateTreePane;
	}


	/**
	 * 返回报表的数据源面板实例
	 * @return 报表的数据源面板实例
	 */
	private TableDataTreePane getReportTableDataPane() {
		// The report and server data panes are separate instances of the same class;
		// refreshReportTableDataPane and refreshGlobalTableDataPane fill them from different
		// sources.
		if (reportTableDataPane == null) {
			reportTableDataPane = new TableDataTreePane();
		}
		return reportTableDataPane;
	}


	/**
	 * 返回server面板的数据源组件实例
	 * @return server面板的数据源组件实例
	 */
	private TableDataTreePane getGlobalTableDataPane() {
		// Server-wide data sets, filled from the current environment rather than from a template.
		if (globalTableDataPane == null) {
			globalTableDataPane = new TableDataTreePane();
		}
		return globalTableDataPane;
	}

	/**
	 * 返回日志输出面板的实例
	 * @return 日志输出面板的实例
	 */
	private LogHandlerPanel getLogHandlerPane() {
		// Also reached from printStackTrace, so log output creates the pane if it does not exist
		// yet.
		if (logHandlerPane == null) {
			logHandlerPane = new LogHandlerPanel();
		}
		return logHandlerPane;
	}

	/**
	 * 返回单元格属性显示组件实例
	 * @return 单元格属性显示组件实例
	 */
	private CellCardAttrPane getCellCardAttrPane() {
		// Shows cell attributes for the pane passed to refreshCellCardAttrPane.
		if (cellCardAttrPane == null) {
			cellCardAttrPane = new CellCardAttrPane();
		}
		return cellCardAttrPane;
	}

	/**
	 * 返回Widget库Pane的实例
	 * @return 返回Widget库的Pane的实例
	 */
	public WidgetConfigTreePane getWidgetConfigTreePane() {
		// The constructor already assigns this field, so after construction the getter only
		// returns it.
		if (widgetTreePane == null) {
			widgetTreePane = new WidgetConfigTreePane();
		}
		return widgetTreePane;
	}

	/**
	 * 得到当前激活的页面
	 * @return 当前激活的页面
	 */
	public int getActiveWindow() {
		return this.activePage;
	}

	/**
	 * 切换到指定的页面
	 * @param i 指定的页面
	 */
	public void showActiveWindow(int i) {
		// Does nothing when the page is already active; otherwise it saves the layout of the page
		// being left and applies the default layout of the new one, so moving from DESIGNERPAGE to
		// FORMPAGE calls saveDockingLayout and then setFormViewDocking. Any other value only
		// changes activePage.
		if (isShowingWindow(i)) {
			return;
		}
		activePage = i;
		if (i == DESIGNERPAGE) {
			saveFormDockingLayout();
			setViewDocking();
		} else if (i == FORMPAGE) {
			saveDockingLayout();
			setFormViewDocking();
		}
	}

	/**
	 * 判断页面是否为当前中间显示部分.
	 * @param status 如果是DESIGNERPAGE, 就检查是否为DESIGNERPAGE
	 * 否则检查是否为FORMPAGE
	 * @return 显示与否
	 */
	public boolean isShowingWindow(int status) {
		// True only when status equals the page recorded in activePage.
		if (this.activePage == status) return true;
		return false;
	}

	/**
	 * 恢复默认的Dock布局
	 */
	public void defaultViewDockingLayout() {

		// Left column takes 19% of the width and is split in half: template and widget tabs on
		// top, report and server data tabs below; the right 81% puts the desktop above a bottom
		// strip split 60/40 between expand attributes and log.
		rootWindow.setWindow(
				new SplitWindow(true, 0.19f,
						new SplitWindow(false, .5f,
								new TabWindow(new View[]{
										reportletView,
										widgetTreeView}),
								new TabWindow(new View[]{
										tableDataView,
										gTableDataView})),
						new SplitWindow(false, .81f,
								desktopView,
								new SplitWindow(true, .6f,
										expandView,
										logView)))
		);

		// Closes whatever sits in the bottom window bar, always taking the first child; the loop
		// ends only once the bar is empty.
		WindowBar bar = rootWindow.getWindowBar(Direction.DOWN);
		while (bar.getChildWindowCount() > 0) {
			bar.getChildWindow(0).close();
		}
		// Report data gets focus, while the server data and widget views start closed;
		// checkSelectView can bring them back.
		tableDataView.restoreFocus();
		gTableDataView.close();
		widgetTreeView.close();
	}

	public void defaultFormDockingLayout() {

		// Same frame as the report layout, but the parameter view takes the server data slot and
		// nothing is closed.
		rootWindow.setWindow(
				new SplitWindow(true, 0.19f,
						new SplitWindow(false, .5f,
								new TabWindow(new View[]{
										reportletView,
										widgetTreeView}),
								new TabWindow(new View[]{
										tableDataView,
										parameterView})),
						new SplitWindow(false, .81f,
								desktopView,
								new SplitWindow(true, .6f,
										expandView,
										logView)))
		);
		// The widget view gets focus in its tab group on the form page.
		widgetTreeView.restoreFocus();

	}

	public void parameterViewDockingLayout() {
		// Left column holds the four data, template and parameter tabs over the widget view; the
		// desktop takes the right 81% with no bottom strip.
		rootWindow.setWindow(
				new SplitWindow(true, 0.19f,
						new SplitWindow(false, .5f,
								new TabWindow(new View[]{
										tableDataView,
										gTableDataView,
										reportletView,
										parameterView}),
								widgetTreeView),
						desktopView)
		);

		// The three views are put into the left window bar, and then every window in that bar is
		// closed.
		WindowBar bar = rootWindow.getWindowBar(Direction.LEFT);
		bar.addTab(tableDataView);
		bar.addTab(gTableDataView);
		bar.addTab(reportletView);
		while (bar.getChildWindowCount() > 0) {
			bar.getChildWindow(0).close();
		}
		tableDataView.close();
		tableDataView.close();
		reportletView.close();
		// The parameter view ends up focused.
		parameterView.restoreFocus();
	}

	public void checkSelectView(int viewID) {
		// Toggles a view: a showing view is closed, a hidden one is added back into the root
		// window and focused; an unknown ID does nothing.
		View view = viewMap.getView(viewID);
		if (view == null) return;
		if (view.isShowing()) view.close(); else {
			DockingUtil.addWindow(view, rootWindow);
			view.restoreFocus();
		}
	}

	/**
	 * 可显示
	 * @param viewID  视图ID
	 * @return  true or false
	 */
	public boolean isViewDisplayable(int viewID) {
		// False for an ID that has no view in viewMap.
		View view = viewMap.getView(viewID);
		if (view == null) return false;
		return view.isDisplayable();
	}

	/**
	 * 改变环境重刷一次面板
	 */
	public void refreshEnv(Env env) {

		//刷一次标题
		this.setTitle("");

		// The template tree was built in the constructor, so it is non-null here; it is reloaded
		// from the new environment.
		this.templateTreePane.refresh(env);

		//刷新tablePane
		this.refreshGlobalTableDataPane();
		//刷新ParameterPane
		this.refreshParameterTreePane();
		//刷新WidgetConfigTreePane
		this.refreshWidgetConfigTreePane();
	}

	/**
	 * 刷新ReportPane, 某个单元格 改变后
	 * @param rp ReportPane
	 */
	public void refreshReportPane(ReportPane rp) {
		// Order is report data, cell attributes, then parameters; rp may be null when no report
		// frame is selected.
		this.refreshReportTableDataPane(rp);
		this.refreshCellCardAttrPane(rp);
		this.refreshParameterTreePane();
	}

	/**刷新ParameterTreePane*/
	public void refreshParameterTreePane() {
		// Returns quietly when called before the constructor has built the pane.
		if (parameterTreePane == null) {
			return;
		}
		parameterTreePane.refreshParameter();
	}

	public void refreshWidgetConfigTreePane() {
		if (this.widgetTreePane == null) {
			return;
		}
		// Repopulated from a fresh EnvWidgetConfigOP on each refresh.
		this.widgetTreePane.populate(new EnvWidgetConfigOP());
	}

	public void refreshCellCardAttrPane(ReportPane rp) {
		if (this.cellCardAttrPane == null) {
			return;
		}
		// Passes rp through unchanged, null included.
		this.cellCardAttrPane.populate(rp);
	}


	/**
	 * 刷新模板的TableDataPane
	 * @param rp 当前的ReportPane
	 */
	public void refreshReportTableDataPane(ReportPane rp) {
		if (reportTableDataPane == null) {
			return;
		}
		// The wrapper ties the tree to this pane's template, unlike the global pane which reads
		// the environment.
		reportTableDataPane.populate(new ReportPaneTableDataOP(rp));
	}

	/**
	 *  刷新环境的TableDataPane
	 */
	public void refreshGlobalTableDataPane() {
		if (globalTableDataPane == null) {
			return;
		}


		// Always repopulated from the current environment through a new EnvTableDataOP.
		globalTableDataPane.populate(new EnvTableDataOP());
	}

	/**
	 * 创建一个新的报表面板
	 * @param template  新创建的模板
	 */
	public void newReport(ReportTemplate template) {

		// The name is the type plus the counter, which is then incremented, so with the counter at
		// 3 a new book is named WorkBook3 and the next new report gets 4.
		createReport(template, new MemFILE((template instanceof WorkBook? "WorkBook" : "WorkSheet") + NewReportNameIndex++));
	}


	/**
	 * 将指定的错误信息输出
	 * @param record 错误信息记录
	 */
	public void printStackTrace(LogRecord record) {
		// The getter creates the pane when needed, so this check only guards a null from that
		// getter.
		LogHandlerPanel editPane = getLogHandlerPane();
		if (editPane == null) {
			return;
		}
		// One setText call per line: a timestamp, then level and message such as WARNING:m, then
		// one tab-indented line per stack frame; without a throwable only the first two are
		// written.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		editPane.setText(df.format(new Date()));
		editPane.setText(record.getLevel().toString() + ":" + record.getMessage());
		if (record.getThrown() == null) {
			return;
		}
		StackTraceElement[] stackTraceElements = record.getThrown().getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			editPane.setText("\tat " + stackTraceElements[i].toString());
		}
	}

	/**
	 * 打开指定的模板文件
	 * @param file   文件的路径
	 */
	public void openReport(FILE file) {

		// A null or missing file only shows an information dialog; no frame is created.
		if (file == null || !file.exists()) {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),   // 位置
					Inter.getLocText("Report_Not_Exist"), // 提示信息
					DesignConfigManager.getDesignerConfigManager().getProductName(),   // 标题
					JOptionPane.INFORMATION_MESSAGE); // 图标
			return;
		}


		JDesktopPane desktopPane = getDesktopPane();
		JInternalFrame[] frames = desktopPane.getAllFrames();
		// If a report frame is already editing an equal FILE, that frame is activated and selected
		// instead of opening a second copy, and a selection veto is only logged.
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof JReportInternalFrame) {
				JReportInternalFrame jrif = (JReportInternalFrame)frames[i];
				if (ComparatorUtils.equals(jrif.getEditingFILE(), file)) {
					FRContext.getLogger().log(Level.INFO, "\"" + file.getName() + "\"" + Inter.getLocText("LOG-Has_Been_Openned") + "!");
					desktopPane.getDesktopManager().activateFrame(jrif);
					try {
						jrif.setSelected(true);
					} catch (PropertyVetoException e) {
						FRContext.getLogger().log(Level.WARNING, e.getMessage());
					}
					return;
				}

			}
		}


		ReportTemplate t = null;
		FRContext.getLogger().log(Level.INFO, Inter.getLocText("LOG-Is_Being_Openned") + "\"" + file.getName() + "\"" + "," + Inter.getLocText("LOG-Please_Wait") + "...");

		// A read failure is reported in a dialog and the log, leaving t null.
		try {
			t = file.readTemplate();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "ExcelReport", JOptionPane.ERROR_MESSAGE);
			FRContext.getLogger().log(Level.WARNING, "Failed to generate report from " + file, e);
		}

		// Null means either a failed read or a null result; an empty sheet is then opened under
		// the same file, so the user still gets a frame for it.
		if (t == null) {
			t = new WorkSheet();
		}

		this.createReport(t, file);
		// the recent files are this machine's: a file of a report server's env is not one of them
		if (!(file instanceof EnvFILE)) {
			DesignerEnvManager.getEnvManager().addRecentOpenedFilePath(file.toString());
		}

		// Logged after the frame is created, so the message follows the frame's appearance.
		FRContext.getLogger().log(Level.INFO, "\"" + file.getName() + "\"" + Inter.getLocText("LOG-Has_Been_Openned") + "!");
	}

	/**
	 * 建立报表面板
	 * @param t  要显示的模板
	 * @param file   文件的路径
	 */
	public void createReport(ReportTemplate t, FILE file) {
		// A null template becomes a book holding one sheet; templates that are neither a sheet nor
		// a book return without creating a frame.
		if (t == null) {
			t = new WorkBook(new WorkSheet());
		}
		ReportPane reportPane = null;
		String reportType = "";

		// The sheet check comes first, so a template that is a WorkSheet is always opened with the
		// sheet pane.
		if (t instanceof WorkSheet) {
			reportPane = new DesignJWorkSheet((WorkSheet)t);
			reportType = "WorkSheet";

		} else if (t instanceof WorkBook) {
			reportPane = new DesignJWorkBook((WorkBook)t);
			reportType = "WorkBook";
		} else return;

		// Undo, calculation and display options are copied from the stored preferences when the
		// pane is created.
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		reportPane.setSupportUndo(designerEnvManager.isSupportUndo());
		reportPane.setSupportDefaultParentCalculate(designerEnvManager.isSupportDefaultParentCalculate());
		reportPane.setUndoCacheable(designerEnvManager.isUndoCacheable());
		reportPane.setColumnHeaderVisible(designerEnvManager.isColumnHeaderVisible());
		reportPane.setRowHeaderVisible(designerEnvManager.isRowHeaderVisible());
		reportPane.setHorizontalScrollBarVisible(designerEnvManager.isHorizontalScrollBarVisible());
		reportPane.setVerticalScrollBarVisible(designerEnvManager.isVerticalScrollBarVisible());

		// Cell editors are registered per value class; float editors exist only for formulas,
		// charts and images.
		Grid grid = reportPane.getGrid();
		grid.setDefaultCellEditor(DSColumn.class, new DSColumnCellEditor());
		grid.setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		grid.setDefaultCellEditor(ChartCollection.class, new ChartCellEditor());
		grid.setDefaultCellEditor(Image.class, new ImageCellEditor());
		grid.setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());

		grid.setDefaultFloatEditor(Formula.class, new FormulaFloatEditor());
		grid.setDefaultFloatEditor(ChartCollection.class, new ChartFloatEditor());
		grid.setDefaultFloatEditor(Image.class, new ImageFloatEditor());

		grid.setDefaultCellEditor(SubReport.class, new SubReportCellEditor());

		// Grid line colours, the cell editor setting and drag permission also come from the stored
		// preferences.
		grid.setSupportCellEditorDef(designerEnvManager.getSupportCellEditorDef());
		grid.setGridLineColor(designerEnvManager.getGridLineColor());
		grid.setPaginationLineColor(designerEnvManager.getPaginationLineColor());
		grid.setIsDragPermited(designerEnvManager.getIsDragPermited());

		// Constructed only for its effect on the pane; no reference is kept here.
		new ReportPaneDropTarget(reportPane);
		// 选区或数据变化时刷新各Action的可用状态
		reportPane.addGridSelectionChangeListener(new GridSelectionChangeListener() {

			// Deferred so action states are computed after the selection event has finished
			// dispatching.
			public void gridSelectionChanged(GridSelectionChangeEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignerFrame.this.checkActionEnabled();
					}
				});
			}
		});

		reportPane.addReportDataChangeListener(new ReportDataChangeListener() {

			// Also deferred, so both refreshes see the data after the change has been applied.
			public void reportDataChanged(ReportDataChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignerFrame.this.checkActionEnabled();
						// the data sets, and so their parameters, may have changed
						DesignerFrame.this.refreshParameterTreePane();
					}
				});
			}
		});

		// The frame records type and file; the title reads type, a dash, then the file text, such
		// as WorkSheet - followed by the file.
		JReportInternalFrame reportIF = new JReportInternalFrame(reportPane);
		reportIF.setReportType(reportType);
		reportIF.setEditingFILE(file);

		reportIF.setTitle(reportType + " - " + file);
		this.setTitle(reportIF.getTitle());
		// The component name becomes the file's short name.
		this.setName(file.getName());

		reportIF.addInternalFrameListener(new InternalFrameAdapter() {

			// Opening refreshes actions and then the side panes for the newly selected frame.
			public void internalFrameOpened(InternalFrameEvent e) {
				DesignerFrame.this.checkActionEnabled();
				checkInternalFrameChanged();
			}

			// Closing delegates to closeOneReport, which works on the editing frame and may prompt
			// to save.
			public void internalFrameClosing(InternalFrameEvent e) {
				DesignerFrame.this.closeOneReport();
			}

			// After removal another frame is selected; if none is a report frame the title falls
			// back to product and environment.
			public void internalFrameClosed(InternalFrameEvent e) {
				final JDesktopPane desktopPane = DesignerFrame.this.getDesktopPane();
				MDIUtils.firstWindow(desktopPane);

				final JInternalFrame jif = desktopPane.getSelectedFrame();
				if (!(jif instanceof JReportInternalFrame)) {
					DesignerFrame.this.setTitle("");
				}
				DesignerFrame.this.checkActionEnabled();
				checkInternalFrameChanged();
			}

			// Only the active frame is maximizable and closable; deactivation clears both. Tab
			// index 1 switches to the form page and any other index to the report page, which is a
			// no-op when that page is already showing.
			public void internalFrameActivated(InternalFrameEvent e) {
				JReportInternalFrame ji = (JReportInternalFrame)e.getSource();
				ji.setMaximizable(true);
				ji.setClosable(true);
				DesignerFrame.this.setTitle(ji.getTitle());

				DesignerFrame.this.checkActionEnabled();
				checkInternalFrameChanged();
				ji.requestFocus();
				if (ji.getSelectedIndex() == 1) {
					showActiveWindow(FORMPAGE);
				} else {
					showActiveWindow(DESIGNERPAGE);
				}
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
				JReportInternalFrame ji = (JReportInternalFrame)e.getSource();
				ji.setMaximizable(false);
				ji.setClosable(false);
			}

			// An iconified frame shows only the file's short name, and restoring shows the full
			// file text again.
			public void internalFrameIconified(InternalFrameEvent e) {
				super.internalFrameIconified(e);
				JReportInternalFrame drif = (JReportInternalFrame)e.getSource();
				drif.setTitle(drif.getEditingFILE().getName());
			}

			public void internalFrameDeiconified(InternalFrameEvent e) {
				super.internalFrameDeiconified(e);
				JReportInternalFrame drif = (JReportInternalFrame)e.getSource();
				drif.setTitle(drif.getEditingFILE().toString());
			}
		});

		// Initial bounds used until the frame is maximized below.
		reportIF.setBounds(10, 10, 700, 500);

		JDesktopPane desktopPane = getDesktopPane();

		// Added, activated, shown, selected and then maximized; a veto is ignored and the frame
		// keeps whatever state it reached.
		desktopPane.setVisible(true);
		desktopPane.add(reportIF);
		desktopPane.getDesktopManager().activateFrame(reportIF);
		try {
			reportIF.setVisible(true);
			reportIF.setSelected(true);
			reportIF.setMaximum(true);
		} catch (PropertyVetoException e) {

		}
		// A final copy for the deferred focus request, which runs after the frame is shown.
		final ReportPane paneRef = reportPane;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				paneRef.requestFocus();
			}
		});
	}

	/**
	 * 保存当前报表
	 * @return 是否保存成功
	 */
	public boolean saveReport() {
		// Reuses the current file and passes true to the chooser, which only appears if the file
		// does not exist yet.
		return saveReport(false, true);
	}

	/**
	 * 将当前报表存储于环境
	 * @return 是否存储成功
	 */
	public boolean saveReportInEnv() {
		// Like saveReport, but the chooser, if shown, gets false as its parameter.
		return saveReport(false, false);
	}

	/**
	 * 另存报表
	 * @return 是否保存成功
	 */
	public boolean saveAsReport() {
		// Always opens the chooser, with true as its parameter.
		return saveReport(true, true);
	}

	/**
	 * 以另存的方式将报表存于环境
	 * @return 是否成功
	 */
	public boolean saveAsReportInEnv() {
		// Always opens the chooser, with false as its parameter.
		return saveReport(true, false);
	}

	/**
	 * 保存当前正编辑的报表
	 * @param isForce 是否弹出文件选择对话框
	 * @param isPathEnv 传给文件选择面板的参数
	 * @return 是否保存成功
	 */
	private boolean saveReport(boolean isForce, boolean isPathEnv) {

		// No editing frame or no file bound to it gives false without any dialog.
		JReportInternalFrame jrif = DesignUtils.getEditingReportFrame();
		if (jrif == null) {
			return false;
		}

		FILE file = jrif.getEditingFILE();
		if (file == null) {
			return false;
		}

		// A file that does not exist yet forces the chooser, just as Save As does.
		if (!file.exists()) {
			isForce = true;
		}

		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		if (isForce) {
			FILEChooserPane fileChooser = FILEChooserPane.getInstance(isPathEnv);
			fileChooser.setFileNameTextField(file.getName());
			// Anything but approval ends the save with false and nothing written.
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			file = fileChooser.getSelectedFILE();
			// Only non-environment files update the remembered save directory.
			if (!(file instanceof EnvFILE)) {
				envManager.setSaveDialogCurrentDirectory(file.getParent().toString());
			}
			// An existing target needs overwrite confirmation; a new one is created first, and a
			// creation failure is only logged before the export is tried.
			if (file.exists()) {
				int op = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file") + " ?",
						DesignConfigManager.getDesignerConfigManager().getProductName(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE);

				if (op != JOptionPane.YES_OPTION) return false;
			} else {
				try {
					file.mkfile();
				} catch (Exception exp) {
					FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				}
			}
		}

		// A MemFILE target is never written and gives false.
		if (file != null && !(file instanceof MemFILE)) {
			try {
				// Parameter attributes are updated before export; an export that returns false
				// gives false without a dialog, while an exception shows its message and gives
				// false.
				jrif.updateReportParameterAttr();
				if (!file.exportTemplate(jrif.getTemplate())) return false;
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING,e.getMessage(), e);

				JOptionPane.showMessageDialog(this, e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (!(file instanceof EnvFILE)) {
				envManager.addRecentOpenedFilePath(file.toString());
			}
			// After a successful write the frame is rebound to the chosen file, retitled and
			// marked unchanged, and the template tree is refreshed so the file appears there.
			jrif.setEditingFILE(file);
			jrif.setTitle(file.toString());
			jrif.setDataChanged(false);
			this.setTitle(jrif.getTitle());
			this.templateTreePane.refresh(FRContext.getCurrentEnv());

			return true;
		} else return false;
	}

	/**
	 * 关闭当前正编辑的报表
	 * @return 0表示已关闭, 2表示已取消
	 */
	public int closeOneReport() {

		// Returns 0 when there is no editing frame; an unchanged frame is disposed without asking.
		JReportInternalFrame rif = DesignUtils.getEditingReportFrame();
		if (rif == null) return 0;

		if (rif.isDataChanged()) {
			DesignConfigManager designConfigManager = DesignConfigManager.getDesignerConfigManager();
			int result = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_save_the_report") + " \"" + rif.getEditingFILE() + "\" ?",
					designConfigManager.getProductName(),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			// Yes saves first and disposes only when the save succeeds; a failed or cancelled save
			// keeps the frame and returns CANCEL_OPTION, which is 2.
			if (result == JOptionPane.YES_OPTION) {
				rif.updateReportParameterAttr();
				if (!saveReport()) return JOptionPane.CANCEL_OPTION;
				rif.setVisible(false);
				rif.dispose();
			} else if (result == JOptionPane.NO_OPTION) {
				rif.setVisible(false);
				rif.dispose();
			} else if (result == JOptionPane.CANCEL_OPTION) {
				return JOptionPane.CANCEL_OPTION;
			}
		} else {
			rif.setVisible(false);
			rif.dispose();

		}
		// Runs after every path that disposes a frame.
		checkDocking();
		return 0;
	}

	private void checkDocking() {
		// When the last frame is gone while the form page is showing, the designer switches back
		// to the report page, which saves the form layout on the way.
		if (getDesktopPane().getAllFrames().length < 1 && this.getActiveWindow() == FORMPAGE) {
			this.showActiveWindow(DESIGNERPAGE);
		}

		return;
	}

	/**  关闭所有的报表*/
	public int closeReport() {

		// With no editing frame nothing is closed and 0 is returned.
		JReportInternalFrame rif = DesignUtils.getEditingReportFrame();
		if (rif == null) {
			return 0;
		}

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		final JInternalFrame[] frames = desktopPane.getAllFrames();
		// With a single frame, the one-frame prompt is used instead of the list.
		if (frames.length == 1) {
			return closeOneReport();
		}
		// The list is shown when any frame has changed, so no changed frame is lost without a
		// prompt. When none has, the editing frame alone is disposed.
		boolean anyChanged = false;
		for (int i = 0; i < frames.length; i++) {
			anyChanged |= frames[i] instanceof JReportInternalFrame && ((JReportInternalFrame) frames[i]).isDataChanged();
		}
		if (anyChanged) {
			BasicPane savePane = new BasicPane();
			savePane.setLayout(new BorderLayout());
			BasicPane southPane = new BasicPane();
			southPane.setLayout(new BorderLayout());
			savePane.add(southPane, BorderLayout.SOUTH);
			BasicPane buttonPane = new BasicPane();
			buttonPane.setLayout(new GridLayout(1, 2, 6, 2));
			southPane.add(buttonPane, BorderLayout.EAST);
			JLabel label = new JLabel(Inter.getLocText("Select_The_Source_To_Save") + ":");
			savePane.add(label, BorderLayout.NORTH);

			// Lists every frame on the desktop, each shown by its title.
			final CheckBoxList checkBoxList = new CheckBoxList(frames, true) {
				public String value2Text(Object v) {
					if (v instanceof JInternalFrame) {
						return ((JInternalFrame)v).getTitle();
					} else {
						return super.value2Text(v);
					}
				}
			};

			savePane.add(new JScrollPane(checkBoxList), BorderLayout.CENTER);

			// Both buttons set every entry at once and repaint the list so the check boxes update.
			JButton chooseAllButton = new JButton(Inter.getLocText("Choose_All"));
			buttonPane.add(chooseAllButton);
			chooseAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkBoxList.setSelected(true);
					checkBoxList.repaint(checkBoxList.getBounds());
				}
			});

			JButton chooseNoneButton = new JButton(Inter.getLocText("Choose_None"));
			buttonPane.add(chooseNoneButton);
			chooseNoneButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkBoxList.setSelected(false);
					checkBoxList.repaint(checkBoxList.getBounds());
				}
			});

			// Shown as a 250 by 300 dialog over the designer window.
			BasicDialog dialog = savePane.showWindow(SwingUtilities.getWindowAncestor(this), Inter.getLocText("Utils-Would_you_like_to_save_the_report"), 250, 300);
			dialog.setVisible(true);
			// On OK each checked frame is activated so it becomes the editing frame, then saved
			// and disposed; unchecked frames are skipped and stay open, and the first failed save
			// returns 1 with the rest left open.
			if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
				for (int j = 0; j < frames.length; j++) {
					if (checkBoxList.isSelected(j)) {
						JInternalFrame frame = frames[j];
						desktopPane.getDesktopManager().activateFrame(frame);
					} else if (!checkBoxList.isSelected(j)) {
						continue;
					}
					rif = DesignUtils.getEditingReportFrame();
					rif.updateReportParameterAttr();
					if (!saveReport()) {
						return 1;
					}
					rif.setVisible(false);
					rif.dispose();
				}
				return 0;
			} else if (dialog.getReturnValue() == BasicDialog.CANCEL_OPTION) {
				return 1;
			}

		} else {
			// With no changed frames only the editing frame is disposed.
			rif.setVisible(false);
			rif.dispose();
		}
		return 0;
	}

	/**退出设计器*/
	public void exit() {
		// Both 1 and 2 mean the user cancelled, so exit stops and the designer stays open.
		int state = this.closeReport();
		if (state == 1 || state == 2) {
			return;
		}
		// Leaving the form page first saves its layout and brings back the report layout, so the
		// following save writes the report page's layout.
		if (getActiveWindow() == FORMPAGE) {
			this.showActiveWindow(DESIGNERPAGE);
		}
		saveDockingLayout();
		Env env = FRContext.getCurrentEnv();
		// A remote environment is signed out, and a failure is only logged so the exit still goes
		// ahead.
		if (env instanceof RemoteEnv) {
			try {
				((RemoteEnv)env).signOut();
			} catch (Exception exp) {
				FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
			}
		}
		System.exit(0);
	}

	/**
	 * 保存设计界面布局
	 */
	public void saveDockingLayout() {
		// Stores the window bounds and clears isForm, so the next start opens on the report page.
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		envManager.setWindowBounds(getBounds());
		envManager.setIsForm(false);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The root window is serialised into a byte array and stored as the report-page
			// layout; an IOException is logged and the XML file is still saved with the bounds and
			// flag.
			rootWindow.write(oos, false);
			oos.close();
			envManager.setDockingLayout(baos.toByteArray());
		} catch (IOException exp) {
			FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
		envManager.saveXMLFile();
	}


	/**
	 * 设置中间窗口为ReportDesignerPane状态
	 */
	public void setViewDocking() {
		// Applies the default report layout each time; stored layout bytes are not read here.
		this.defaultViewDockingLayout();
	}


	/**
	 * 保存窗体界面布局
	 */
	public void saveFormDockingLayout() {
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();


		// Same steps as saveDockingLayout, but isForm is set to true and the bytes go to the form
		// layout slot.
		envManager.setWindowBounds(this.getBounds());

		if (envManager.getIsForm() == false) {
			envManager.setIsForm(true);
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Serialises the current root window, which is still the form layout because
			// showActiveWindow saves before switching.
			this.rootWindow.write(oos, false);
			oos.close();
			envManager.setFormDockingLayout(baos.toByteArray());
		} catch (IOException exp) {
			FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
		envManager.saveXMLFile();
	}

	/**
	 *  设置中间窗口为ReportFormPane状态
	 */
	public void setFormViewDocking() {
		// Applies the default form layout each time; the stored form layout bytes are not read
		// here.
		this.defaultFormDockingLayout();
	}
}
