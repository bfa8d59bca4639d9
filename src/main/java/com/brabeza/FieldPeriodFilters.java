package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The tasks whose date field (2 start, 3 finish) lies in a period.
 */
public class FieldPeriodFilters {
    public static LinkedList<FilterCondition> create(int field, Date start, Date end) {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(field, FilterOperator.IS_WITHIN, start, end, true));
        return filters;
    }
}
