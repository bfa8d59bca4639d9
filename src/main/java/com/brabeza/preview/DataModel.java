package com.brabeza.preview;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.Filter;
import com.brabeza.ItemSet;
import com.brabeza.NodeFactory;

/**
 * The rows of the list page: resources, each followed by the items it is assigned to. The chosen
 * resources are active; all resources are listed when all are shown, otherwise only the chosen ones.
 * As a table model it gives the id and name of each row.
 */
public class DataModel extends AbstractTableModel {
    private final ColumnInfo[] columns = {
        new ColumnInfo(0, 60, ColumnRegistry.get(0).getName(), 1, 0),
        new ColumnInfo(1, 220, ColumnRegistry.get(1).getName(), 0, 1)
    };
    private final Vector<Object> rows = new Vector<Object>();
    private final HashSet<Integer> items = new HashSet<Integer>();
    private ItemSet document = null;

    /**
     * @param items the ids of the chosen resources
     * @param showAll list every resource, not only the chosen ones
     */
    public void load(ItemSet document, Vector<?> items, boolean showAll) {
        this.document = document;
        this.items.clear();
        for (Object id : items) {
            this.items.add((Integer) id);
        }
        rows.clear();
        if (null != document) {
            for (Filter resource : document.getFilters()) {
                if (showAll || isActive(resource.getId())) {
                    rows.add(resource);
                    rows.addAll(itemsOf(resource));
                }
            }
        }
        fireTableDataChanged();
    }

    private LinkedList<DetailRecord> itemsOf(Filter resource) {
        LinkedList<DetailRecord> result = new LinkedList<DetailRecord>();
        for (DetailRecord record : document.getItems()) {
            for (NodeFactory assignment : record.getAssignments()) {
                if (assignment.getResource().getId().equals(resource.getId())) {
                    result.add(record);
                    break;
                }
            }
        }
        return result;
    }

    public ItemSet getDocument() {
        return document;
    }

    /** @return a resource (Filter) or an item (DetailRecord) */
    public Object getRow(int row) {
        return rows.elementAt(row);
    }

    public boolean isActive(Integer id) {
        return items.contains(id);
    }

    public ColumnInfo getColumn(int column) {
        return columns[column];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].title;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = rows.elementAt(row);
        if (value instanceof Filter) {
            Filter resource = (Filter) value;
            return (0 == column) ? resource.getId() : resource.getName();
        }
        return ((DetailRecord) value).getValue(columns[column].field);
    }
}
