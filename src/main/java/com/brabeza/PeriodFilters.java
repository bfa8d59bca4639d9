package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The tasks that overlap a period: they start before its end and finish after its start.
 */
public class PeriodFilters {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(2, FilterOperator.LESS_OR_EQUAL, end, null, true));
        filters.add(new FilterCondition(3, FilterOperator.GREATER_OR_EQUAL, start, null, true));
        return filters;
    }
}
