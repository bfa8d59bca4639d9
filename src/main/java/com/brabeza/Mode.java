package com.brabeza;

import net.sf.mpxj.TaskMode;

/**
 * How a task is scheduled (field 180): KNOWN dates are calculated by the schedule,
 * UNKNOWN ones are entered by hand and may be missing.
 */
public enum Mode {
    KNOWN,
    UNKNOWN;

    static Mode of(TaskMode mode) {
        return mode == TaskMode.MANUALLY_SCHEDULED ? UNKNOWN : KNOWN;
    }
}
