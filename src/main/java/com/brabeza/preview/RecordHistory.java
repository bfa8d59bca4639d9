package com.brabeza.preview;

import java.util.LinkedList;

import com.brabeza.DetailRecord;

/** The items whose rows were last expanded, collapsed or opened from an item table, latest first. */
public class RecordHistory {

    private static final int SIZE = 20;

    private static RecordHistory instance = null;

    private final LinkedList<DetailRecord> records = new LinkedList<DetailRecord>();

    private RecordHistory() {
    }

    public static RecordHistory getInstance() {
        if (instance == null) {
            instance = new RecordHistory();
        }
        return instance;
    }

    public void add(DetailRecord record) {
        records.remove(record);
        records.addFirst(record);
        if (records.size() > SIZE) {
            records.removeLast();
        }
    }
}
