/*
 * Builds a fresh list of two conditions, field 2 at or after start and field 3 at or before end,
 * for the tasks lying within the period.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The tasks that lie wholly within a period.
 */
public class SpanFilters {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(2, FilterOperator.GREATER_OR_EQUAL, start, null, true));
        filters.add(new FilterCondition(3, FilterOperator.LESS_OR_EQUAL, end, null, true));
        return filters;
    }
}
