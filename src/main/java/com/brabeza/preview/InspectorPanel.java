package com.brabeza.preview;

import javax.swing.JTable;

/** The Host of a SelectableTable, under that table's names. */
public interface InspectorPanel extends Host {

    default Object getSource() {
        return getContext();
    }

    default JTable getTable() {
        return getLinkedTable();
    }
}
