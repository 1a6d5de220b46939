/*
 * Edits cache settings: a cache directory, a memory cap shown in megabytes, and two identical
 * groups of per-cache settings (element limit, eviction policy, idle and live seconds), one for
 * the db config and one for the cpt config of a CacheManager. The constructor builds every widget
 * once; populate copies a manager's values into them, and update writes them back, creating either
 * config when the manager has none. Combo index and eviction policy are paired purely by position
 * in the shared label array, and both methods depend on that order. update unboxes every number
 * editor, so each must hold a number when it runs.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.cache.config.CacheConfiguration;
import com.fr.base.cache.store.MemoryStoreEvictionPolicy;
import com.fr.base.file.CacheManager;
import com.fr.cell.core.layout.TableLayout;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.gui.core.componenteditor.NumberEditor;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 类的实现描述：缓存有关的参数设置
 */
public class EditCacheParameterPane extends BasicPane {
    /**
     * Holds the directory as an absolute path after populate or a chooser pick; update turns
     * whatever text is here into a File.
     */
    private JTextField cacheDirectoryTextField;
    /**
     * Shows megabytes, while the CacheManager stores bytes; populate and update convert between
     * the two.
     */
    private NumberEditor maxMemSizeEditor;

    //数据集缓存
    private NumberEditor db_maxElementsInMemoryEditor;
    /**
     * Selected index 0, 1 or 2 stands for FIFO, LRU or LFU, the order of the label array below.
     */
    private JComboBox db_memoryStoreEvictionPolicyComboBox;
    private NumberEditor db_timeToIdleSecondsEditor;
    private NumberEditor db_timeToLiveSecondsEditor;

    //Cpt缓存
    private NumberEditor cpt_maxElementsInMemoryEditor;
    private JComboBox cpt_memoryStoreEvictionPolicyComboBox;
    private NumberEditor cpt_timeToIdleSecondsEditor;
    private NumberEditor cpt_timeToLiveSecondsEditor;

    /**
     * The order of these three labels fixes the index-to-policy mapping used in populate and
     * update, so reordering them means changing both methods too.
     */
    private String[] memoryStoreEvictionPolicy = new String[]{
            Inter.getLocText("MSEP-First-In-First-Out") + "(FIFO)", // memoryStoreEvictionPolicy
            Inter.getLocText("MSEP-Least-Recently-Used") + "(LRU)",
            Inter.getLocText("MSEP-Least-Frequently-Used") + "(LFU)"
    };

    /**
     * 构造函数
     *
     */
    public EditCacheParameterPane () {
        // Every widget field is assigned in initComponents, so populate and update rely on this
        // call having run.
        initComponents();
    }

