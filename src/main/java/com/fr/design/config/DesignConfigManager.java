/*
 * Holds the designer's branding strings, menu bar and toolbar definitions in one lazily created
 * shared instance. getDesignerConfigManager creates it and then runs init. init reads the XML file
 * at the configured location; the file's reader calls readXML for each child tag. If there is no
 * file or reading throws, init clears the lists and rebuilds them from hard-coded defaults. On
 * both paths, the UpdateAction entries at the top level of each toolbar are registered with the
 * ToolbarActionManager, and writeXML emits the same tag layout that readXML consumes.
 */
package com.fr.design.config;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.file.ConfigManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.ToolbarActionManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.cell.BorderAction;
import com.fr.design.actions.cell.CellAttributeAction;
import com.fr.design.actions.cell.CellExpandAttrAction;
import com.fr.design.actions.cell.CellWriteAttrAction;
import com.fr.design.actions.cell.ConditionAttributesAction;
import com.fr.design.actions.cell.EditCellAction;
import com.fr.design.actions.cell.GlobalStyleMenuDef;
import com.fr.design.actions.cell.PresentAction;
import com.fr.design.actions.cell.StyleAction;
import com.fr.design.actions.cell.style.AlignmentCenterAction;
import com.fr.design.actions.cell.style.AlignmentLeftAction;
import com.fr.design.actions.cell.style.AlignmentRightAction;
import com.fr.design.actions.cell.style.ReportFontBoldAction;
import com.fr.design.actions.cell.style.ReportFontForegroundAction;
import com.fr.design.actions.cell.style.ReportFontItalicAction;
import com.fr.design.actions.cell.style.ReportFontNameAction;
import com.fr.design.actions.cell.style.ReportFontSizeAction;
import com.fr.design.actions.cell.style.ReportFontUnderlineAction;
import com.fr.design.actions.cell.style.StyleBackgroundAction;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.BrushAction;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.file.CloseReportAction;
import com.fr.design.actions.file.DesignReportAction;
import com.fr.design.actions.file.ExcelImporterAction;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.file.PagePreviewAction;
import com.fr.design.actions.file.PageSetupAction;
import com.fr.design.actions.file.PrintReportAction;
import com.fr.design.actions.file.SaveAsReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.EmbeddedExportExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.file.export.PageExcelExportAction;
import com.fr.design.actions.file.export.PageToSheetExcelExportAction;
import com.fr.design.actions.file.export.SVGExportAction;
import com.fr.design.actions.file.export.TextExportAction;
import com.fr.design.actions.file.export.WordExportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.DSColumnCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.SubReportCellAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.actions.insert.flot.FormulaFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.NoneShapeFloatAction;
import com.fr.design.actions.insert.flot.TextBoxFloatAction;
import com.fr.design.actions.report.GridPlaceAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.report.ReportColumnsAction;
import com.fr.design.actions.report.ReportExportAttrAction;
import com.fr.design.actions.report.ReportFooterAction;
import com.fr.design.actions.report.ReportHeaderAction;
import com.fr.design.actions.report.ReportParameterAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.report.ReportWebAttrAction;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.actions.server.CacheManagerAction;
import com.fr.design.actions.server.ConnectionListAction;
import com.fr.design.actions.server.FaceManagerAction;
import com.fr.design.actions.server.FunctionManagerAction;
import com.fr.design.actions.server.GlobalParameterAction;
import com.fr.design.actions.server.GlobalStyleAction;
import com.fr.design.actions.server.GlobalTableDataAction;
import com.fr.design.actions.server.ScheduledReportAction;
import com.fr.design.actions.server.ServerConfigManagerAction;
import com.fr.design.actions.server.ServerTableDataRelationAction;
import com.fr.design.actions.server.StyleListAction;
import com.fr.design.actions.server.WarPackageAction;
import com.fr.design.actions.server.WidgetManagerAction;
import com.fr.design.actions.window.CascadeAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.actions.window.PreferenceAction;
import com.fr.design.actions.window.PreviousWindowAction;
import com.fr.design.actions.window.TitleHorizontalAction;
import com.fr.design.actions.window.TitleVerticalAction;
import com.fr.design.config.menu.OpenRecentReportMenuDef;
import com.fr.design.config.menu.PerspectiveMenu;
import com.fr.design.config.menu.ShowViewMenuDef;
import com.fr.design.config.menu.WindowMenuDef;
import com.fr.design.config.plugin.PlugInIniter;
import com.fr.report.io.xml.SynchronizedVersion;
import com.fr.util.Consts;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Extends XMLFileManager, which supplies readXMLFile; that method drives readXML below. The static
 * init code fills this class's lists directly through the shared instance rather than through an
 * instance method.
 */
