package com.brabeza.preview;

import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of the narrow number columns of the details pane's relation tables. */
public class CellRenderer extends DefaultTableCellRenderer {

    public CellRenderer() {
        setHorizontalAlignment(CENTER);
    }
}
