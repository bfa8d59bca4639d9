package com.brabeza;

import net.sf.mpxj.EarnedValueMethod;

/**
 * How the earned value of a task is measured (field 226).
 */
public enum Flag {
    PERCENT_COMPLETE,
    PHYSICAL_PERCENT_COMPLETE;

    static Flag of(EarnedValueMethod method) {
        return method == EarnedValueMethod.PHYSICAL_PERCENT_COMPLETE ? PHYSICAL_PERCENT_COMPLETE : PERCENT_COMPLETE;
    }
}
