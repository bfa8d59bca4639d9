package com.brabeza.preview;

/** A page drawn from a task table, whose rows can be marked (the mark items of the menu). */
public interface CanvasPage {

    ItemTableModel getTableModel();
}
