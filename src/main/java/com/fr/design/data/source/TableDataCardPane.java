/*
 * A two-tab pane for editing a named data set: the first tab is a card stack with one editor for
 * each data set type, and the second holds the semantic editor, built only when needed. populate
 * unwraps the NameObject, adds and shows a fresh editor for the object's concrete type, and fills
 * the semantic pane when the data set has a semantic. update reads the result back from whichever
 * editor card is visible, attaches the semantic, stores the result in the same NameObject and
 * pushes its column names to the current environment. populate must run first, since update does
 * nothing while no NameObject is set.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.AbstractTableData;
import com.fr.data.Semantic;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.gui.NameObject;
import com.fr.design.web.privilege.SelectMultiRolePane;
import com.fr.design.web.privilege.core.DesignerPrivilegeUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 数据集设置面板
 */
public class TableDataCardPane extends UpdatePane {
    /**
     * The item being edited: set by populate, written back by update, and used by populateRole for
     * the role lookup.
     */
    private NameObject nameObject;
    private JTabbedPane tabbedPane;
	/**
	 * populate adds each new editor to cardPane under a type key such as "DB", and card.show makes
	 * it the one visible card.
	 */
	private CardLayout card;
	private JPanel cardPane;
    
    /**
     * Each field holds the last editor built for its type. update and checkValid take the first
     * non-null one that is visible, which is the card CardLayout is showing.
     */
    private DBTableDataPane dbPanel;
    private TextTableDataPane textPanel;
    private ClassTableDataPane classPanel;
    private EmbeddedTableDataPane embPanel;
    private ExcelTableDataPane excelPanel;
    private XMLTableDataPane xmlPanel;
    
    /**
     * Null until the semantic tab is first selected or a data set with a semantic is populated;
     * update reads it only when non-null.
     */
    private SemanticPane semanticPane;
    
    /**
     * 构造 
     */
    public TableDataCardPane() {
        this.setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        this.add(tabbedPane, BorderLayout.CENTER);

		cardPane = new JPanel();
		card = new CardLayout();
		cardPane.setLayout(card);

    	selectMultiRolePane = new SelectMultiRolePane(true);
        tabbedPane.addTab(Inter.getLocText("Data"), cardPane);
        // The semantic tab starts as an empty placeholder at index 1; tabListener and populate
        // replace the component at index 1, so the tab must stay in that position.
        tabbedPane.add(Inter.getLocText("DS-Semantic"), new JPanel());
        tabbedPane.addChangeListener(tabListener);
    }
    
    /**
     * The index 1 check depends on the tab order set in the constructor.
     */
    ChangeListener tabListener = new javax.swing.event.ChangeListener() {

		public void stateChanged(ChangeEvent e) {
		    // 语义面板在第一次切换到该页时才创建
		    if(tabbedPane.getSelectedIndex() == 1 && semanticPane == null) {
	            semanticPane = new SemanticPane();
	            tabbedPane.setComponentAt(1, semanticPane);
		    }
		}
    	
    };

