/*
 * Builds one row per resource of the document and keeps it in two index-aligned lists: the
 * resource in entries and its column values in values. setData groups the document's items by the
 * id of each assigned resource, then fills every column through valueOf. getValueAt only reads
 * that cache, so setData has to run again whenever the document changes.
 */
package com.brabeza.preview;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.Filter;
import com.brabeza.ItemSet;
import com.brabeza.NodeFactory;
import com.brabeza.TimeUnit;

/**
 * The rows of the navigator: one per resource of the document, with the values of the default
 * columns (ColumnInfo) taken from the resource and the items it is assigned to.
 */
public class DataTableModel extends AbstractTableModel {
    /**
     * The column count is fixed when the model is built, one entry for each of ColumnInfo's
     * default columns.
     */
    private final ColumnInfo[] columns = new ColumnInfo[ColumnInfo.getDefaultCount()];
    private final Vector<Filter> entries = new Vector<Filter>();
    private final Vector<Object[]> values = new Vector<Object[]>();

    public DataTableModel() {
        for (int i = 0; i < columns.length; i++) {
            columns[i] = ColumnInfo.getDefault(i);
        }
    }

    public ColumnInfo getColumnInfo(int column) {
        return columns[column];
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
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return values.elementAt(row)[column];
    }

    /** @return the resource of the row, or null outside the rows */
    public Filter getEntry(int row) {
        return (row < 0 || row >= entries.size()) ? null : entries.elementAt(row);
    }

    public void setData(ItemSet document) {
        entries.clear();
        values.clear();
        if (null != document) {
            // Maps each resource id to its items, gathered in one pass over all assignments
            // instead of one scan of the items per resource.
            HashMap<Integer, LinkedList<DetailRecord>> tasks = new HashMap<Integer, LinkedList<DetailRecord>>();
            for (DetailRecord record : document.getItems()) {
                for (NodeFactory assignment : record.getAssignments()) {
                    tasks.computeIfAbsent(assignment.getResource().getId(), k -> new LinkedList<DetailRecord>()).add(record);
                }
            }
            for (Filter resource : document.getFilters()) {
                // This is null when no item is assigned to the resource, and valueOf then leaves
                // every column but id and name empty.
                LinkedList<DetailRecord> assigned = tasks.get(resource.getId());
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = valueOf(columns[i].field, resource, assigned, document);
                }
                entries.add(resource);
                values.add(row);
            }
        }
        fireTableDataChanged();
    }

    /** the resource's id or name, or a field summed up over its items: earliest, latest, mean, sum or any */
    private static Object valueOf(int field, Filter resource, LinkedList<DetailRecord> assigned, ItemSet document) {
        if (0 == field) {
            return resource.getId();
        }
        if (1 == field) {
            return resource.getName();
        }
        if (null == assigned) {
            return null;
        }
        Object result = null;
        double sum = 0;
        int count = 0;
        for (DetailRecord record : assigned) {
            Object value = record.getValue(field);
            if (null == value) {
                continue;
            }
            // Only items that have a value are counted, so the mean of field 5 ignores items
            // without one.
            count++;
            if (value instanceof Date) {
                Date date = (Date) value;
                // Field 2 keeps the earliest date; any other date field keeps the latest.
                if (null == result || (2 == field ? date.before((Date) result) : date.after((Date) result))) {
                    result = date;
                }
            } else if (value instanceof Duration) {
                sum += ((Duration) value).getValue();
            } else if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
            } else if (value instanceof Boolean) {
                // A flag column becomes true as soon as one item's flag is true.
                result = Boolean.valueOf(Boolean.TRUE.equals(result) || ((Boolean) value).booleanValue());
            }
        }
        // Dates and flags are returned as found; when no item has a value, the cell stays empty.
        if (0 == count || result != null) {
            return result;
        }
        switch (field) {
            case 5:
                // Field 5 is the rounded mean: values 40, 55 and 100 give 195 / 3 = 65.
                return Integer.valueOf((int) Math.round(sum / count));
            case 19:
                return Double.valueOf(sum);
            default:
                // Any other numeric field returns the summed duration values, taken as hours of
                // the document's project.
                return new Duration(sum, TimeUnit.HOURS, document.getProject());
        }
    }
}
