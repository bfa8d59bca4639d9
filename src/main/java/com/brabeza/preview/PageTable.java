package com.brabeza.preview;

import javax.swing.JTable;

/** PageSelectDialog's table of the document's items: only the check box column is edited. */
public class PageTable extends JTable {

    public PageTable(PageSelectDialog dialog) {
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return convertColumnIndexToModel(column) == 0;
    }
}
