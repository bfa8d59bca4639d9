package com.brabeza;

import java.util.LinkedList;

/**
 * The tasks whose ID lies in a range.
 */
public class OptionFiveFilters {
    /**
     * @param first  the first ID
     * @param last   the last ID, or a negative number for no end
     */
    public static LinkedList<FilterCondition> createFilters(int first, int last) {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        if (last < 0) {
            filters.add(new FilterCondition(0, FilterOperator.GREATER_OR_EQUAL, Integer.valueOf(first), null, true));
        } else {
            filters.add(new FilterCondition(0, FilterOperator.IS_WITHIN, Integer.valueOf(first), Integer.valueOf(last), true));
        }
        return filters;
    }
}
