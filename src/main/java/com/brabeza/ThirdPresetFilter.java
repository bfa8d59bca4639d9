package com.brabeza;

import java.util.LinkedList;

/**
 * The tasks that missed their deadline: it lies before the current day and they are not complete.
 */
public class ThirdPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(59, FilterOperator.LESS_THAN, Long.valueOf(0), null, true));
        filters.add(new FilterCondition(5, FilterOperator.LESS_THAN, Integer.valueOf(100), null, true));
        return filters;
    }
}