public class DesignConfigManager extends XMLFileManager {
   /**
    * Stays null until the first getDesignerConfigManager call. The static init helpers reach the
    * instance only through this field, so it must be assigned before init runs.
    */
   private static DesignConfigManager designerConfigManager = null;
   /**
    * These defaults remain when the file lacks the matching tag or no file is read. The
    * initializer does not pass through setProductName, so Consts.APP_NAME changes only when a
    * ProductName tag is read or the setter is called.
    */
   private String productName = "ExcelReport";
   private String companyName = "Sample Vendor Ltd.";
   private Image splashImage = null;
   private String websiteURL = "http://www.vendor.example";
   private String supportEmail = "support@vendor.example";
   /**
    * List order is display order. The Menus and ToolBars handlers in readXML empty these lists
    * before adding what the file holds, so file content replaces them rather than appending.
    */
   private List<MenuDef> menuDefList = new ArrayList<MenuDef>();
   private List<ToolBarDef> toolbarDefList = new ArrayList<ToolBarDef>();
   private List<PlugInIniter> plugInIniterList = new ArrayList<PlugInIniter>();

   /**
    * The instance is returned even if loading failed, because the fallback in init always leaves
    * it with default menus and toolbars. Later calls skip init entirely.
    */
   public static DesignConfigManager getDesignerConfigManager() {
      if(designerConfigManager == null) {
         designerConfigManager = new DesignConfigManager();
         init();
      }

      return designerConfigManager;
   }

   /**
    * Only one of the two sources is used: a successfully parsed file, or the built-in defaults.
    * isInitXML becomes true only after both readXMLFile and registerToolBarAction return without
    * throwing.
    */
   private static void init() {
      DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
      String confLocation = envManager.getConfLocation();
      boolean isInitXML = false;
      // A null location or a path that does not exist skips the read, so the defaults are built
      // without any warning being logged.
      if(confLocation != null && (new File(confLocation)).exists()) {
         try {
            designerConfigManager.readXMLFile(new File(confLocation));
            // Runs after the parse, so toolbars read from the file have their top-level actions
            // registered here in addition to the registration done inside the ToolBars handler.
            registerToolBarAction();
            isInitXML = true;
         } catch (Exception e) {
            // Any exception is logged at WARNING with its stack trace and then swallowed.
            // isInitXML is left false so the default path below takes over.
            FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
         }
      }

      // When the file fails partway through, parsing may already have added menus or toolbars;
      // they are cleared before the defaults are built.
      if(!isInitXML) {
         designerConfigManager.clearMenuDefs();
         designerConfigManager.clearToolBarDefs();
         initMenu();
         initToolbar();
      }

      // Runs last on both paths, after the menus and toolbars are settled.
      initSplashImage();
   }

