package com.brabeza;

import java.util.LinkedList;

/**
 * The tasks that a resource of a group works on. The groups are the document's named
 * filters (ItemSet.getNamedFilterNames).
 */
public class NamedFilters {
    public static LinkedList<FilterCondition> create(String group, ItemSet document) {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        for (Filter resource : document.getFilters()) {
            if (group.equals(resource.getResource().getGroup())) {
                filters.add(new FilterCondition(6, FilterOperator.CONTAINS_EXACTLY, resource.getName(), null, false));
            }
        }
        return filters;
    }
}
