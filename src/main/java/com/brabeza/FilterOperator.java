package com.brabeza;

/**
 * The test of a FilterCondition.
 */
public enum FilterOperator {
    IS_ANY_VALUE,
    EQUALS,
    NOT_EQUALS,
    GREATER_THAN,
    GREATER_OR_EQUAL,
    LESS_THAN,
    LESS_OR_EQUAL,
    /** the value lies between the two values, both included */
    IS_WITHIN,
    /** the text holds the value */
    CONTAINS,
    /** one item of the comma separated list is the value */
    CONTAINS_EXACTLY
}
