/*
 * Table model that lists one row per assignment of a DetailRecord. setRecord and clear each
 * replace all rows and then fire a full data change, which reaches the TaskDetailsPanel registered
 * as a listener in the constructor.
 */
package com.brabeza.preview;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.sf.mpxj.ResourceField;

import com.brabeza.DetailRecord;
import com.brabeza.Filter;
import com.brabeza.NodeFactory;

/**
 * The resources assigned to the item of the details pane: id, name and the number of items the
 * resource is assigned to; the resource id is kept in column 3.
 */
public class ResourcesTableModel extends AbstractTableModel {
    /**
     * Three visible columns; the third has an empty header.
     */
    private final String[] columnNames = {
        ResourceField.ID.getName(), ResourceField.NAME.getName(), ""
    };
    /**
     * Each row holds four cells, one more than getColumnCount reports, so a JTable never shows the
     * last one, but getValueAt(row, 3) still returns it.
     */
    private final Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

    public ResourcesTableModel(TaskDetailsPanel listener) {
        addTableModelListener(listener);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        return rows.elementAt(row).elementAt(col);
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    public void setRecord(DetailRecord record) {
        rows.clear();
        // A null record leaves the table empty, the same as clear.
        if (null != record) {
            // Rows follow the order of getAssignments; a resource that appears in two assignments
            // gives two rows.
            for (NodeFactory assignment : record.getAssignments()) {
                Filter resource = assignment.getResource();
                Vector<Object> v = new Vector<Object>();
                v.add(resource.getId());
                v.add(resource.getName());
                v.add(Integer.valueOf(resource.getCount()));
                v.add(resource.getId());
                rows.add(v);
            }
        }
        fireTableDataChanged();
    }
}
