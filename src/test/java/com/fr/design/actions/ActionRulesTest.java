package com.fr.design.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.design.actions.cell.style.ReportFontBoldAction;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.server.ConnectionListAction;
import com.fr.design.config.MenuDef;
import com.fr.design.config.SeparatorDef;
import com.fr.design.config.ShortCut;
import com.fr.design.config.ShortCuts;
import com.fr.design.config.ToolBarDef;
import com.fr.design.config.menu.OpenRecentReportMenuDef;
import com.fr.design.mainframe.DesignerContext;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActionRulesTest {

	@Test
	public void menusAndToolBarsComeBackFromTheirXML() throws Exception {
		MenuDef fileMenu = new MenuDef("File", 'F');
		fileMenu.setIconPath("/com/fr/design/images/m_file/file.png");
		fileMenu.addShortCut(new OpenReportAction());
		fileMenu.addShortCut(new OpenRecentReportMenuDef());
		fileMenu.addShortCut(SeparatorDef.DEFAULT);
		MenuDef exportMenu = new MenuDef("Export");
		exportMenu.addShortCut(new PDFExportAction());
		MenuDef excelMenu = new MenuDef("Excel", 'x');
		excelMenu.addShortCut(new ExcelExportAction());
		exportMenu.addShortCut(excelMenu);
		fileMenu.addShortCut(exportMenu);
		fileMenu.addShortCut(new SaveReportAction());
		ToolBarDef toolBar = new ToolBarDef();
		toolBar.addShortCut(new UndoAction());
		toolBar.addShortCut(SeparatorDef.DEFAULT);
		toolBar.addShortCut(DeprecatedActionManager.getCellMenu());
		toolBar.addShortCut(new ReportFontBoldAction());

		StringWriter out = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		writer.startTAG("Conf");
		ShortCuts.writeXML(writer, fileMenu);
		toolBar.writeXML(writer);
		writer.end();
		writer.flush();

		final List<ShortCut> menus = new ArrayList<ShortCut>();
		final ToolBarDef readToolBar = new ToolBarDef();
		XMLableReader reader = XMLableReader.createXMLableReader(
				new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)));
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader child) {
				if (child.isChildNode() && "Menu".equals(child.getTagName())) {
					menus.add(ShortCuts.readXML(child));
				} else if (child.isChildNode() && "ToolBar".equals(child.getTagName())) {
					child.readXMLObject(readToolBar);
				}
			}
		});

		assertEquals(1, menus.size());
		assertEquals(describe(fileMenu), describe(menus.get(0)));
		assertEquals(describe(toolBar), describe(readToolBar));
		assertTrue(describe(readToolBar).contains("DSColumnCellAction"));
	}

	@Test
	public void withNoReportOpenReportActionsAreOffAndServerActionsFollowTheEnv() throws Exception {
		DesignerContext.setDesignerFrame(null);
		UpdateAction[] reportActions = new UpdateAction[] {new SaveReportAction(), new UndoAction(), new RedoAction(),
				new CopyAction(), new MergeCellAction(), new UnmergeCellAction(), new BringFloatElementToFrontAction(),
				new GeneralCellAction(), new ReportFontBoldAction(), new ReportBackgroundAction()};
		for (int i = 0; i < reportActions.length; i++) {
			reportActions[i].update();
			assertFalse(reportActions[i].getClass().getName(), reportActions[i].isEnabled());
		}
		OpenReportAction openAction = new OpenReportAction();
		openAction.update();
		assertTrue(openAction.isEnabled());

		Env oldEnv = FRContext.getCurrentEnv();
		try {
			ConnectionListAction serverAction = new ConnectionListAction();
			FRContext.setCurrentEnv(null);
			serverAction.update();
			assertFalse(serverAction.isEnabled());
			FRContext.setCurrentEnv(new LocalEnv(Files.createTempDirectory("env").toString()));
			serverAction.update();
			assertTrue(serverAction.isEnabled());
		} finally {
			FRContext.setCurrentEnv(oldEnv);
		}
	}

	private static String describe(ToolBarDef toolBar) {
		StringBuffer sb = new StringBuffer("ToolBar{");
		for (int i = 0; i < toolBar.getShortCutCount(); i++) {
			sb.append(describe(toolBar.getShortCut(i))).append(';');
		}
		return sb.append('}').toString();
	}

	/**
	 * The entry's class, its name (and a menu's mnemonic, icon and entries, in order).
	 */
	private static String describe(ShortCut shortCut) {
		if (shortCut instanceof SeparatorDef) {
			return "Separator";
		}
		if (shortCut instanceof UpdateAction) {
			return shortCut.getClass().getName() + "(" + ((UpdateAction) shortCut).getName() + ")";
		}
		MenuDef menuDef = (MenuDef) shortCut;
		StringBuffer sb = new StringBuffer(menuDef.getClass().getName());
		sb.append('[').append(menuDef.getName()).append(',').append((int) menuDef.getMnemonic()).append(',')
				.append(menuDef.getIconPath()).append("]{");
		for (int i = 0; i < menuDef.getShortCutCount(); i++) {
			sb.append(describe(menuDef.getShortCut(i))).append(';');
		}
		return sb.append('}').toString();
	}
}
