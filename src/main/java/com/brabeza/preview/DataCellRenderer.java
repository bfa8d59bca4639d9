package com.brabeza.preview;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.ItemSet;

/**
 * The cells of the navigator: aligned by their column, dates in the user's date format, money in
 * the document's number format, the resource name with a tooltip. As the table's mouse listener it
 * opens the resource of a clicked name (DataTablePanel.handleClick) when a click opens links.
 */
public class DataCellRenderer extends DefaultTableCellRenderer implements MouseListener {
    private final DataTableModel model;

    public DataCellRenderer(DataTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ColumnInfo info = model.getColumnInfo(table.convertColumnIndexToModel(column));
        setHorizontalAlignment(info.alignment);
        setToolTipText(null);
        ItemSet document = SPVFrame.getDocument();
        if (value instanceof Date) {
            setText(DateFormatter.formatDate((Date) value));
        } else if (value instanceof Double && null != document) {
            setText(document.getNumberFormat().format(value));
        } else if (1 == info.modelIndex && null != value) {
            setToolTipText(value.toString());
        }
        return this;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SPVFrame.isInvertedSelection(e)) {
            DataTablePanel.handleClick(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
