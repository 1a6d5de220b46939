/*
 * Edits a user-defined widget configuration through a CellEditorDefPane: populate hands it the
 * widget from the config, and update wraps the edited widget in a new UserDefinedWidgetConfig.
 */
package com.fr.design.data.source;

import com.fr.cell.core.layout.LayoutFactory;
import com.fr.design.format.core.CellEditorDefPane;
import com.fr.dialog.BasicPane;
import com.fr.report.web.ui.UserDefinedWidgetConfig;

import java.awt.BorderLayout;

/**
 * 用户自定义的控件life style的设置
 * 
 */
public class UserDefinedWidgetConfigPane extends BasicPane {
    
    private CellEditorDefPane editorDefPane;
    
    public UserDefinedWidgetConfigPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
                
        editorDefPane = new CellEditorDefPane();        
        this.add(editorDefPane, BorderLayout.CENTER);
    }
    
    /**
     * 显示
     * 
     * @param config
     *            UserDefinedWidgetConfig
     * 
     */
    public void populate(UserDefinedWidgetConfig config) {
        // config must not be null; the widget its toWidget returns is what the editor shows.
        editorDefPane.populate(config.toWidget());
    }
    
    /**
     * 更新
     * 
     * @return 将当前配置的属性保存到UserDefinedWidgetConfig并返回
     * 
     */
    public UserDefinedWidgetConfig update() {
        // A new config is returned on each call rather than the one passed to populate being
        // changed, so callers must keep the returned object.
        UserDefinedWidgetConfig config = new UserDefinedWidgetConfig();
        config.setWidget(editorDefPane.update());
        
        return config;
    }
    
}
