package com.brabeza.preview;

import javax.swing.JTable;

/** Holds a ColumnAwareTable: gives it the rows it shows and the table beside it, whose selection a click clears. */
public interface Host {

    Object getContext();

    JTable getLinkedTable();
}
