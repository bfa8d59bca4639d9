package com.brabeza.preview;

import java.awt.event.MouseEvent;

import com.brabeza.DetailRecord;

/** A page with an item table that a TableMouseListener serves. */
public interface TableProvider {

    ItemTableModel getTableModel();

    DataTable getTable();

    void onRecordChosen(DetailRecord item);

    boolean acceptMouse(MouseEvent event);

    boolean showDefaultCursor(MouseEvent event);

    boolean updateCursor(MouseEvent event);
}
