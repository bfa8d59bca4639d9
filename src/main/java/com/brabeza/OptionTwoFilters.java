/*
 * Builds a one-condition list that keeps the tasks whose field 7 equals TRUE; each call returns a
 * fresh list.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The summary tasks.
 */
public class OptionTwoFilters {
    public static LinkedList<FilterCondition> createFilters() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(7, FilterOperator.EQUALS, Boolean.TRUE, null, true));
        return filters;
    }
}
