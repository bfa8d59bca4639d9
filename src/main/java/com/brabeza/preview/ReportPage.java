/*
 * The report table reads its rows live from a vector that refresh fills from the document.
 * initialize must run first; until then getTable and getComponent return null. refresh(ItemSet)
 * stores the document, then rebuilds the rows and notifies the table.
 */
package com.brabeza.preview;

import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.CellStyles;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

/**
 * View 3, the report page: the project's overview, one row for the project summary item and one for
 * each first-level item of the document, with id, name, duration, start, finish, % complete, work
 * and cost.
 */
public class ReportPage implements ViewPage, Refreshable {
    /**
     * Record fields shown, in column order; each serves both as the getValue index and as the
     * ColumnRegistry key of the header.
     */
    private static final int[] COLUMNS = { 0, 1, 4, 2, 3, 5, 183, 19 };

    private ItemSet document = null;
    /**
     * Holds the records themselves, so cells show their current values at each repaint.
     */
    private final Vector<DetailRecord> rows = new Vector<DetailRecord>();
    private JTable table = null;
    private JScrollPane scrollPane = null;

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return ColumnRegistry.get(COLUMNS[column]).getName();
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Dates go through DateFormatter and Doubles through the document's number format; any
            // other value, including a Double while there is no document, is returned as is.
            Object value = rows.elementAt(row).getValue(COLUMNS[column]);
            if (value instanceof Date) {
                return DateFormatter.formatDate((Date) value);
            }
            if (value instanceof Double && null != document) {
                return document.getNumberFormat().format(value);
            }
            return value;
        }
    };

    public void initialize() {
        table = new JTable(model);
        table.setRowHeight(19);
        table.setGridColor(Environment.defaultBackground);
        table.getTableHeader().setReorderingAllowed(false);
        // Widens column 1, the name column (field 1).
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        scrollPane = new JScrollPane(table);
    }

    /** reads the report's rows again from the document */
    public void refresh() {
        // Cleared first, so with no document the report is empty.
        rows.clear();
        if (null != document) {
            for (DetailRecord record : document.getItems()) {
                Object id = record.getValue(0);
                Object level = record.getValue(8);
                // Keeps non-placeholder records whose id is 0 or whose level is 1: id 0 at level 0
                // is kept, id 7 at level 2 is not. Calling equals on the Integer is false for a
                // null or non-Integer field.
                if (!record.isPlaceholder() && (Integer.valueOf(0).equals(id) || Integer.valueOf(1).equals(level))) {
                    rows.add(record);
                }
            }
        }
        // Tells the table that all rows may have changed.
        model.fireTableDataChanged();
    }

    @Override
    public void refresh(ItemSet document) {
        this.document = document;
        refresh();
    }

    public JTable getTable() {
        return table;
    }

    @Override
    public int getViewType() {
        // The view number of this page.
        return 3;
    }

    @Override
    public JComponent getComponent() {
        // Null until initialize has run.
        return scrollPane;
    }

    @Override
    public CellStyles getStyles() {
        // The report uses no cell styles.
        return null;
    }
}
