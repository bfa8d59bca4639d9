package com.brabeza.preview;

import com.brabeza.DetailRecord;

/**
 * The critical predecessors (field 189) of the item of the details pane: id, name and total
 * slack; the item's id (DetailRecord.getId) is kept in column 3.
 */
public class CriticalTableModel extends PredecessorsTableModel {

    public CriticalTableModel(TaskDetailsPanel listener) {
        super(listener, 32);
    }

    @Override
    protected boolean accepts(DetailRecord predecessor) {
        return Boolean.TRUE.equals(predecessor.getValue(189));
    }
}
