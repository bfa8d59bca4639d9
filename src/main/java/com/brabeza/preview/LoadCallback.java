package com.brabeza.preview;

/** Told when an ItemTableModel has loaded its rows, with their deepest outline level. */
public interface LoadCallback {

    void onLoaded(int levels);
}
