package com.brabeza;

import java.util.LinkedList;

/**
 * The future tasks: they start on the current day or later and are not begun.
 */
public class HiddenPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(2, FilterOperator.GREATER_OR_EQUAL, Long.valueOf(0), null, true));
        filters.add(new FilterCondition(5, FilterOperator.EQUALS, Integer.valueOf(0), null, true));
        return filters;
    }
}
