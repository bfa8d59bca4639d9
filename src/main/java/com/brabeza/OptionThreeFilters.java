/*
 * Builds a one-condition list that keeps the tasks whose field 189 equals TRUE; each call returns
 * a fresh list.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The critical tasks.
 */
public class OptionThreeFilters {
    public static LinkedList<FilterCondition> createFilters() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(189, FilterOperator.EQUALS, Boolean.TRUE, null, true));
        return filters;
    }
}
