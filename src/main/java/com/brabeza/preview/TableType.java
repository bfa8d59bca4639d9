package com.brabeza.preview;

/** The relation tables of the details pane, each with its own click handler. */
public enum TableType {
    TABLE_RESOURCES,
    TABLE_PREDECESSORS,
    TABLE_CRITICAL_PREDECESSORS,
    TABLE_SUCCESSORS
}
