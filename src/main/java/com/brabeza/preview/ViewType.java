package com.brabeza.preview;

/**
 * The pair of relation tables the details pane shows (TaskDetailsPanel.setViewType), chosen with
 * the ribbon's table combo: resources and predecessors, predecessors and critical predecessors,
 * predecessors and successors.
 */
public enum ViewType {
    RESOURCE_PREDECESSOR,
    PREDECESSOR_CRITICAL,
    PREDECESSOR_SUCCESSOR
}
