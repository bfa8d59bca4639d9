package com.brabeza;

import java.util.LinkedList;

/**
 * The tasks that should have started: they start before the current day and are not begun.
 */
public class FirstPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(2, FilterOperator.LESS_THAN, Long.valueOf(0), null, true));
        filters.add(new FilterCondition(5, FilterOperator.EQUALS, Integer.valueOf(0), null, true));
        return filters;
    }
}
