package com.brabeza.preview;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.brabeza.DetailRecord;

/**
 * The state of the rows of an ItemTableModel, kept in the order of the model's rows: whether a row is
 * enabled (passes the filter), hidden by the filter, collapsed (a summary row whose descendants are
 * hidden), and the colour it is marked with.
 */
public class RowSelection {

    private static class RowState {
        final DetailRecord record;
        final boolean expandable;
        boolean disabled = false;
        boolean hidden = false;
        boolean collapsed = false;
        Color color = null;

        RowState(DetailRecord record, boolean expandable) {
            this.record = record;
            this.expandable = expandable;
        }
    }

    private final ArrayList<RowState> rows = new ArrayList<RowState>();
    private final HashMap<Integer, RowState> byId = new HashMap<Integer, RowState>();
    /** where the next new row goes: after the row added last */
    private int insertAt = 0;

    public void add(DetailRecord record) {
        add(record, record.hasChildren());
    }

    /**
     * Adds a row after the row added last. A row already known is not added again: the rows added
     * after it (a linked file's tasks) follow it.
     */
    public void add(DetailRecord record, boolean expandable) {
        RowState known = byId.get(record.getId());
        if (known != null) {
            insertAt = rows.indexOf(known) + 1;
            return;
        }
        RowState state = new RowState(record, expandable);
        rows.add(insertAt++, state);
        byId.put(record.getId(), state);
    }

    public void setState(Integer id, boolean enabled, boolean hide) {
        RowState state = byId.get(id);
        if (state != null) {
            state.disabled = !enabled;
            state.hidden = !enabled && hide;
        }
    }

    public void setColor(Integer id, Color color) {
        RowState state = byId.get(id);
        if (state != null) {
            state.color = color;
        }
    }

    /** @return true if the row does not pass the filter, or is a collapsed summary row */
    public boolean isDisabled(Integer id) {
        RowState state = byId.get(id);
        return state != null && (state.disabled || state.collapsed);
    }

    /** @return true if the row does not pass the filter, collapsed or not */
    public boolean isFiltered(Integer id) {
        RowState state = byId.get(id);
        return state != null && state.disabled;
    }

    /** @return true if the row is hidden by the filter or by a collapsed row above it */
    public boolean isHidden(Integer id) {
        return !visibleFlags()[rows.indexOf(byId.get(id))];
    }

    /** every row enabled, not hidden by the filter and without colour (collapsed rows stay collapsed) */
    public void clear() {
        for (RowState state : rows) {
            state.disabled = false;
            state.hidden = false;
            state.color = null;
        }
    }

    /** marks the unmarked rows (in the filter's highlight colour) and unmarks the marked ones */
    public void invert() {
        for (RowState state : rows) {
            state.color = state.color == null ? Color.YELLOW : null;
        }
    }

    /** collapses an expanded summary row, or expands a collapsed one */
    public void toggle(Integer id) {
        RowState state = byId.get(id);
        if (state != null) {
            setChecked(id, state.collapsed);
        }
    }

    /** expands (checked) or collapses a summary row */
    public void setChecked(Integer id, boolean checked) {
        RowState state = byId.get(id);
        if (state != null && state.expandable) {
            state.collapsed = !checked;
        }
    }

    public boolean[] getVisibleFlags() {
        return visibleFlags();
    }

    public Color[] getRowColors() {
        Color[] colors = new Color[rows.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = rows.get(i).color;
        }
        return colors;
    }

    private boolean[] visibleFlags() {
        boolean[] visible = new boolean[rows.size()];
        HashSet<DetailRecord> hidden = new HashSet<DetailRecord>();
        for (RowState state : rows) {
            if (state.collapsed && state.record.getChildren() != null) {
                addDescendants(state.record, hidden);
            }
        }
        for (int i = 0; i < visible.length; i++) {
            RowState state = rows.get(i);
            visible[i] = !state.hidden && !hidden.contains(state.record);
        }
        return visible;
    }

    private static void addDescendants(DetailRecord record, HashSet<DetailRecord> into) {
        for (DetailRecord child : record.getChildren()) {
            into.add(child);
            if (child.getChildren() != null) {
                addDescendants(child, into);
            }
        }
    }

    /** the number of rows shown and of all rows */
    @Override
    public String toString() {
        int shown = 0;
        for (boolean visible : visibleFlags()) {
            if (visible) {
                shown++;
            }
        }
        return shown + "/" + rows.size();
    }
}
