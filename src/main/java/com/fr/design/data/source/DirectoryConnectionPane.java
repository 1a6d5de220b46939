/*
 * Edits the folder of a directory connection through two linked controls: a path field that
 * accepts typing and a directory-only file tree rooted at the file system roots. Picking a folder
 * in the tree copies its path into the field. populate fills the field and asks the tree to select
 * the same folder. update builds a new connection only from the field's trimmed text, so a typed
 * path counts the same as a clicked one.
 */
package com.fr.design.data.source;

import com.fr.cell.core.ModLineBorder;
import com.fr.data.impl.DirectoryConnection;
import com.fr.design.gui.filetree.JFileTree;
import com.fr.design.gui.xpane.SelectFileTreePane;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Directory connection pane.
 */

public class DirectoryConnectionPane extends JPanel  {

    //可填写路径的选择面板
    private SelectFileTreePane selectFilePane;
    
    private JScrollPane sPane; //文件树容器
    private JFileTree directoryTree; //文件树
    
	public DirectoryConnectionPane(){
		this.setLayout(new BorderLayout());
		
        this.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), com.fr.base.Inter.getLocText("Directory")));

        // 路径可编辑
		JPanel selectFolderPane = new JPanel();
		this.add(selectFolderPane, BorderLayout.NORTH);
		selectFolderPane.setLayout(new BorderLayout());
		
		selectFolderPane.setBorder(BorderFactory.createTitledBorder(""));
		selectFolderPane.add(new JLabel(com.fr.base.Inter.getLocText("Directory") + ":"), BorderLayout.WEST);
        
		// Uses the same directory-only filter that the tree gets below, so both controls offer
		// folders only.
		selectFilePane = new SelectFileTreePane(new OnlyShowDirectoryFileFilter());
        selectFolderPane.add(selectFilePane, BorderLayout.CENTER);
        
		directoryTree = new JFileTree();
		sPane = new JScrollPane(directoryTree);
		sPane.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Directory") +  
				                                         com.fr.base.Inter.getLocText("Path") + 
				                                         com.fr.base.Inter.getLocText("Choose") + ":"));
		
		this.add(sPane, BorderLayout.CENTER);
		// File.listRoots gives every drive on Windows and the single root on Unix-like systems, so
		// the tree starts from the whole file system.
		directoryTree.setRootFiles(File.listRoots());
		
		directoryTree.addTreeSelectionListener(new TreeSelectionListener(){
		    /**
		     * 将文件树中选中的路径同步到selectFilePane。
		     * @param e 事件对象
		     */
		    public void valueChanged(TreeSelectionEvent e) {
		        // A selection that is cleared, as on collapsing above it, leaves the path as it is.
		        if (directoryTree.getSelectedFile() != null) {
		            selectFilePane.setFilePath(directoryTree.getSelectedFile().getPath());
		        }
		    }
		});
		directoryTree.setFileFilter(new OnlyShowDirectoryFileFilter());
		
		JTextArea description = new JTextArea(3,1);
		description.setText(com.fr.base.Inter.getLocText("Directory_Used_For_Text_Excel") + ".");
		description.setBorder(BorderFactory.createTitledBorder(com.fr.base.Inter.getLocText("Description")+":"));
        
        this.add(description, BorderLayout.SOUTH);
	}
	
	public void populate(DirectoryConnection dc) {
		// A null connection leaves both controls unchanged.
		if(dc == null){
			return;
		}
        if (dc.getLocation() != null){
        	//根据当前路径在文件树中选中对应目录
        	this.selectFilePane.setFilePath(dc.getLocation());
        	// The field is set from the stored text first, and then the tree is asked to select
        	// the folder built from that same text.
        	File path = new File(dc.getLocation());
        	this.directoryTree.selectFile(path);
        }
	}
	
    /**
     * 根据选中的目录生成连接.
     *
     */
	public DirectoryConnection update() {
		// Each call returns a new connection. When the field is empty or only whitespace, the
		// location is never set; for example, " C:\data " is stored as "C:\data", while "   "
		// leaves the location untouched.
		DirectoryConnection dc = new DirectoryConnection();
        // The path field holds the folder chosen in the tree or typed.
        if(this.selectFilePane.getFilePath().trim().length() > 0){
        	dc.setLocation(this.selectFilePane.getFilePath().trim());
        }
        return dc;
	}
}
