package com.brabeza.preview;

import java.util.ArrayList;

/**
 * The history of the shown view states, walked by Back and Forward. Adding a state drops the
 * states after the current one; adding the current state again, or adding while suspended (the
 * frame replaces the view), does nothing.
 */
public class ToggleState {

    private static final ArrayList<ViewState> history = new ArrayList<ViewState>();
    private static int index = -1;
    private static boolean suspended = false;

    private ToggleState() {
    }

    public static synchronized ViewState current() {
        return index < 0 ? null : history.get(index);
    }

    public static synchronized void add(ViewState state) {
        if (suspended || state == null || state == current()) {
            return;
        }
        while (history.size() > index + 1) {
            history.remove(history.size() - 1);
        }
        history.add(state);
        index = history.size() - 1;
    }

    public static synchronized boolean hasPrevious() {
        return index > 0;
    }

    public static synchronized boolean hasNext() {
        return index < history.size() - 1;
    }

    /** steps back and returns the state to show, or null at the start */
    public static synchronized ViewState previous() {
        if (!hasPrevious()) {
            return null;
        }
        return history.get(--index);
    }

    /** steps forward and returns the state to show, or null at the end */
    public static synchronized ViewState next() {
        if (!hasNext()) {
            return null;
        }
        return history.get(++index);
    }

    public static synchronized void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    public static synchronized void clear() {
        history.clear();
        index = -1;
    }

    /** records again: a suspension left by an interrupted view change ends */
    public static synchronized void reset() {
        suspended = false;
    }
}
