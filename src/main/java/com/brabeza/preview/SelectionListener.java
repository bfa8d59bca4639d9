package com.brabeza.preview;

/** Told when the chosen row of a page changes. */
public interface SelectionListener {

    void selectionChanged(Project project);
}
