package com.brabeza;

import java.util.LinkedList;

/**
 * The overdue tasks: they finish before the current day and are not complete.
 */
public class SecondPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(3, FilterOperator.LESS_THAN, Long.valueOf(0), null, true));
        filters.add(new FilterCondition(5, FilterOperator.LESS_THAN, Integer.valueOf(100), null, true));
        return filters;
    }
}
