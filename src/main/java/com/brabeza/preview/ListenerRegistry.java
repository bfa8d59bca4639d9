/*
 * Lazily created singleton that relays each DataListener callback to every registered listener, in
 * the order they were added. A listener is kept only once, however often it registers.
 */
package com.brabeza.preview;

import java.util.List;
import java.util.Vector;

import com.brabeza.DetailRecord;
import com.brabeza.Filter;

/**
 * Hands the changes of the open document on to every DataListener (the item tables and the filter
 * tool bars register themselves when they are made).
 */
public class ListenerRegistry implements DataListener {

    private static ListenerRegistry instance = null;

    private final Vector<DataListener> listeners = new Vector<DataListener>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        // The single instance is made on the first call and returned by every later one.
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void addListener(DataListener listener) {
        // Adding a listener already in the list is ignored, since contains compares with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onUpdateStart() {
        // Each broadcast walks a copy of the list, so a listener that registers another during a
        // callback does not disturb the loop.
        for (DataListener l : new Vector<DataListener>(listeners)) {
            l.onUpdateStart();
        }
    }

    @Override
    public void onUpdateEnd() {
        for (DataListener l : new Vector<DataListener>(listeners)) {
            l.onUpdateEnd();
        }
    }

    @Override
    public void insertRows(DetailRecord afterRow, List<DetailRecord> newRows) {
        for (DataListener l : new Vector<DataListener>(listeners)) {
            l.insertRows(afterRow, newRows);
        }
    }

    @Override
    public void onFilterChanged(List<Filter> filters) {
        for (DataListener l : new Vector<DataListener>(listeners)) {
            l.onFilterChanged(filters);
        }
    }
}