    /**
     * 界面初始化
     *
     */
    public void initComponents() {
        final JPanel containerPanel =new JPanel();
        this.setLayout(new BorderLayout());
        // The content panel goes to NORTH of a BorderLayout, so the stacked sections keep their
        // preferred height instead of stretching to fill the dialog.
        this.add(containerPanel, BorderLayout.CENTER);
        containerPanel.setLayout(new BorderLayout());

        final JPanel contentPane=new JPanel();
        // Sections stack top to bottom in the order they are added: path, memory size, db cache,
        // cpt cache.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        containerPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        containerPanel.add(contentPane, BorderLayout.NORTH);

        //路径设置
        final JPanel guiCacheDirectoryPane=new JPanel();
        guiCacheDirectoryPane.setLayout(new BorderLayout());
        guiCacheDirectoryPane.add(new JLabel(Inter.getLocText("Location")+":"), BorderLayout.WEST);
        // The text field is assigned inline while being added, so it sits in the CENTER and takes
        // the row's spare width.
        guiCacheDirectoryPane.add(cacheDirectoryTextField = new JTextField(), BorderLayout.CENTER);
        guiCacheDirectoryPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Inter.getLocText("Cache-Path-Setting")),BorderFactory.createEmptyBorder(5,5,5,5)));
        JButton selectCacheDirectoryButton=new JButton("...");
        guiCacheDirectoryPane.add(selectCacheDirectoryButton,BorderLayout.EAST);
        selectCacheDirectoryButton.setPreferredSize(new Dimension(20,20));
        selectCacheDirectoryButton.setToolTipText(Inter.getLocText("Click_this_button"));
        contentPane.add(guiCacheDirectoryPane);
        selectCacheDirectoryButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                JFileChooser fileChooser=new JFileChooser();
                fileChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
                // An empty field starts the chooser at the user's default directory, since
                // JFileChooser treats a null directory that way.
                if(cacheDirectoryTextField.getText().length()>0){
                    fileChooser.setCurrentDirectory(new File(cacheDirectoryTextField.getText()));
                }else{
                    fileChooser.setCurrentDirectory(null);
                }
                // Only an approved choice replaces the text; cancelling leaves the typed path
                // untouched.
                if(fileChooser.showOpenDialog(EditCacheParameterPane.this) == JFileChooser.APPROVE_OPTION){
                    cacheDirectoryTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });

        //内存大小的设置
        final JPanel guiMaxMemSizePanel=new JPanel();
        guiMaxMemSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        guiMaxMemSizePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Cache-Memory_Size-Setting")));
        guiMaxMemSizePanel.add(new JLabel(Inter.getLocText("Cache-Memory_Size")+ "(M):"));
        guiMaxMemSizePanel.add(maxMemSizeEditor=new NumberEditor());
        maxMemSizeEditor.setPreferredSize(new Dimension(120,20));

        contentPane.add(guiMaxMemSizePanel);

        // preferred size for every row and column
        final double p=TableLayout.PREFERRED;
        // Four rows of two or three cells; only the two seconds rows use the third column, for
        // their hint label.
        final double[] rows={p,p,p,p};
        final double[] cols={p,p,p};


        db_maxElementsInMemoryEditor=new NumberEditor();
        db_maxElementsInMemoryEditor.setPreferredSize(new Dimension(160,20));
        // Both combos are built from the same array, so one index means the same policy in each.
        db_memoryStoreEvictionPolicyComboBox=new JComboBox(memoryStoreEvictionPolicy);
        db_timeToIdleSecondsEditor=new NumberEditor();
        db_timeToLiveSecondsEditor=new NumberEditor();

        final JPanel cacheDataBasePane=TableLayouts.createTableLayoutPane(
                new Component[][]{
                        {new JLabel(Inter.getLocText("Cache-Max-Elements-In-Memory")+":"),db_maxElementsInMemoryEditor},
                        {new JLabel(Inter.getLocText("Cache-Policy")+":"),db_memoryStoreEvictionPolicyComboBox},
                        {new JLabel(Inter.getLocText("Cache-TimeToIdleSeconds")+"("+Inter.getLocText("seconds")+")"+":"),db_timeToIdleSecondsEditor,new JLabel(Inter.getLocText("Cache-Message1"))},
                        {new JLabel(Inter.getLocText("Cache-TimeToLiveSeconds")+"(" + Inter.getLocText("seconds") + ")"+":"), db_timeToLiveSecondsEditor,new JLabel(Inter.getLocText("Cache-Message1"))}
                },rows, cols);
        cacheDataBasePane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Inter.getLocText("Cache-DataBase-Parameters-Setting")),
                BorderFactory.createEmptyBorder(5,5,5,5)));
        contentPane.add(cacheDataBasePane);

        // Same four-by-three grid as the db section, held in separate arrays.
        final double[] completeRows={p,p,p,p};
        final double[] completeCols={p,p,p};

        cpt_maxElementsInMemoryEditor=new NumberEditor();
        cpt_maxElementsInMemoryEditor.setPreferredSize(new Dimension(160,20));
        cpt_memoryStoreEvictionPolicyComboBox=new JComboBox(memoryStoreEvictionPolicy);
        cpt_timeToIdleSecondsEditor=new NumberEditor();
        cpt_timeToLiveSecondsEditor=new NumberEditor();

        final JPanel cacheCptPane=TableLayouts.createTableLayoutPane(
                new Component[][]{
                        {new JLabel(Inter.getLocText("Cache-Max-Elements-In-Memory")+":"),cpt_maxElementsInMemoryEditor},
                        {new JLabel(Inter.getLocText("Cache-Policy")+":"),cpt_memoryStoreEvictionPolicyComboBox},
                        {new JLabel(Inter.getLocText("Cache-TimeToIdleSeconds")+"("+Inter.getLocText("seconds")+")"+":"),cpt_timeToIdleSecondsEditor,new JLabel(Inter.getLocText("Cache-Message1"))},
                        {new JLabel(Inter.getLocText("Cache-TimeToLiveSeconds")+"(" + Inter.getLocText("seconds") + ")"+":"), cpt_timeToLiveSecondsEditor,new JLabel(Inter.getLocText("Cache-Message1"))}
                },completeRows, completeCols);
        cacheCptPane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Inter.getLocText("Cache-Cpt-Parameters-Setting")),
                BorderFactory.createEmptyBorder(5,5,5,5)));
        contentPane.add(cacheCptPane);
    }

    /**
     * 将CacheManager对象保存的值表示到界面上
     * @param cacheManager  缓存的管理对象
     */
    public void populate(CacheManager cacheManager) {
        // A null manager leaves every widget as it was.
        if(cacheManager==null){
            return;
        }
        cacheDirectoryTextField.setText(cacheManager.getCacheDirectory().getAbsolutePath());
        // Integer division truncates: 52428800 bytes shows as 50, but 1572864 bytes (1.5 MB) shows
        // as 1, and a later update writes back 1048576.
        maxMemSizeEditor.setValue(new Integer((int)(cacheManager.getMaxMemSize()/1024/1024)));
        // With no db config, the db widgets keep their previous values.
        if(cacheManager.getDbConfig()!=null){
            db_maxElementsInMemoryEditor.setValue(new Integer(cacheManager.getDbConfig().getMaxElementsInMemory()));
            // A policy other than these three leaves the combo's earlier selection, which for a
            // fresh combo is index 0.
            if(cacheManager.getDbConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.FIFO){
                db_memoryStoreEvictionPolicyComboBox.setSelectedIndex(0);
            }else if(cacheManager.getDbConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.LRU){
                db_memoryStoreEvictionPolicyComboBox.setSelectedIndex(1);
            }else if(cacheManager.getDbConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.LFU){
                db_memoryStoreEvictionPolicyComboBox.setSelectedIndex(2);
            }
            // Seconds are stored as Long here, and update reads them back through Number.
            db_timeToIdleSecondsEditor.setValue(new Long(cacheManager.getDbConfig().getTimeToIdleSeconds()));
            db_timeToLiveSecondsEditor.setValue(new Long(cacheManager.getDbConfig().getTimeToLiveSeconds()));
        }
        // Mirrors the db block above for the cpt config.
        if (cacheManager.getCptConfig()!=null){
            cpt_maxElementsInMemoryEditor.setValue(new Integer(cacheManager.getCptConfig().getMaxElementsInMemory()));
            if(cacheManager.getCptConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.FIFO){
                cpt_memoryStoreEvictionPolicyComboBox.setSelectedIndex(0);
            }else if(cacheManager.getCptConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.LRU){
                cpt_memoryStoreEvictionPolicyComboBox.setSelectedIndex(1);
            }else if(cacheManager.getCptConfig().getMemoryStoreEvictionPolicy()==MemoryStoreEvictionPolicy.LFU){
                cpt_memoryStoreEvictionPolicyComboBox.setSelectedIndex(2);
            }
            cpt_timeToIdleSecondsEditor.setValue(new Long(cacheManager.getCptConfig().getTimeToIdleSeconds()));
            cpt_timeToLiveSecondsEditor.setValue(new Long(cacheManager.getCptConfig().getTimeToLiveSeconds()));
        }
    }

    /**
     * 得到界面上的值并且提交到CacheManager对象
     * @param cacheManager   缓存的管理对象
     */

    public void update(CacheManager cacheManager) {
        // A null manager is ignored and nothing is written.
        if(cacheManager==null){
            return;
        }
        cacheManager.setCacheDirectory(new File(cacheDirectoryTextField.getText()));
        // Megabytes are turned back into bytes as a long, so 2048 or more does not wrap.
        cacheManager.setMaxMemSize(((Number)maxMemSizeEditor.getValue()).longValue()*1024*1024);

        //数据集缓存
        CacheConfiguration dbConfig;
        // A missing config is created and attached first, so after update both configs are always
        // present.
        if(cacheManager.getDbConfig()==null){
            dbConfig= new CacheConfiguration();
            cacheManager.setDbConfig(dbConfig);
        }else{
            dbConfig=cacheManager.getDbConfig();
        }
        // Needs an Integer in the editor, the type populate stores; the seconds editors are read
        // through Number instead.
        dbConfig.setMaxElementsInMemory(((Integer)db_maxElementsInMemoryEditor.getValue()).intValue());
        // With no selection the index is -1, no branch matches, and the config keeps its current
        // policy.
        if(db_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==0){
            dbConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.FIFO);
        }else if(db_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==1){
            dbConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LRU);
        }else if(db_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==2){
            dbConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LFU);
        }
        // Idle and live times are written in seconds exactly as entered, with no conversion.
        dbConfig.setTimeToIdleSeconds(((Number)db_timeToIdleSecondsEditor.getValue()).longValue());
        dbConfig.setTimeToLiveSeconds(((Number)db_timeToLiveSecondsEditor.getValue()).longValue());

        //报表缓存
        CacheConfiguration cptConfig;
        // Same create-if-absent step as for the db config.
        if(cacheManager.getCptConfig()==null){
            cptConfig=new CacheConfiguration();
            cacheManager.setCptConfig(cptConfig);
        }else{
            cptConfig=cacheManager.getCptConfig();
        }
        // Like the db limit, this cast needs an Integer in the editor.
        cptConfig.setMaxElementsInMemory(((Integer)cpt_maxElementsInMemoryEditor.getValue()).intValue());
        // Same index-to-policy mapping as the db combo, driven by the shared label order.
        if(cpt_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==0){
            cptConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.FIFO);
        }else if(cpt_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==1){
            cptConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LRU);
        }else if(cpt_memoryStoreEvictionPolicyComboBox.getSelectedIndex()==2){
            cptConfig.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LFU);
        }
        // Seconds go through Number, so an Integer or a Long value both work.
        cptConfig.setTimeToIdleSeconds(((Number)cpt_timeToIdleSecondsEditor.getValue()).longValue());
        cptConfig.setTimeToLiveSeconds(((Number)cpt_timeToLiveSecondsEditor.getValue()).longValue());
    }
}
