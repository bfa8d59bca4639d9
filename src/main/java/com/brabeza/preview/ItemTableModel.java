/*
 * Presents a vector of DetailRecord rows as a read-only Swing table in which only rows whose
 * visibility flag is set appear. loadRows fills the rows, builds a RowSelection, starts with every
 * record visible and indexes records by id. Calls that change selection state only mark the model
 * dirty, and getRowCount, getValueAt and getVisibleRow then rebuild the visible-row mapping from
 * the selection's flags. getValueAt turns a visible row into a record index and a column position
 * into a column id, and formatValue turns the raw record value into display text by that id. The
 * model also keeps one selected record index and moves it forward or back through the visible
 * rows.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.Column;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.Filter;
import com.brabeza.Flag;
import com.brabeza.ItemSet;
import com.brabeza.Kind;
import com.brabeza.Mode;
import com.brabeza.ValueType;
import com.brabeza.ChildEntry;
import com.brabeza.ChildList;

/**
 * Three index spaces meet here: a visible index (a table row), a record index (a position in rows)
 * and a record id (looked up through rowIndexById). visibleRows maps the first to the second, and
 * indexOfId maps the third to the second; mixing them up selects the wrong record.
 */
public class ItemTableModel extends AbstractTableModel
        implements TableColumnModelListener, Project, DataListener {
    static final String trueText;
    static final String falseText;
    /**
     * Stays null until loadRows receives a non-empty list; setRowState, toggleRow,
     * updateVisibleRows and others dereference it without a check.
     */
    private RowSelection selection = null;
    private Vector<DetailRecord> rows = null;
    /**
     * Number of valid entries in visibleRows; getRowCount reports it.
     */
    private int visibleRowCount = 0;
    /**
     * Set by markDirty when selection state changes; the next read rebuilds visibleRows before
     * using it.
     */
    private boolean dirty = false;
    /**
     * Indexed by record index; taken from the selection on each refresh, so its length follows the
     * selection rather than rows.
     */
    private boolean[] visibleFlags;
    private Color[] rowColors;
    /**
     * Maps a visible index to a record index in ascending order; it is null until the first load,
     * so reads before then fall into the exception handlers.
     */
    private int[] visibleRows;
    /**
     * Record id to position in rows; rebuildRowIndex must run after any change to rows or
     * indexOfId goes stale.
     */
    private HashMap<Integer, Integer> rowIndexById;
    private Vector<Column> columns = null;
    /**
     * Record index of the current selection; -1 means none.
     */
    private int selectedRow = -1;
    /**
     * Largest indent level (column 8) seen in the last load or insert; it is passed to the load
     * callback.
     */
    private int maxIndent = 0;
    // Message texts, stored encoded and decoded when the class is loaded
    private static final String[] TEXTS;

    /**
     * initColumns runs before registration with ListenerRegistry, so the columns exist before any
     * listener callback can arrive.
     */
    public ItemTableModel() {
        rows = new Vector<DetailRecord>();
        rowIndexById = new HashMap<>();
        initColumns();
        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Builds 230 columns whose id equals their position. When SPVFrame.errorCount is zero, column
     * 0 is 25 wide, 1 is 280, 6 is 210, 150 to 179 and 184 are 150, and all others are 60; columns
     * 1, 6, 150 to 179 and 184 are left-aligned, the rest right-aligned. When errorCount is
     * nonzero, cases fall through to the 150 width and the loop stops after one column.
     */
    public void initColumns() {
        final int total = SPVFrame.errorCount;
        columns = new Vector(230);
        for (int i = 0; i < 230; i++) {
            int width = 60;
            Alignment alignment = Alignment.RIGHT;
            switch (i) {
                case 0:
                    width = 25;
                    if (total == 0) {
                        break;
                    }
                case 1:
                    width = 280;
                    alignment = Alignment.LEFT;
                    if (total == 0) {
                        break;
                    }
                case 6:
                    width = 210;
                    alignment = Alignment.LEFT;
                    if (total == 0) {
                        break;
                    }
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    width = 150;
                    alignment = Alignment.LEFT;
                    break;
                default:
                    break;
            }
            // Scaling is applied after the width is chosen, so launch mode 1 scales every column,
            // including the default width of 60.
            if (Environment.getLaunchMode() == 1) {
                width = (int) Environment.scaleValue(width);
            }
            columns.add(new Column(i, alignment, width));
            if (total != 0) {
                break;
            }
        }
    }

    /**
     * Collects each record index whose flag is set into a scratch array sized for the worst case,
     * then copies only the used part. Example: flags [true, false, true, true] give visibleRows
     * [0, 2, 3] and a count of 3.
     */
    public void updateVisibleRows() {
        final int total = SPVFrame.errorCount;
        visibleFlags = selection.getVisibleFlags();
        rowColors = selection.getRowColors();
        int[] delta = new int[visibleFlags.length];
        int rowCount = 0;
        for (int i = 0; i < visibleFlags.length; ) {
            // With a nonzero errorCount the previous visibleRows is kept and only dirty is
            // cleared.
            if (total != 0) {
                dirty = false;
                return;
            }
            if (visibleFlags[i]) {
                delta[(rowCount++)] = i;
            }
            i++;
            if (total != 0) {
                break;
            }
        }
        visibleRowCount = rowCount;
        visibleRows = new int[visibleRowCount];
        System.arraycopy(delta, 0, visibleRows, 0, visibleRowCount);
        dirty = false;
    }

    /**
     * JTable calls this often, so the dirty check keeps the rebuild lazy and happens at most once
     * per change.
     */
    @Override
    public int getRowCount() {
        if (dirty) {
            updateVisibleRows();
        }
        return visibleRowCount;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(final int index) {
        return getColumn(index).getName();
    }

    public Column getColumn(final int column) {
        return columns.elementAt(column);
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Exceptions are swallowed and give null, so a bad cell renders empty instead of breaking the
     * table paint.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object data = null;
        try {
            if (dirty) {
                updateVisibleRows();
            }
            // A request outside the current visible range or column count gets a blank value
            // instead of an exception.
            if (rowIndex < 0 || rowIndex >= visibleRows.length || columnIndex < 0 || columnIndex >= columns.size()) {
                return "";
            }
            final int row = visibleRows[rowIndex];
            final Column col = getColumn(columnIndex);
            // The column id, not its position, selects the value, so moved columns still show
            // their own data.
            data = getCellValue(row, col.getId());
        } catch (Exception e) {
            e.getMessage();
        }
        return data;
    }

    /**
     * row is a record index and column is a column id; getValueAt has already done both
     * translations.
     */
    public Object getCellValue(final int row, final int column) {
        if (row < 0 || row >= rows.size()) {
            return "";
        }
        final Object rowValue = null;
        // Placeholder rows show only columns 0 and 181; their other cells give null while
        // errorCount is zero.
        if (rows.elementAt(row).isPlaceholder()) {
            if (column == 0 || column == 181) {
                return formatValue(column, rows.elementAt(row));
            }
            if (SPVFrame.errorCount == 0) {
                return rowValue;
            }
        }
        return formatValue(column, rows.elementAt(row));
    }

    /**
     * Turns a record value into display text by column id and falls back to the raw value at the
     * end of the switch.
     */
    private Object formatValue(final int column, final DetailRecord row) {
        final int total = SPVFrame.errorCount;
        // Ids of 230 or more have no ColumnRegistry entry to look up, so they are logged and shown
        // blank.
        if (column >= 230) {
            Logger2.error(Messages.getMessage(TEXTS[16]));
            return "";
        }
        final ValueType valueType = ColumnRegistry.get(column).getType();
        // Duration columns prefer stored text; otherwise the raw Duration is wrapped in a Period
        // for display.
        if (valueType == ValueType.DURATION) {
            final String durationText = row.getDurationText();
            if (durationText == null || durationText.isEmpty()) {
                return new Period((Duration) row.getValue(column));
            }
            return durationText;
        }
        String itemText;
        LinkedList linkedIds;
        Integer itemId;
        DetailRecord dep;
        String responsibleName;
        int index;
        switch (column) {
            case 1:
            case 6:
                itemText = (String) row.getValue(column);
                return (itemText == null || itemText.isEmpty()) ? "" : itemText;
            // Start and finish columns show the record's own text when present and the raw value
            // otherwise.
            case 2:
                itemText = row.getStartText();
                if (itemText != null && !itemText.isEmpty()) {
                    return itemText;
                }
                return row.getValue(column);
            case 3:
                itemText = row.getFinishText();
                if (itemText != null && !itemText.isEmpty()) {
                    return itemText;
                }
                return row.getValue(column);
            case 25:
                final Kind kind = (Kind) row.getValue(column);
                if (null == kind) {
                    return "";
                }
                // SwitchMaps.kindCases maps the enum ordinal to a case number; an ordinal with no
                // mapped case shows blank.
                switch (SwitchMaps.kindCases[kind.ordinal()]) {
                    case 1:
                        return Messages.getMessage(TEXTS[2]);
                    case 2:
                        return Messages.getMessage(TEXTS[8]);
                    case 3:
                        return Messages.getMessage(TEXTS[15]);
                    case 4:
                        return Messages.getMessage(TEXTS[13]);
                    case 5:
                        return Messages.getMessage(TEXTS[10]);
                    case 6:
                        return Messages.getMessage(TEXTS[9]);
                    case 7:
                        return Messages.getMessage(TEXTS[5]);
                    case 8:
                        return Messages.getMessage(TEXTS[11]);
                    default:
                        return "";
                }
            case 139:
            case 189:
            case 191:
            case 7:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 11:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 60:
            case 61:
                // These columns are shown through the shared trueText and falseText; the cast
                // expects a non-null Boolean, since unboxing null throws, which getValueAt then
                // turns into null.
                return (Boolean) row.getValue(column) ? trueText : falseText;
            case 226:
                final Flag flag = (Flag) row.getValue(column);
                // Case 1 of the flag map gets one text and every other flag gets a second text; a
                // null Flag throws here.
                switch (SwitchMaps.flagCases[flag.ordinal()]) {
                    case 1:
                        return Messages.getMessage(TEXTS[3]);
                    default:
                        return Messages.getMessage(TEXTS[6]);
                }
            case 9:
                // Joins column 0 of each child entry's record, in the child list's iteration
                // order.
                final ChildList ids = (ChildList) row.getValue(9);
                String childNames = "";
                if (null != ids) {
                    final Iterator entries = ids.getEntries().iterator();
                    while (entries.hasNext()) {
                        final DetailRecord child = ((ChildEntry) entries.next()).getRecord();
                        childNames = childNames + child.getValue(0) + "";
                        if (total != 0) {
                            return childNames;
                        }
                    }
                }
                if (childNames.length() > 1) {
                    childNames = childNames.substring(0, childNames.length() - "".length());
                }
                return childNames;
            case 182:
                itemText = (String) row.getValue(column);
                // Falls back to column 10 when column 182 holds null.
                if (null == itemText) {
                    itemText = (String) row.getValue(10);
                }
                return itemText;
            case 180:
                final Mode taskMode = (Mode) row.getValue(column);
                switch (SwitchMaps.modeCases[taskMode.ordinal()]) {
                    case 1:
                        return Messages.getMessage(TEXTS[4]);
                    case 2:
                        return Messages.getMessage(TEXTS[12]);
                    default:
                        return Messages.getMessage(TEXTS[14]);
                }
            case 188:
                // Resolves each linked id through the open document and silently skips ids with no
                // record.
                linkedIds = row.getLinkedIds();
                if (null == linkedIds || linkedIds.size() == 0) {
                    return "";
                }
                itemText = "";
                for (final Iterator<Integer> itemIdIterator = linkedIds.iterator(); itemIdIterator.hasNext(); ) {
                    itemId = itemIdIterator.next();
                    dep = SPVFrame.getDocument().getRecord(itemId);
                    if (total != 0) {
                        return itemText;
                    }
                    if (dep != null) {
                        itemText = itemText + dep.getValue(0) + "";
                    }
                    if (total != 0) {
                        break;
                    }
                }
                if (itemText.length() > 1) {
                    itemText = itemText.substring(0, itemText.length() - "".length());
                }
                return itemText;
            case 185:
                responsibleName = (String) row.getValue(column);
                if (null != responsibleName && responsibleName.length() > 0) {
                    // A name equal to TEXTS[7] counts as no name; a name that begins with it has
                    // that prefix removed.
                    if (responsibleName.equals(TEXTS[7])) {
                        return null;
                    }
                    final StringBuffer trimmedName = new StringBuffer(responsibleName);
                    index = trimmedName.indexOf(TEXTS[7]);
                    if (index == 0) {
                        trimmedName.delete(index, TEXTS[7].length());
                    }
                    if (responsibleName.endsWith("")) {
                        trimmedName.setLength(trimmedName.length() - "".length());
                    }
                    return trimmedName.toString();
                }
                return responsibleName;
            case 186:
                responsibleName = (String) row.getValue(column);
                // Prefers its own value, then the raw value of column 185, which has not been
                // through the prefix trimming of case 185; either must be non-empty and not equal
                // to TEXTS[7], otherwise null.
                if (null != responsibleName && responsibleName.length() >= 1 && !responsibleName.equals(TEXTS[7])) {
                    return responsibleName;
                }
                responsibleName = (String) getItemValue(row, 185);
                if (null != responsibleName && responsibleName.length() >= 1 && !responsibleName.equals(TEXTS[7])) {
                    return responsibleName;
                }
                return null;
            case 190:
                return null;
        }
        return row.getValue(column);
    }

    /**
     * Only String cell values count; any other type is logged and treated as false, and
     * Messages.isTrueValue decides for strings.
     */
    public boolean hasCellText(final int row, final int column) {
        String value = null;
        Object _value = null;
        try {
            _value = getCellValue(row, column);
            if (_value != null) {
                value = (String) _value;
            }
        } catch (ClassCastException e) {
            Logger2.error(TEXTS[0] + _value);
        }
        return null != value && Messages.isTrueValue(value);
    }

    /**
     * Replaces the whole content and fires no progress callback.
     */
    public void load(final ItemSet collection) throws OutOfMemoryError, Exception {
        loadRows(collection, false, null);
    }

    /**
     * Rows are always replaced; append only stops the callback. An empty list returns at once and
     * leaves the previous rows and selection as they were.
     */
    public void loadRows(final ItemSet collection, final boolean append,
                         final LoadCallback progress) throws OutOfMemoryError, Exception {
        final int total = SPVFrame.errorCount;
        maxIndent = 0;
        try {
            List<DetailRecord> list = collection.getItems();
            if (0 == list.size()) {
                return;
            }
            rows = new Vector(list.size());
            int maxRowID = 0;
            for (final DetailRecord record : list) {
                // Column 0 is read as the row id, and records with id 0 are left out of the table;
                // a null id throws and lands in the catch below.
                maxRowID = (Integer) record.getValue(0);
                if (total != 0) {
                    break;
                }
                if (maxRowID == 0) {
                    continue;
                }
                rows.add(record);
                if (total != 0) {
                    break;
                }
            }
            // A new selection is built each load. Non-placeholder rows are registered with their
            // has-children state and add to the maximum id and indent, while placeholders are
            // registered plainly.
            selection = new RowSelection();
            visibleFlags = new boolean[rows.size()];
            visibleRows = new int[rows.size()];
            rowColors = new Color[rows.size()];
            maxRowID = 0;
            visibleRowCount = 0;
            for (final DetailRecord r : rows) {
                if (!r.isPlaceholder()) {
                    selection.add(r, (r.hasChildren()));
                    maxRowID = Math.max(maxRowID, (Integer) r.getValue(0));
                    Integer level = (Integer) r.getValue(8);
                    if (level == null) {
                        level = 0;
                    }
                    maxIndent = Math.max(maxIndent, level);
                    if (total != 0) {
                        selection.add(r);
                    }
                } else {
                    selection.add(r);
                }
                // Every loaded record starts visible with no color, so visibleRows begins as the
                // identity mapping 0, 1, 2 and so on.
                visibleFlags[visibleRowCount] = true;
                visibleRows[visibleRowCount] = visibleRowCount;
                rowColors[visibleRowCount] = null;
                ++visibleRowCount;
                if (total != 0) {
                    break;
                }
            }
            // The arrays were just filled consistently, so no lazy rebuild is needed before
            // rebuildRowIndex.
            dirty = false;
            rebuildRowIndex();
        } catch (Exception e) {
            // A failure is logged and returns early, so the callback is skipped and the model may
            // hold a partly filled rows vector.
            Logger2.error(TEXTS[19] + e.getMessage());
            e.printStackTrace();
            return;
        }
        // The callback receives maxIndent and fires only for a full load that succeeded with a
        // non-empty list.
        if (!append && null != progress) {
            progress.onLoaded(maxIndent);
        }
    }

    /**
     * If two records share an id, the later position wins in the map.
     */
    private void rebuildRowIndex() {
        final int total = SPVFrame.errorCount;
        int idx = 0;
        rowIndexById.clear();
        for (final DetailRecord record : rows) {
            rowIndexById.put(record.getId(), idx++);
            if (total != 0) {
                return;
            }
        }
    }

    /**
     * The visible rows are not refreshed here; the next read sees dirty and rebuilds them.
     */
    public void setRowState(final Integer _rowId, final boolean _isEnabled, final boolean _isHidden) {
        selection.setState(_rowId, _isEnabled, _isHidden);
        markDirty();
    }

    public void setRowColor(final Integer _rowId, final Color _color) {
        selection.setColor(_rowId, _color);
        markDirty();
    }

    /**
     * Reads the current flags without honoring dirty, so it can answer from state older than
     * pending changes.
     */
    public boolean isRowVisible(final Integer _rowId) {
        final int row = indexOfId(_rowId);
        return row > -1 && row < visibleFlags.length && visibleFlags[row];
    }

    /**
     * Placeholders are never matched and the first match wins; _rowKey must be non-null.
     */
    public DetailRecord findRowByKey(final String _rowKey) {
        final int total = SPVFrame.errorCount;
        for (final DetailRecord r : rows) {
            if (r.isPlaceholder()) {
                continue;
            }
            if (_rowKey.equals(r.getKey())) {
                return r;
            }
            if (total != 0) {
                break;
            }
        }
        return null;
    }

    public int indexOfId(final Integer _id) {
        return rowIndexById.containsKey(_id) ? rowIndexById.get(_id) : -1;
    }

    /**
     * A negative index is clamped to 0. An index past the end forces a refresh, and if it is still
     * out of range the caught exception leaves 0. Example: visibleRows [3, 5] and _row 7 give 0,
     * which is record 0 whether or not it is visible.
     */
    public int getVisibleRow(int _row) {
        if (_row < 0) {
            _row = 0;
        }
        if (_row >= visibleRows.length) {
            dirty = true;
        }
        if (dirty) {
            updateVisibleRows();
        }
        int result = 0;
        try {
            result = visibleRows[_row];
        } catch (Exception ex) {
            // out of range: fall back to the first row
        }
        return result;
    }

    /**
     * Indexed by record index; before a load or out of range it gives null, meaning no color.
     */
    public Color getRowColor(final int _row) {
        try {
            return rowColors[_row];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An out-of-range index is logged with the current size and gives null.
     */
    public DetailRecord getRow(final int _row) {
        try {
            final DetailRecord record = rows.elementAt(_row);
            return (record == null) ? null : record;
        } catch (IndexOutOfBoundsException e) {
            Logger2.error(TEXTS[18]
                    + _row + TEXTS[17] + rows.size());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses getVisibleRow, so an out-of-range visible index turns into record 0 when any records
     * exist.
     */
    public DetailRecord getRowAtVisible(final int _visibleRow) {
        final int actRow = getVisibleRow(_visibleRow);
        if (rows.size() > actRow) {
            return rows.elementAt(actRow);
        }
        return null;
    }

    private void markDirty() {
        dirty = true;
    }

    public void clearSelection() {
        if (selection != null) {
            selection.clear();
            markDirty();
        }
    }

    public void invertSelection() {
        if (selection != null) {
            selection.invert();
            markDirty();
        }
    }

    /**
     * Marks dirty even when the id is null.
     */
    public void toggleRow(final Integer _rowId) {
        if (_rowId != null) {
            selection.toggle(_rowId);
        }
        markDirty();
    }

    /**
     * Unlike the other setters, it rebuilds the visible rows at once, so the flags are current on
     * return.
     */
    public void setRowChecked(final Integer _rowId, final boolean _checked) {
        if (_rowId != null) {
            selection.setChecked(_rowId, _checked);
        }
        markDirty();
        updateVisibleRows();
    }

    /**
     * An index with no record counts as disabled.
     */
    public boolean isRowEnabled(final int _row) {
        final DetailRecord dr = getRow(_row);
        if (dr == null) {
            return false;
        }
        return !selection.isDisabled(dr.getId());
    }

    /** @return true if the row does not pass the filter; a collapsed row is tested like any other */
    public boolean isRowFiltered(final int _row) {
        final DetailRecord dr = getRow(_row);
        return dr == null || selection.isFiltered(dr.getId());
    }

    /**
     * A record whose id is missing from the index gives -1, which getRow logs and then reports as
     * disabled.
     */
    public boolean isItemEnabled(final DetailRecord _row) {
        return isRowEnabled(indexOfId(_row.getId()));
    }

    /**
     * Needs a valid index, because getRow returns null for an unknown one and getId would then
     * throw.
     */
    public boolean isRowHidden(final int _row) {
        final DetailRecord r = getRow(_row);
        return selection.isHidden(r.getId());
    }

    public int getItemCount() {
        return rows.size();
    }

    /**
     * The column listener callbacks do nothing; columns keep their ids however they are moved.
     */
    @Override
    public void columnMoved(final TableColumnModelEvent event) {
    }

    @Override
    public void columnAdded(final TableColumnModelEvent tcme) {
    }

    @Override
    public void columnRemoved(final TableColumnModelEvent tcme) {
    }

    @Override
    public void columnMarginChanged(final ChangeEvent e) {
    }

    @Override
    public void columnSelectionChanged(final ListSelectionEvent e) {
    }

    /**
     * elementAt throws for an out-of-range index; the null check covers only null elements.
     */
    public ChildList getRowChildren(final int _row) {
        final DetailRecord dr = rows.elementAt(_row);
        if (null != dr) {
            return (ChildList) dr.getValue(9);
        }
        return null;
    }

    /**
     * Matches by equals through indexOf. A record that is found is selected, and the warning is
     * logged when it is not found or when errorCount is nonzero.
     */
    @Override
    public void selectItem(final Object anObject) {
        if (anObject instanceof DetailRecord) {
            final DetailRecord r = (DetailRecord) anObject;
            final int rowIndex = rows.indexOf(r);
            if (rowIndex > -1) {
                selectedRow = rowIndex;
                if (SPVFrame.errorCount == 0) {
                    return;
                }
            }
            Logger2.warn(TEXTS[20]);
        }
    }

    /**
     * Negative values are ignored, so this cannot clear the selection back to -1.
     */
    @Override
    public void setSelectedRow(final int row) {
        if (row > -1) {
            selectedRow = row;
        }
    }

    @Override
    public int getSelectedRow() {
        return selectedRow;
    }

    @Override
    public DetailRecord getSelectedItem() {
        DetailRecord selected = null;
        if (selectedRow > -1) {
            selected = rows.elementAt(selectedRow);
        }
        return selected;
    }

    /**
     * When the selected record is visible, the next visible record is selected, and at the last
     * visible row the selection stays where it is. Example: visibleRows [0, 2, 5] with selectedRow
     * 2 gives visible index 1, then 2, which selects record 5. Otherwise the record index steps
     * forward, capped at the last record.
     */
    @Override
    public DetailRecord selectNext() {
        int visibleIndex = findVisibleIndex(selectedRow);
        if (visibleIndex != -1) {
            ++visibleIndex;
            if (visibleIndex < visibleRows.length) {
                setSelectedRow(getVisibleRow(visibleIndex));
                if (SPVFrame.errorCount != 0) {
                    --visibleIndex;
                }
            } else {
                --visibleIndex;
            }
            // Returns the record at the resulting visible index, which is the current record when
            // no move happened.
            return rows.elementAt(visibleRows[visibleIndex]);
        }
        selectedRow = Math.min(selectedRow + 1, rows.size() - 1);
        setSelectedRow(selectedRow);
        return rows.elementAt(selectedRow);
    }

    /**
     * Mirror of selectNext: moves to the previous visible record, stays on the first one, and
     * otherwise steps the record index down to no lower than 0.
     */
    @Override
    public DetailRecord selectPrevious() {
        int visibleIndex = findVisibleIndex(selectedRow);
        if (visibleIndex != -1) {
            --visibleIndex;
            if (visibleIndex > -1) {
                setSelectedRow(getVisibleRow(visibleIndex));
                if (SPVFrame.errorCount != 0) {
                    ++visibleIndex;
                }
            } else {
                ++visibleIndex;
            }
            return rows.elementAt(visibleRows[visibleIndex]);
        }
        selectedRow = Math.max(selectedRow - 1, 0);
        setSelectedRow(selectedRow);
        return rows.elementAt(selectedRow);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Linear search from visible index 0; gives -1 when the record index is not visible.
     */
    public int findVisibleIndex(final int row) {
        final int total = SPVFrame.errorCount;
        for (int i = 0; i < visibleRows.length; ++i) {
            if (total != 0) {
                return row;
            }
            if (row == visibleRows[i]) {
                return i;
            }
            if (total != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * Same search as findVisibleIndex, applied to selectedRow.
     */
    public int findSelectedVisibleIndex() {
        final int total = SPVFrame.errorCount;
        for (int i = 0; i < visibleRows.length; ++i) {
            if (total != 0) {
                return selectedRow;
            }
            if (selectedRow == visibleRows[i]) {
                return i;
            }
            if (total != 0) {
                break;
            }
        }
        return -1;
    }

    public Object getItemValue(final DetailRecord node, final int column) {
        return node.getValue(column);
    }

    /**
     * A record is expandable if it reports children or has a non-null child collection.
     */
    public boolean isRowExpandable(final int row) {
        final DetailRecord node = getRow(row);
        if (node != null) {
            return node.hasChildren() || node.getChildren() != null;
        }
        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the rows vector, arrays, map
        // and selection with this model.
        final Object obj = super.clone();
        ItemTableModel cloned = null;
        if (obj instanceof ItemTableModel) {
            cloned = (ItemTableModel) obj;
        }
        return cloned;
    }

    @Override
    public void onUpdateStart() {
    }

    @Override
    public void onUpdateEnd() {
    }

    /**
     * Registers a record and, recursively, all of its descendants with the selection and updates
     * maxIndent from column 8; a placeholder is registered but its children are not visited.
     */
    private void addRowTree(final DetailRecord root) {
        final int total = SPVFrame.errorCount;
        selection.add(root);
        if (root.isPlaceholder()) {
            return;
        }
        Integer level = (Integer) root.getValue(8);
        if (level == null) {
            level = 0;
        }
        maxIndent = Math.max(maxIndent, level);
        if (root.getChildren() != null) {
            final Iterator children = root.getChildren().iterator();
            while (children.hasNext()) {
                addRowTree((DetailRecord) children.next());
                if (total != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Ignored before the first load. afterRow's subtree is registered and newRows is inserted just
     * after it unless its first record is already present. If afterRow is not in rows, indexOf
     * gives -1 and the insertion goes to the front.
     */
    @Override
    public void insertRows(final DetailRecord afterRow, final List<DetailRecord> newRows) {
        if (selection != null) {
            addRowTree(afterRow);
            if (newRows != null && newRows.size() > 0) {
                final DetailRecord dr = newRows.get(0);
                if (dr != null && !rows.contains(dr)) {
                    final int rowIndex = rows.indexOf(afterRow);
                    rows.addAll(rowIndex + 1, newRows);
                }
            }
            // Positions after the insertion point have shifted, so the id index and visible rows
            // are rebuilt right away.
            rebuildRowIndex();
            updateVisibleRows();
        }
    }

    @Override
    public void onFilterChanged(final List<Filter> filters) {
    }

    public int getMaxIndent() {
        return maxIndent;
    }

    public String getSelectionSummary() {
        return selection.toString();
    }

    public RowSelection getSelection() {
        return selection;
    }

    /**
     * Prefixes TEXTS[1] to the selection's toString output.
     */
    public String describeSelection() {
        final StringBuilder sb = new StringBuilder();
        sb.append(TEXTS[1]);
        sb.append(getSelectionSummary());
        return sb.toString();
    }

    /**
     * A one-character string gets an extra XOR with a fixed constant before the general decoding.
     */
    private static char[] unmaskChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and interns the result, so
     * equal texts share one instance.
     */
    private static String decodeText(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Other methods index this array by position, so the order of entries must stay as it is.
        TEXTS = new String[] {
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars("")),
            decodeText(unmaskChars(""))
        };
        // Resolved through Messages once when the class loads and shared by every boolean column.
        trueText = Messages.getMessage(decodeText(unmaskChars("")));
        falseText = Messages.getMessage(decodeText(unmaskChars("")));
    }
}
