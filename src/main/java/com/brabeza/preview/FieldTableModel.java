package com.brabeza.preview;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.CellStyles;
import com.brabeza.ChildEntry;
import com.brabeza.ChildList;
import com.brabeza.Column;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

/**
 * The item fields beside the list page's rows: the columns of a page (one of the document's
 * styles, by index), without the id and name the rows show already and the fields that hold no
 * value. A resource row has no values here.
 */
public class FieldTableModel extends AbstractTableModel {
    private final DataModel context;
    private final Vector<ColumnInfo> columns = new Vector<ColumnInfo>();

    public FieldTableModel(DataModel context) {
        this.context = context;
    }

    /** takes the columns of the document's style at the index */
    public void loadPage(int page) {
        columns.clear();
        ItemSet document = context.getDocument();
        if (null != document && page >= 0 && page < document.getStyles().size()) {
            CellStyles styles = document.getStyles().get(page);
            LinkedList<Integer> ids = styles.getTabs();
            for (Integer id : ids) {
                if (id == 0 || id == 1 || id == 190 || document.getIds().contains(id)) {
                    continue;
                }
                Column column = styles.getColumn(id);
                if (null == column) {
                    column = ColumnRegistry.get(id);
                }
                columns.add(new ColumnInfo(columns.size(), column.getWidth(), column.getName(), ColumnInfo.kindOf(id), id));
            }
        }
        fireTableStructureChanged();
    }

    public ColumnInfo getColumnInfo(int column) {
        return columns.elementAt(column);
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.elementAt(column).title;
    }

    @Override
    public int getRowCount() {
        return context.getRowCount();
    }

    /** @return the item's value of the column's field (predecessors as their ids joined by ","), null on a resource row */
    @Override
    public Object getValueAt(int row, int column) {
        Object record = context.getRow(row);
        if (!(record instanceof DetailRecord)) {
            return null;
        }
        Object value = ((DetailRecord) record).getValue(columns.elementAt(column).field);
        if (value instanceof ChildList) {
            StringBuilder ids = new StringBuilder();
            for (ChildEntry entry : ((ChildList) value).getEntries()) {
                if (null != entry.getRecord()) {
                    ids.append(ids.length() > 0 ? "," : "").append(entry.getRecord().getValue(0));
                }
            }
            return ids.toString();
        }
        return value;
    }
}
