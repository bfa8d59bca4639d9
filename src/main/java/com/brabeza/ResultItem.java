package com.brabeza;

import java.util.Vector;

/**
 * One hit of a search: a record, the field the hit is in and the search terms it matched
 * (a String for a word, a Date for a date).
 */
public class ResultItem {
    private final RecordBase record;
    private final int[] columns;
    private final Vector<Object> matches;

    ResultItem(RecordBase record, int field, Vector<Object> matches) {
        this.record = record;
        this.columns = new int[] { field };
        this.matches = matches;
    }

    public RecordBase getRecord() {
        return record;
    }

    /** @return the field ids of the hit; the first is the field it is in */
    public int[] getColumns() {
        return columns;
    }

    public Vector<Object> getMatches() {
        return matches;
    }
}
