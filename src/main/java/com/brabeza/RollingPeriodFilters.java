package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The tasks that overlap a period given around the current day. The period is kept relative to the current day, so the filter moves along with the date.
 */
public class RollingPeriodFilters {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        long today = FilterCondition.startOfDay(new Date());
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        filters.add(new FilterCondition(2, FilterOperator.LESS_OR_EQUAL, Long.valueOf(end.getTime() - today), null, true));
        filters.add(new FilterCondition(3, FilterOperator.GREATER_OR_EQUAL, Long.valueOf(start.getTime() - today), null,
                                        true));
        return filters;
    }
}
