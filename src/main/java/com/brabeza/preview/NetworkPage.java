/*
 * Builds the network view's canvas inside a scroll pane in initialize, which must run before any
 * other call. refresh reloads the canvas from the document, and the zoom and scroll methods act on
 * the same canvas.
 */
package com.brabeza.preview;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.CellStyles;
import com.brabeza.ItemSet;

/**
 * View 10, the network view: the document's items as boxes joined by their links (NetworkCanvas) in
 * a scroll pane; zoomed in or out.
 */
public class NetworkPage implements ViewPage, Refreshable, ScalablePage {

    private NetworkCanvas canvas = null;
    private JScrollPane scrollPane = null;

    public void initialize() {
        canvas = new NetworkCanvas(this);
        scrollPane = new JScrollPane(canvas);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(20);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }

    @Override
    public void refresh(ItemSet document) {
        canvas.load(document);
    }

    public NetworkCanvas getCanvas() {
        return canvas;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** scrolls the cell of the index-th shown item into view */
    public void scrollTo(int index) {
        // An index outside the shown nodes does nothing.
        if (index < 0 || index >= canvas.nodes.size()) {
            return;
        }
        // The index follows the canvas's insertion order, which is the document's order of the
        // shown items.
        NetworkNode node = canvas.nodes.values().toArray(new NetworkNode[0])[index];
        canvas.scrollRectToVisible(new Rectangle(node.getX(), node.getY(),
                canvas.scale(NetworkCanvas.CELL_WIDTH), canvas.scale(NetworkCanvas.CELL_HEIGHT)));
    }

    @Override
    public void zoomIn() {
        // Each step multiplies by 5/4 with integer division and is capped at 400: 100 becomes 125,
        // then 156.
        canvas.setZoom(Math.min(400, canvas.getZoom() * 5 / 4));
    }

    @Override
    public void zoomOut() {
        // Each step keeps 4/5 and stays at least 10: 100 becomes 80, then 64.
        canvas.setZoom(Math.max(10, canvas.getZoom() * 4 / 5));
    }
}
