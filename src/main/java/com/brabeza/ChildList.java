/*
 * Collects the records of a task's predecessors in the order added, each wrapped in a ChildEntry;
 * getEntries returns the live list.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The predecessors of a task (field 9).
 */
public class ChildList {
    private final LinkedList<ChildEntry> entries = new LinkedList<ChildEntry>();

    ChildList() {
    }

    void add(DetailRecord record) {
        entries.add(new ChildEntry(record));
    }

    public LinkedList<ChildEntry> getEntries() {
        return entries;
    }
}
