package com.brabeza.preview;

import java.util.Vector;

import javax.swing.JComponent;

import com.brabeza.CellStyles;
import com.brabeza.ItemSet;

/**
 * View 2, the list page: chosen resources of the document (by id) and the items each is assigned
 * to (ListPanel). On its own it lists every resource and marks the chosen ones; below another page
 * (getDetailComponent) it lists only the chosen ones.
 */
public class ListPage implements ViewPage, Refreshable {
    private ListPanel panel = null;

    public void initialize() {
        panel = new ListPanel();
    }

    public ListPanel getPanel() {
        return panel;
    }

    /** @param items the ids (Integer) of the chosen resources */
    public void setItems(Vector items) {
        panel.setItems(items);
    }

    public void clearItems() {
        panel.clearItems();
    }

    public JComponent getDetailComponent() {
        return panel;
    }

    @Override
    public void refresh(ItemSet document) {
        panel.setDocument(document);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }
}
