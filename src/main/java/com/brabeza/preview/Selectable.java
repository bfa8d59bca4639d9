package com.brabeza.preview;

/** A page whose table can be selected as a whole and copied to the clipboard. */
public interface Selectable {

    void selectAll();

    void copySelection();
}
