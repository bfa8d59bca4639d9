/*
 * Builds a two-condition list that keeps tasks whose field 5 lies strictly between 0 and 100.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The tasks in progress: begun and not complete.
 */
public class FourthPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(5, FilterOperator.GREATER_THAN, Integer.valueOf(0), null, true));
        // The two conditions are joined with and, so both bounds must hold; a null field 5 fails
        // both tests.
        filters.add(new FilterCondition(5, FilterOperator.LESS_THAN, Integer.valueOf(100), null, true));
        return filters;
    }
}
