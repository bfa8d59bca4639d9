package com.brabeza.preview;

/** Knows the deepest outline level of its rows (for the level combo of a FilterToolBar). */
public interface LevelSource {

    int getLevelCount();
}
