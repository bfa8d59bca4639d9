/*
 * Lists the schedule faults of the items in an ItemSet as a read-only table. setItemSet stores the
 * set and calls reloadData, which clears two parallel vectors, runs check on each non-placeholder
 * item and fires a data change. check appends one record and one fault text for each failed test
 * through add. The anonymous model reads those vectors: the leading columns come from the record's
 * fields through ColumnRegistry, with dates formatted, and the last column is the fault text.
 */
package com.brabeza.preview;

import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.ItemSet;
import com.brabeza.Kind;

/**
 * The table of the validation page: every item of the document that fails a check of its schedule,
 * one row per item and check, with the item's id, name, start and finish and the field in fault:
 * a finish after the deadline (59), a start or finish that breaks the constraint date (24),
 * a negative total slack (32), an over-allocated resource (139).
 */
public class ResultTable extends JTable {
    /**
     * ColumnRegistry field ids shown as the leading columns; the fault column comes after them at
     * index COLUMNS.length, here 4.
     */
    private static final int[] COLUMNS = { 0, 1, 2, 3 };

    private ItemSet itemSet = null;
    /**
     * Parallel to faults: entry i of each describes row i. A record appears once for each check it
     * fails, so an item that is past its deadline and has negative slack fills two rows.
     */
    private final Vector<DetailRecord> records = new Vector<DetailRecord>();
    private final Vector<String> faults = new Vector<String>();

    /**
     * getColumnCount adds one to COLUMNS for the fault column, titled ResultsPanel.labels[0];
     * cells stay read-only because AbstractTableModel's isCellEditable returns false.
     */
    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return records.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column < COLUMNS.length ? ColumnRegistry.get(COLUMNS[column]).getName() : ResultsPanel.labels[0];
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == COLUMNS.length) {
                return faults.elementAt(row);
            }
            Object value = records.elementAt(row).getValue(COLUMNS[column]);
            // Date values are shown through DateFormatter; any other value, including null, goes
            // to the renderer unchanged.
            return (value instanceof Date) ? DateFormatter.formatDate((Date) value) : value;
        }
    };

    /**
     * Installs the model first, because setModel creates the table columns and the width calls
     * below need them to exist; column 1 and the fault column each prefer 250 pixels.
     */
    public void setupTable() {
        setModel(model);
        setRowHeight(19);
        setGridColor(Environment.defaultBackground);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        getColumnModel().getColumn(1).setPreferredWidth(250);
        getColumnModel().getColumn(COLUMNS.length).setPreferredWidth(250);
    }

    public void setItemSet(ItemSet itemSet) {
        this.itemSet = itemSet;
        reloadData();
    }

    /** runs the checks again on every item of the document */
    public void reloadData() {
        // Both vectors are cleared together so row indexes stay aligned; with a null item set the
        // table ends up empty.
        records.clear();
        faults.clear();
        if (null != itemSet) {
            for (DetailRecord record : itemSet.getItems()) {
                if (!record.isPlaceholder()) {
                    check(record);
                }
            }
        }
        model.fireTableDataChanged();
    }

    /** @return the item of the selected row, or null */
    public DetailRecord getSelectedRecord() {
        // A result of -1 means no selection; the view row is used directly as an index into
        // records.
        int row = getSelectedRow();
        return (row < 0) ? null : records.elementAt(row);
    }

    /**
     * Runs four independent tests in the order deadline, constraint, slack, over-allocation, so
     * one item can add up to four rows. Each field is cast to the type the test expects, so a
     * field holding another type throws ClassCastException. Example: a finish one day after the
     * deadline adds a row whose fault reads the deadline field's name, a colon and the formatted
     * deadline.
     */
    private void check(DetailRecord record) {
        Date start = (Date) record.getValue(2);
        Date finish = (Date) record.getValue(3);
        Date deadline = (Date) record.getValue(59);
        // Strictly after: a finish equal to the deadline passes.
        if (null != deadline && null != finish && finish.after(deadline)) {
            add(record, 59, deadline);
        }
        Date constraint = (Date) record.getValue(24);
        Kind kind = (Kind) record.getValue(25);
        // All four values are needed; a missing start, finish, constraint date or kind skips this
        // test.
        if (null != constraint && null != kind && null != start && null != finish && breaks(kind, constraint, start, finish)) {
            add(record, 24, constraint);
        }
        Duration slack = (Duration) record.getValue(32);
        // Only a negative value counts; a slack of exactly zero passes.
        if (null != slack && slack.getValue() < 0) {
            add(record, 32, slack);
        }
        // Boolean.TRUE.equals accepts null or a non-Boolean value, and both count as not
        // over-allocated.
        if (Boolean.TRUE.equals(record.getValue(139))) {
            add(record, 139, Boolean.TRUE);
        }
    }

    /**
     * The MUST kinds require exact equality down to the millisecond, so a start one minute off the
     * constraint is a fault. The NO_EARLIER and NO_LATER kinds accept equality, so a start exactly
     * on a start-no-earlier-than date passes. Any other kind never counts as broken.
     */
    private static boolean breaks(Kind kind, Date constraint, Date start, Date finish) {
        switch (kind) {
            case MUST_START_ON:
                return !start.equals(constraint);
            case MUST_FINISH_ON:
                return !finish.equals(constraint);
            case START_NO_EARLIER_THAN:
                return start.before(constraint);
            case START_NO_LATER_THAN:
                return start.after(constraint);
            case FINISH_NO_EARLIER_THAN:
                return finish.before(constraint);
            case FINISH_NO_LATER_THAN:
                return finish.after(constraint);
            default:
                return false;
        }
    }

    /**
     * The fault text is the field's registry name, a colon and the value, with dates formatted and
     * other values passed through String.valueOf.
     */
    private void add(DetailRecord record, int field, Object value) {
        String text = (value instanceof Date) ? DateFormatter.formatDate((Date) value) : String.valueOf(value);
        records.add(record);
        faults.add(ColumnRegistry.get(field).getName() + ": " + text);
    }
}
