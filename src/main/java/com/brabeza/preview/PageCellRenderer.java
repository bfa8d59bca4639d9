package com.brabeza.preview;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** PageSelectDialog's renderer of the id and date columns: centred. */
public class PageCellRenderer extends DefaultTableCellRenderer {

    public PageCellRenderer(PageSelectDialog dialog) {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
