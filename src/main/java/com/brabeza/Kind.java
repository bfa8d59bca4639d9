/*
 * Maps MPXJ constraint types onto Kind: START_ON and FINISH_ON are renamed, and every other type
 * is matched by its constant name.
 */
package com.brabeza;

import net.sf.mpxj.ConstraintType;

/**
 * The constraint of a task (field 25).
 */
public enum Kind {
    AS_SOON_AS_POSSIBLE,
    AS_LATE_AS_POSSIBLE,
    MUST_START_ON,
    MUST_FINISH_ON,
    START_NO_EARLIER_THAN,
    START_NO_LATER_THAN,
    FINISH_NO_EARLIER_THAN,
    FINISH_NO_LATER_THAN;

    /**
     * Null gives null, and a type whose name has no Kind constant makes valueOf throw
     * IllegalArgumentException.
     */
    static Kind of(ConstraintType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case START_ON:
                return MUST_START_ON;
            case FINISH_ON:
                return MUST_FINISH_ON;
            default:
                return valueOf(type.name());
        }
    }
}
