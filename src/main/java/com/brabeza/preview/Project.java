package com.brabeza.preview;

import com.brabeza.DetailRecord;

/** The rows of a page and the one chosen among them, stepped through by the details pane. */
public interface Project {

    void selectItem(Object item);

    void setSelectedRow(int row);

    int getSelectedRow();

    DetailRecord getSelectedItem();

    DetailRecord selectNext();

    DetailRecord selectPrevious();

    boolean isSelectable();
}
