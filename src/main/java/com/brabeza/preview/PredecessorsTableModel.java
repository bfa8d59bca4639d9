/*
 * Lists the predecessors read from field 9 of a record. setRecord turns each accepted entry into a
 * four-value row, but only three columns are declared, so the fourth value, the predecessor's id,
 * stays hidden while getValueAt still reaches it. The panel given to the constructor hears every
 * change.
 */
package com.brabeza.preview;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ChildEntry;
import com.brabeza.ChildList;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;

/**
 * The predecessors of the item of the details pane: id, name and % complete; the item's id
 * (DetailRecord.getId) is kept in column 3.
 */
public class PredecessorsTableModel extends AbstractTableModel {
    private final int valueField;
    private final String[] columnNames;
    private final Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

    public PredecessorsTableModel(TaskDetailsPanel listener) {
        // Without a field given, the third column shows field 5.
        this(listener, 5);
    }

    /** @param valueField  the field shown in the third column */
    protected PredecessorsTableModel(TaskDetailsPanel listener, int valueField) {
        this.valueField = valueField;
        // Headers are read once from ColumnRegistry entries 0, 1 and valueField, so a later change
        // of those names is not reflected.
        columnNames = new String[] {
            ColumnRegistry.get(0).getName(), ColumnRegistry.get(1).getName(), ColumnRegistry.get(valueField).getName()
        };
        addTableModelListener(listener);
    }

    /** @return true if the predecessor is listed */
    protected boolean accepts(DetailRecord predecessor) {
        // The base model keeps every predecessor; a subclass overrides this to filter rows out.
        return true;
    }

    @Override
    public int getColumnCount() {
        // Always three, so column 3 of a row (the id) is never shown as a column.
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

    public void setRecord(DetailRecord record) {
        // Clearing first means a null record leaves an empty table.
        rows.clear();
        if (null != record) {
            // Field 9 is cast to ChildList, so a record must hold one there.
            for (ChildEntry entry : ((ChildList) record.getValue(9)).getEntries()) {
                DetailRecord predecessor = entry.getRecord();
                // Entries with no record, or refused by accepts, add no row.
                if (null != predecessor && accepts(predecessor)) {
                    Vector<Object> v = new Vector<Object>();
                    v.add(predecessor.getValue(0));
                    v.add(predecessor.getValue(1));
                    v.add(predecessor.getValue(valueField));
                    v.add(predecessor.getId());
                    rows.add(v);
                }
            }
        }
        // Fired even for a null record, so the listener also sees the emptied table.
        fireTableDataChanged();
    }
}
