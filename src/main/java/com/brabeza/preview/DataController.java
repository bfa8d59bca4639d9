package com.brabeza.preview;

import com.brabeza.DetailRecord;

/**
 * The row navigator of an item chosen outside a style page (date summary, search results): the item
 * and the rows around it are those of an item table, by default the first style page's.
 */
public class DataController implements Project {

    private final ItemTableModel model;
    private DetailRecord record = null;

    /** @param model the rows to step through; null for the first style page's */
    public DataController(ItemTableModel model) {
        this.model = model;
    }

    private ItemTableModel rows() {
        return model != null ? model : SPVFrame.getFirstPage().getTableModel();
    }

    public void select(DetailRecord record) {
        this.record = record;
    }

    /** @return the row of the chosen item, -1 if none */
    public int getSelection() {
        return record == null ? -1 : rows().indexOfId(record.getId());
    }

    @Override
    public void selectItem(Object item) {
        if (item instanceof DetailRecord) {
            record = (DetailRecord) item;
        }
    }

    @Override
    public void setSelectedRow(int row) {
        if (row > -1) {
            record = rows().getRow(row);
        }
    }

    @Override
    public int getSelectedRow() {
        return getSelection();
    }

    @Override
    public DetailRecord getSelectedItem() {
        return record;
    }

    @Override
    public DetailRecord selectNext() {
        ItemTableModel rows = rows();
        rows.setSelectedRow(getSelection());
        record = rows.selectNext();
        return record;
    }

    @Override
    public DetailRecord selectPrevious() {
        ItemTableModel rows = rows();
        rows.setSelectedRow(getSelection());
        record = rows.selectPrevious();
        return record;
    }

    @Override
    public boolean isSelectable() {
        return getSelection() > -1;
    }
}