    /**
     * populate中的目标，是Name对象
     */
    public void populate(Object obj) {
        if (!(obj instanceof NameObject)) {
            return;
        }
        this.nameObject = (NameObject)obj;
        Object object = nameObject.getObject();
        if(object instanceof AbstractTableData ) {
	        // The semantic pane is built here only when a semantic exists. Otherwise that of an
	        // earlier item is dropped, so that it is not written into this one, and a new one is
	        // left to tabListener (or made now when its tab is shown).
	        if (((AbstractTableData) object).getSemantic() != null) {
	            semanticPane = new SemanticPane();
	            tabbedPane.setComponentAt(1, semanticPane);
	            semanticPane.populate((((AbstractTableData) object).getSemantic()));
	        } else if (semanticPane != null) {
	            semanticPane = tabbedPane.getSelectedIndex() == 1 ? new SemanticPane() : null;
	            tabbedPane.setComponentAt(1, semanticPane == null ? new JPanel() : semanticPane);
	        }
        }        
        
        // A new editor is built on every call rather than reused. An object of none of these types
        // leaves the previous card showing and the editor fields unchanged.
        if (object instanceof DBTableData) {
        	cardPane.add(dbPanel = new DBTableDataPane(), "DB");
        	card.show(cardPane, "DB");
            dbPanel.populate((DBTableData)object);
        } else if (object instanceof TextTableData) {
        	cardPane.add(textPanel = new TextTableDataPane(), "Text");
        	card.show(cardPane, "Text");
        	textPanel.populate((TextTableData)object);
        } else if (object instanceof ClassTableData) {
        	cardPane.add(classPanel = new ClassTableDataPane(), "CLASS");
        	card.show(cardPane, "CLASS");
        	classPanel.populate((ClassTableData)object);
        } else if (object instanceof EmbeddedTableData) {
        	cardPane.add(embPanel = new EmbeddedTableDataPane(), "EMB");
        	card.show(cardPane, "EMB");
        	embPanel.populate((EmbeddedTableData)object);
        } else if (object instanceof ExcelTableData) {
        	cardPane.add(excelPanel = new ExcelTableDataPane(), "Excel");
        	card.show(cardPane, "Excel");
        	excelPanel.populate((ExcelTableData)object);
        } else if (object instanceof XMLTableData) {
        	cardPane.add(xmlPanel = new XMLTableDataPane(), "XML");
        	card.show(cardPane, "XML");
        	xmlPanel.populate((XMLTableData)object);
        }
    }
    
    private SelectMultiRolePane selectMultiRolePane;
    /**
     * When role setting is hidden, the role pane is removed and nulled, and the method returns.
     * Otherwise the roles are looked up by the name of nameObject, not by the argument, so
     * populate must have run first.
     */
    private void populateRole(String tableDataName) {
    	if(!DesignerPrivilegeUtils.isRoleSettingShow()){
        	tabbedPane.remove(selectMultiRolePane);
        	selectMultiRolePane = null;
            return;
        }
        java.util.List roles = DesignerPrivilegeUtils.getGlobalTableDataRoleNameList(nameObject.getName());
        selectMultiRolePane.populate((String[])roles.toArray(new String[roles.size()]));
    }
    
    /**
     * 更新
     */
    public void update() {
        if(nameObject == null) {
            return;
        }
        AbstractTableData object = null;
        
        // Only the DB editor reports a create flag, which is copied into this pane. If no editor
        // card is visible, object stays null and null is stored into the NameObject.
        if(dbPanel != null && dbPanel.isVisible()) {
        	setCreate(dbPanel.isCreate());
            object = dbPanel.update();
        } else if(textPanel != null && textPanel.isVisible()) {
            object = textPanel.update();
        } else if(classPanel != null && classPanel.isVisible()) {
            object = classPanel.update();
        } else if(embPanel != null && embPanel.isVisible()) {
            object = embPanel.update();
        } else if (excelPanel != null && excelPanel.isVisible()) {
        	object = excelPanel.update();
        } else if (xmlPanel != null && xmlPanel.isVisible()) {
        	object = xmlPanel.update();
        }
        
        // A null semantic from the pane leaves whatever semantic the editor's result already
        // carries.
        if(semanticPane != null) {
    		Semantic s = this.semanticPane.update();
    		if(s != null && object instanceof AbstractTableData) {
    			((AbstractTableData)object).setSemantic(s);
    		}
        }
        
        // The object is stored before the column names are pushed, so a failure there is only
        // printed and does not undo the store.
        this.nameObject.setObject(object);
        try {
        	FRContext.getCurrentEnv().setTableColumnNames(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void updateRole(){
    }
    
    /**
     * Set only from the DB editor during update; for other types it keeps its previous value.
     */
    private boolean create;
    
    public void setCreate(boolean create){
    	this.create = create;
    }
    
    public boolean getCreate(){
    	return this.create;
    }

    /**
     * Only the Excel editor is actually checked; its exception goes to the caller, and the other
     * visible editors pass with no check.
     */
    public void checkValid() throws Exception {
        if(dbPanel != null && dbPanel.isVisible()) {
            
        } else if(textPanel != null && textPanel.isVisible()) {
            
        } else if(classPanel != null && classPanel.isVisible()) {
            
        } else if(embPanel != null && embPanel.isVisible()) {
            
        } else if (excelPanel != null && excelPanel.isVisible()) {
        	excelPanel.checkValid();
        }  
    }
}
