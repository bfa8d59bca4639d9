package com.brabeza;

/**
 * One task of a ChildList.
 */
public class ChildEntry {
    private final DetailRecord record;

    ChildEntry(DetailRecord record) {
        this.record = record;
    }

    public DetailRecord getRecord() {
        return record;
    }
}
