/*
 * Builds a one-condition filter list that keeps only tasks whose field 5 equals 100.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The complete tasks.
 */
public class FifthPresetFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        // Numbers compare as doubles, so a field 5 value of Double 100.0 also passes.
        filters.add(new FilterCondition(5, FilterOperator.EQUALS, Integer.valueOf(100), null, true));
        return filters;
    }
}