   /**
    * Builds two toolbars in order and appends each to toolbarDefList. The first holds file, edit,
    * insert and cell-attribute actions plus two drop-down menus; the second holds font, alignment,
    * merge, border and colour actions. The closing registerToolBarAction call covers both
    * toolbars.
    */
   private static void initToolbar() {
      ToolBarDef toolBarDef = new ToolBarDef();
      designerConfigManager.toolbarDefList.add(toolBarDef);

      MenuDef menuDef;
      toolBarDef.addShortCut(new WorkBookAction());
      toolBarDef.addShortCut(new OpenReportAction());
      toolBarDef.addShortCut(new SaveReportAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new PageSetupAction());
      toolBarDef.addShortCut(new PrintReportAction());
      toolBarDef.addShortCut(new DesignReportAction());
      toolBarDef.addShortCut(new PagePreviewAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new UndoAction());
      toolBarDef.addShortCut(new RedoAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new CutAction());
      toolBarDef.addShortCut(new CopyAction());
      toolBarDef.addShortCut(new PasteAction());
      toolBarDef.addShortCut(new BrushAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      // A MenuDef placed on a toolbar is shown with the icon set below. Its items sit one level
      // down, where registerToolBarAction does not look, so they are not registered with the
      // toolbar action manager.
      menuDef = new MenuDef();
      toolBarDef.addShortCut(menuDef);
      menuDef.setIconPath("/com/fr/design/images/m_insert/cellPop.png");
      menuDef.addShortCut(new DSColumnCellAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new GeneralCellAction());
      menuDef.addShortCut(new FormulaCellAction());
      menuDef.addShortCut(new ChartCellAction());
      menuDef.addShortCut(new ImageCellAction());
      menuDef.addShortCut(new BiasCellAction());
      menuDef.addShortCut(new SubReportCellAction());
      // Reuses the variable for the second drop-down. The first MenuDef is already held by the
      // toolbar, so reassigning it loses nothing.
      menuDef = new MenuDef();
      toolBarDef.addShortCut(menuDef);
      menuDef.setIconPath("/com/fr/design/images/m_insert/floatPop.png");
      menuDef.addShortCut(new NoneShapeFloatAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new TextBoxFloatAction());
      menuDef.addShortCut(new FormulaFloatAction());
      menuDef.addShortCut(new ChartFloatAction());
      menuDef.addShortCut(new ImageFloatAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new GlobalStyleAction());
      toolBarDef.addShortCut(new EditCellAction());
      toolBarDef.addShortCut(new CellAttributeAction());
      toolBarDef.addShortCut(new ConditionAttributesAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new ReportBackgroundAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      // The second toolbar is appended to the list before it is filled. The list holds the same
      // object, so the shortcuts added afterwards still appear in it.
      toolBarDef = new ToolBarDef();
      designerConfigManager.toolbarDefList.add(toolBarDef);
      toolBarDef.addShortCut(new ReportFontNameAction());
      toolBarDef.addShortCut(new ReportFontSizeAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new ReportFontBoldAction());
      toolBarDef.addShortCut(new ReportFontItalicAction());
      toolBarDef.addShortCut(new ReportFontUnderlineAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new AlignmentLeftAction());
      toolBarDef.addShortCut(new AlignmentCenterAction());
      toolBarDef.addShortCut(new AlignmentRightAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new MergeCellAction());
      toolBarDef.addShortCut(new UnmergeCellAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new BorderAction());
      toolBarDef.addShortCut(new StyleBackgroundAction());
      toolBarDef.addShortCut(new ReportFontForegroundAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new HyperlinkAction());
      toolBarDef.addShortCut(SeparatorDef.DEFAULT);
      toolBarDef.addShortCut(new GridPlaceAction());
      // Placed after both toolbars are complete, so every top-level action of each is registered
      // in one pass.
      registerToolBarAction();
   }

   /**
    * Walks each toolbar and each of its top-level shortcuts, registering those that are
    * UpdateAction instances. Separators, nested menus and other shortcut types are skipped. An
    * empty toolbar list registers nothing.
    */
   private static void registerToolBarAction() {
      ToolbarActionManager toolbarActionManager = ToolbarActionManager.createToolbarActionManager();
      List toolBarDefs = designerConfigManager.toolbarDefList;

      for(int i = 0; i < toolBarDefs.size(); ++i) {
         ToolBarDef toolBarDef = (ToolBarDef)toolBarDefs.get(i);
         int count = toolBarDef.getShortCutCount();

         for(int index = 0; index < count; ++index) {
            ShortCut shortCut = toolBarDef.getShortCut(index);
            if(shortCut instanceof UpdateAction) {
               UpdateAction updateAction = (UpdateAction)shortCut;
               toolbarActionManager.registerAction(updateAction);
            }
         }
      }

   }

   /**
    * Builds the seven top-level menus in this order: File, Edit, Insert, Cell, Report, Server and
    * Window. Each one is added to menuDefList before it is filled, which works because the list
    * keeps the reference. A submenu is made by adding a MenuDef as a shortcut of another MenuDef.
    */
   private static void initMenu() {
      MenuDef menuDef = new MenuDef(Inter.getLocText("M-File"), 'F');
      designerConfigManager.addMenuDef(menuDef);
      // The New submenu groups the workbook and plain report actions under one entry, which
      // carries the icon set on the next line.
      MenuDef newMenuDef = new MenuDef(Inter.getLocText("M-New_Report") + "...");
      newMenuDef.setIconPath("/com/fr/design/images/m_file/new.png");
      menuDef.addShortCut(newMenuDef);
      newMenuDef.addShortCut(new WorkBookAction());
      newMenuDef.addShortCut(new NewReportAction());
      menuDef.addShortCut(new OpenReportAction());
      menuDef.addShortCut(new OpenRecentReportMenuDef());
      menuDef.addShortCut(new CloseReportAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new SaveReportAction());
      menuDef.addShortCut(new SaveAsReportAction());
      MenuDef importMenuDef = new MenuDef(Inter.getLocText("Import") + "...");
      importMenuDef.setIconPath("/com/fr/design/images/m_file/import.png");
      menuDef.addShortCut(importMenuDef);
      importMenuDef.addShortCut(new ExcelImporterAction());
      MenuDef exportMenuDef = new MenuDef(Inter.getLocText("Export") + "...");
      exportMenuDef.setIconPath("/com/fr/design/images/m_file/export.png");
      menuDef.addShortCut(exportMenuDef);
      exportMenuDef.addShortCut(new PDFExportAction());
      // Excel export sits a level deeper, inside the Export submenu, and offers three variants.
      MenuDef excelExportMenuDef = new MenuDef(Inter.getLocText("M_File-Export-Excel(E)") + "...");
      excelExportMenuDef.setIconPath("/com/fr/design/images/m_file/excel.png");
      exportMenuDef.addShortCut(excelExportMenuDef);
      excelExportMenuDef.addShortCut(new PageExcelExportAction());
      excelExportMenuDef.addShortCut(new ExcelExportAction());
      excelExportMenuDef.addShortCut(new PageToSheetExcelExportAction());
      exportMenuDef.addShortCut(new WordExportAction());
      exportMenuDef.addShortCut(new SVGExportAction());
      exportMenuDef.addShortCut(new CSVExportAction());
      exportMenuDef.addShortCut(new TextExportAction());
      exportMenuDef.addShortCut(SeparatorDef.DEFAULT);
      exportMenuDef.addShortCut(new EmbeddedExportExportAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new PageSetupAction());
      menuDef.addShortCut(new PrintReportAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new DesignReportAction());
      menuDef.addShortCut(new PagePreviewAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ExitDesignerAction());
      menuDef = new MenuDef(Inter.getLocText("M-Edit"), 'E');
      designerConfigManager.addMenuDef(menuDef);
      menuDef.addShortCut(new UndoAction());
      menuDef.addShortCut(new RedoAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new CutAction());
      menuDef.addShortCut(new CopyAction());
      menuDef.addShortCut(new PasteAction());
      menuDef.addShortCut(new BrushAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new DeleteAction());
      MenuDef clearMenuDef = new MenuDef(Inter.getLocText("M_Edit-Clear"), 'a');
      menuDef.addShortCut(clearMenuDef);
      clearMenuDef.addShortCut(new ClearAllAction());
      clearMenuDef.addShortCut(new ClearFormatsAction());
      clearMenuDef.addShortCut(new ClearContentsAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new MergeCellAction());
      menuDef.addShortCut(new UnmergeCellAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      MenuDef orderMenuDef = new MenuDef(Inter.getLocText("M_Edit-Order"), 'O');
      orderMenuDef.setIconPath("/com/fr/cell/images/blank.gif");
      menuDef.addShortCut(orderMenuDef);
      orderMenuDef.addShortCut(new BringFloatElementToFrontAction());
      orderMenuDef.addShortCut(new SendFloatElementToBackAction());
      orderMenuDef.addShortCut(new BringFloatElementForwardAction());
      orderMenuDef.addShortCut(new SendFloatElementBackwardAction());
      menuDef = new MenuDef(Inter.getLocText("M-Insert"), 'I');
      designerConfigManager.addMenuDef(menuDef);
      // The cell insertion submenu is taken ready-made from DeprecatedActionManager rather than
      // being built here, unlike the float submenu that follows.
      menuDef.addShortCut(DeprecatedActionManager.getCellMenu());
      MenuDef floatMenuDef = new MenuDef(Inter.getLocText("M_Insert-Float") + " ->");
      floatMenuDef.setIconPath("/com/fr/design/images/m_insert/float.png");
      menuDef.addShortCut(floatMenuDef);
      floatMenuDef.addShortCut(new TextBoxFloatAction());
      floatMenuDef.addShortCut(new FormulaFloatAction());
      floatMenuDef.addShortCut(new ChartFloatAction());
      floatMenuDef.addShortCut(new ImageFloatAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new RowsAction());
      menuDef.addShortCut(new ColumnsAction());
      menuDef = new MenuDef(Inter.getLocText("M-Cell"), 'C');
      designerConfigManager.addMenuDef(menuDef);
      ConfigManager configManager = FRContext.getConfigManager();
      // The standalone style action appears only when the config manager reports no style. The
      // remaining Cell items are added in either case.
      if(!configManager.hasStyle()) {
         StyleAction styleAction = new StyleAction();
         menuDef.addShortCut(styleAction);
      }

      menuDef.addShortCut(new CellExpandAttrAction());
      menuDef.addShortCut(new CellWriteAttrAction());
      menuDef.addShortCut(new CellAttributeAction());
      menuDef.addShortCut(new GlobalStyleMenuDef());
      menuDef.addShortCut(new ConditionAttributesAction());
      menuDef.addShortCut(new PresentAction());
      menuDef.addShortCut(new HyperlinkAction());
      menuDef = new MenuDef(Inter.getLocText("M-Report"), 'R');
      designerConfigManager.addMenuDef(menuDef);
      menuDef.addShortCut(new ReportTableDataAction());
      menuDef.addShortCut(new ReportParameterAction());
      menuDef.addShortCut(new ReportExportAttrAction());
      menuDef.addShortCut(new ReportWebAttrAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ReportWriteAttrAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ReportHeaderAction());
      menuDef.addShortCut(new ReportFooterAction());
      menuDef.addShortCut(new ReportBackgroundAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ReportColumnsAction());
      menuDef = new MenuDef(Inter.getLocText("M-Server"), 'S');
      designerConfigManager.addMenuDef(menuDef);
      menuDef.addShortCut(new ConnectionListAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new GlobalTableDataAction());
      menuDef.addShortCut(new ServerTableDataRelationAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ServerConfigManagerAction());
      menuDef.addShortCut(new CacheManagerAction());
      menuDef.addShortCut(new FunctionManagerAction());
      menuDef.addShortCut(new GlobalParameterAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new ScheduledReportAction());
      menuDef.addShortCut(new StyleListAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new WidgetManagerAction());
      menuDef.addShortCut(new FaceManagerAction());
      menuDef.addShortCut(new WarPackageAction());
      // The Window menu uses the WindowMenuDef subclass instead of a plain MenuDef; the mnemonic
      // passed is 'N'.
      menuDef = new WindowMenuDef(Inter.getLocText("M-Window"), 'N');
      designerConfigManager.addMenuDef(menuDef);
      menuDef.addShortCut(new PerspectiveMenu());
      menuDef.addShortCut(new ShowViewMenuDef());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new CascadeAction());
      menuDef.addShortCut(new TitleHorizontalAction());
      menuDef.addShortCut(new TitleVerticalAction());
      menuDef.addShortCut(new NextWindowAction());
      menuDef.addShortCut(new PreviousWindowAction());
      menuDef.addShortCut(SeparatorDef.DEFAULT);
      menuDef.addShortCut(new PreferenceAction());
   }

   private static void initSplashImage() {
   }

   public String getProductName() {
      return this.productName;
   }

   /**
    * Besides the field, this also overwrites the global Consts.APP_NAME. A ProductName tag read
    * from the file therefore changes the application name everywhere that constant is read.
    */
   public void setProductName(String value) {
      this.productName = value;
      Consts.APP_NAME = this.productName;
   }

   public String getCompanyName() {
      return this.companyName;
   }

   public void setCompanyName(String value) {
      this.companyName = value;
   }

   public Image getSplashImage() {
      return this.splashImage;
   }

   public void setSplashImage(Image image) {
      this.splashImage = image;
   }

   public String getWebsiteURL() {
      return this.websiteURL;
   }

   public void setWebsiteURL(String value) {
      this.websiteURL = value;
   }

   public String getSupportEmail() {
      return this.supportEmail;
   }

   public void setSupportEmail(String value) {
      this.supportEmail = value;
   }

   /**
    * The add methods append to the end of their list. The get methods fail with
    * IndexOutOfBoundsException outside 0 to count minus 1, as java.util.List does.
    */
   public void addMenuDef(MenuDef menuDef) {
      this.menuDefList.add(menuDef);
   }

   public int getMenuDefCount() {
      return this.menuDefList.size();
   }

   public MenuDef getMenuDef(int index) {
      return this.menuDefList.get(index);
   }

   /**
    * init calls this, together with clearToolBarDefs, before building the defaults, so partial
    * results from a failed parse are dropped.
    */
   public void clearMenuDefs() {
      this.menuDefList.clear();
   }

   public void addToolBarDef(ToolBarDef toolBarDef) {
      this.toolbarDefList.add(toolBarDef);
   }

   public int getToolBarDefCount() {
      return this.toolbarDefList.size();
   }

   public ToolBarDef getToolBarDef(int index) {
      return this.toolbarDefList.get(index);
   }

   public void clearToolBarDefs() {
      this.toolbarDefList.clear();
   }

   /**
    * Plug-in initers are only stored here. Neither readXML nor writeXML touches this list, so it
    * is never loaded from or saved to the file.
    */
   public void addPlugInIniter(PlugInIniter plugInIniter) {
      this.plugInIniterList.add(plugInIniter);
   }

   public PlugInIniter getPlugInIniter(int index) {
      return this.plugInIniterList.get(index);
   }

   public int getPlugInIniterCount() {
      return this.plugInIniterList.size();
   }

   public void clearPlugInIniter() {
      this.plugInIniterList.clear();
   }

   /**
    * Called once for each node of the file's root element; non-child nodes return at once. Text
    * values from getElementValue are passed to the setters unchanged, so a tag without text can
    * set a field to null, and writeXML then omits that tag.
    */
   public void readXML(XMLableReader reader) {
      if(!reader.isChildNode()) {
         return;
      }

      String tagName = reader.getTagName();
      // The version is stored on the SynchronizedVersion tied to the current thread, so it affects
      // later reads on this thread only. A null value leaves it unchanged.
      if(tagName.equals("XMLVersion")) {
         String version = "";
         if((version = reader.getElementValue()) != null) {
            SynchronizedVersion synchronizedVersion = SynchronizedVersion.getSynchronizedVersion(Thread.currentThread());
            synchronizedVersion.setXmlVersionByString(version);
         }
      } else if("CompanyName".equals(tagName)) {
         this.setCompanyName(reader.getElementValue());
      } else if("ProductName".equals(tagName)) {
         this.setProductName(reader.getElementValue());
      } else if("SupportEmail".equals(tagName)) {
         this.setSupportEmail(reader.getElementValue());
      } else if("WebsiteURL".equals(tagName)) {
         this.setWebsiteURL(reader.getElementValue());
      } else if("Menus".equals(tagName)) {
         // The nested reader sees the attribute phase first, and clears the menus there so the
         // file's menus replace any existing ones. Each child goes through ShortCuts.readXML, and
         // a result that is not a MenuDef is silently dropped.
         reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
               if(reader.isAttr()) {
                  DesignConfigManager.this.menuDefList.clear();
               }

               if(reader.isChildNode()) {
                  ShortCut shortCut = ShortCuts.readXML(reader);
                  if(shortCut instanceof MenuDef) {
                     DesignConfigManager.this.menuDefList.add((MenuDef)shortCut);
                  }

               }
            }
         });
      } else if("ToolBars".equals(tagName)) {
         // The list is cleared the same way as for Menus. Only children tagged ToolBar are read;
         // other tags are ignored.
         reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
               if(reader.isAttr()) {
                  DesignConfigManager.this.toolbarDefList.clear();
               }

               if(reader.isChildNode() && "ToolBar".equals(reader.getTagName())) {
                  // Each ToolBar element fills a fresh ToolBarDef through readXMLObject. The
                  // definition is appended, and its top-level UpdateAction shortcuts are
                  // registered right away.
                  ToolBarDef toolBarDef = new ToolBarDef();
                  reader.readXMLObject(toolBarDef);
                  DesignConfigManager.this.toolbarDefList.add(toolBarDef);
                  ToolbarActionManager toolbarActionManager = ToolbarActionManager.createToolbarActionManager();

                  for(int i = 0; i < toolBarDef.getShortCutCount(); ++i) {
                     ShortCut shortCut = toolBarDef.getShortCut(i);
                     if(shortCut instanceof UpdateAction) {
                        UpdateAction updateAction = (UpdateAction)shortCut;
                        toolbarActionManager.registerAction(updateAction);
                     }
                  }

               }
            }
         });
      }
   }

   /**
    * Writes a Conf root containing the four text tags that are non-null, then Menus and ToolBars.
    * No XMLVersion tag is written, so reading this output back leaves the thread's version
    * untouched. Every startTAG here must be matched by an end() call, or the nesting breaks.
    */
   public void writeXML(XMLPrintWriter writer) {
      writer.startTAG("Conf");
      if(this.companyName != null) {
         writer.startTAG("CompanyName").textNode(this.companyName).end();
      }

      if(this.productName != null) {
         writer.startTAG("ProductName").textNode(this.productName).end();
      }

      if(this.supportEmail != null) {
         writer.startTAG("SupportEmail").textNode(this.supportEmail).end();
      }

      if(this.websiteURL != null) {
         writer.startTAG("WebsiteURL").textNode(this.websiteURL).end();
      }

      // Menus go through ShortCuts.writeXML, mirroring ShortCuts.readXML on the read side. An
      // empty list still writes an empty Menus element.
      writer.startTAG("Menus");
      int index = 0;

      for(int count = this.menuDefList == null?0:this.menuDefList.size(); index < count; ++index) {
         MenuDef menuDef = this.menuDefList.get(index);
         ShortCuts.writeXML(writer, menuDef);
      }

      writer.end();
      // Each toolbar serialises itself, matching the readXMLObject(toolBarDef) call used when
      // reading a ToolBar element.
      writer.startTAG("ToolBars");
      index = 0;

      for(int count = this.toolbarDefList == null?0:this.toolbarDefList.size(); index < count; ++index) {
         ToolBarDef toolBarDef = this.toolbarDefList.get(index);
         toolBarDef.writeXML(writer);
      }

      writer.end();
      // Closes Conf; the end() just before it closes ToolBars.
      writer.end();
   }
}
