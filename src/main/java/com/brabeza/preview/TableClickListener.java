package com.brabeza.preview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** A click on a row of a relation table of the details pane jumps to the item of that row. */
public class TableClickListener extends MouseAdapter {
    private final TableType tableType;

    public TableClickListener(TableType tableType) {
        this.tableType = tableType;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        if (table.rowAtPoint(e.getPoint()) < 0) {
            return;
        }
        switch (tableType) {
            case TABLE_RESOURCES:
                TaskDetailsPanel.callResourceClick(e);
                break;
            case TABLE_CRITICAL_PREDECESSORS:
                TaskDetailsPanel.callCriticalClick(e);
                break;
            case TABLE_SUCCESSORS:
                TaskDetailsPanel.callSuccessorClick(e);
                break;
            default:
                TaskDetailsPanel.callPredecessorClick(e);
                break;
        }
    }
}
