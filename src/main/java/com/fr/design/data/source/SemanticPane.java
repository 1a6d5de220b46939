/*
 * Edits the dictionary of a Semantic inside a titled panel that holds a DictionaryPane; populate
 * loads a semantic's dictionary into it, and update builds a new Semantic from it.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.data.Semantic;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 语义描述面板
 *
 */
public class SemanticPane extends JPanel {

    private DictionaryPane dicPane;

    public SemanticPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Edit")));
        dicPane = new DictionaryPane();
        this.add(dicPane);
    }

    public void populate(Semantic semantic) {
        // A null semantic leaves the dictionary pane unchanged.
        if (semantic == null) {
            return;
        }

        dicPane.populate(semantic.getDictionary());
    }

    /**
     * Builds a new Semantic each call; the object given to populate is not modified.
     */
    public Semantic update() {
        Semantic semantic = new Semantic();
        semantic.setDictionary(dicPane.update());
        return semantic;
    }
}
