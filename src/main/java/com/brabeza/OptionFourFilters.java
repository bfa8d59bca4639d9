/*
 * Builds a one-condition list that keeps the tasks whose field 201 equals TRUE; each call returns
 * a fresh list.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The marked tasks.
 */
public class OptionFourFilters {
    public static LinkedList<FilterCondition> createFilters() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(201, FilterOperator.EQUALS, Boolean.TRUE, null, true));
        return filters;
    }
}
