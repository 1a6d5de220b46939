/*
 * Lets the user pick one of five dictionary kinds with RadioPane's radio buttons and edit that
 * kind's settings in the sub-pane paired with each button by index. populate selects the button
 * whose index matches the runtime type of the given dictionary and passes the dictionary to the
 * matching sub-pane. update reads whichever button is selected and asks that same sub-pane for a
 * new dictionary. The order of labels and panels in the constructor fixes the indexes 0 to 4 that
 * both methods rely on.
 */
package com.fr.design.data.source;

import com.fr.data.Dictionary;
import com.fr.data.impl.CustomDictionary;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.data.impl.DynamicSQLDict;
import com.fr.data.impl.FormulaDictionary;
import com.fr.data.impl.TableDataDictionary;
import com.fr.design.gui.RadioPane;

import javax.swing.JPanel;

public class DictionaryPane extends RadioPane {
	/**
	 * The sub-panes are kept in fields so populate and update can reach them, and each is also the
	 * panel shown for its radio index.
	 */
	private DatabaseDictionaryPane dbDictPane;
	private TableDataDictPane tableDataDictPane;
	private DynamicSQLDictPane dynamicSQLDictPane;
	private CustomDictPane customDictPane;
	private FormulaDictPane formulaDictPane;
	
	public DictionaryPane(){
		// Labels and panels are matched by position, so reordering either array changes which
		// dictionary type each radio index stands for.
		initComponents(new String[]{
				         com.fr.base.Inter.getLocText("Datasource-From_Database"),
				         com.fr.base.Inter.getLocText("Dic-Data_Query"),
				         com.fr.base.Inter.getLocText("Dictionary-Dynamic_SQL"),
				         com.fr.base.Inter.getLocText("Datasource-User_Defined"),
				         com.fr.base.Inter.getLocText("Formula")
			        }, 
				new JPanel[]{
					     dbDictPane = new DatabaseDictionaryPane(),
					     tableDataDictPane = new TableDataDictPane(),
				         dynamicSQLDictPane = new DynamicSQLDictPane(),
				         customDictPane = new CustomDictPane(),
				         formulaDictPane = new FormulaDictPane()
				        });
	}
	
	public void populate(Dictionary dictionary) {
        
        // A null dictionary, or one of none of these five types, matches no branch, so the current
        // selection and the sub-pane contents are left as they were.
        if(dictionary instanceof DatabaseDictionary){
            radios[0].setSelected(true);
	        dbDictPane.populate((DatabaseDictionary)dictionary);
        }else if(dictionary instanceof TableDataDictionary){
            radios[1].setSelected(true);
            tableDataDictPane.populate((TableDataDictionary)dictionary);	    	
        }else if(dictionary instanceof DynamicSQLDict){
            radios[2].setSelected(true);
            dynamicSQLDictPane.populate((DynamicSQLDict)dictionary);	    	
        }else if(dictionary instanceof CustomDictionary){
            radios[3].setSelected(true);
            customDictPane.populate((CustomDictionary) dictionary);
        }else if(dictionary instanceof FormulaDictionary){
            radios[4].setSelected(true);
            formulaDictPane.populate((FormulaDictionary) dictionary);
        }
	}
	
    
    public Dictionary update(){
    		if(radios[0].isSelected()){
    			return dbDictPane.update();
    		}else if(radios[1].isSelected()){
    			return tableDataDictPane.update();
    		}else if(radios[2].isSelected()){
    			return dynamicSQLDictPane.update();
    		}else if(radios[3].isSelected()){
    		    return customDictPane.update();
    		}else if(radios[4].isSelected()){
    		    return formulaDictPane.update();
    		}
    		
    		// Reached only when no radio button is selected, so callers may get null.
    		return null;
    }
}
