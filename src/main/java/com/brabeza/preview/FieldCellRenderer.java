/*
 * Draws each table cell with the default look, then sets its alignment from the column's info and
 * replaces the text of dates and, once a document is open, of money values.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.ItemSet;

/** The cells of a ColumnAwareTable: aligned by their column, dates and money in the user's and the document's formats. */
public class FieldCellRenderer extends DefaultTableCellRenderer {
    private final FieldTableModel model;

    public FieldCellRenderer(FieldTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The table passes a view index, which differs from the model index once columns are
        // moved; alignment is set on every call because the same label is reused for every cell.
        setHorizontalAlignment(model.getColumnInfo(table.convertColumnIndexToModel(column)).alignment);
        ItemSet document = SPVFrame.getDocument();
        if (value instanceof Date) {
            setText(DateFormatter.formatDate((Date) value));
        } else if (value instanceof Double && null != document) {
            setText(document.getNumberFormat().format(value));
        }
        return this;
    }
}
