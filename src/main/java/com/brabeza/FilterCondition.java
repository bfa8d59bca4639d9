package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One test of a filter: a field, an operator and its values. A list of conditions is read
 * from left to right, each joined to the result so far with "and" or "or". A Long value of
 * a date test counts milliseconds from the start of the current day, so that the filter
 * moves along with the date.
 */
public class FilterCondition {
    private final int field;
    private final FilterOperator operator;
    private final Object value;
    private final Object secondValue;
    private final boolean and;

    /**
     * @param field        the field id (DetailRecord.getValue)
     * @param operator     the test
     * @param value        the value to test with, or the lower bound of IS_WITHIN
     * @param secondValue  the upper bound of IS_WITHIN
     * @param and          true to join with "and", false with "or"
     */
    public FilterCondition(int field, FilterOperator operator, Object value, Object secondValue, boolean and) {
        this.field = field;
        this.operator = operator;
        this.value = value;
        this.secondValue = secondValue;
        this.and = and;
    }

    /** @return true if the record passes the list of conditions; an empty list passes every record */
    static boolean matches(List<FilterCondition> conditions, DetailRecord record) {
        boolean result = true;
        boolean first = true;
        for (FilterCondition condition : conditions) {
            boolean passed = condition.evaluate(record);
            if (first) {
                result = passed;
                first = false;
            } else if (condition.and) {
                result = result && passed;
            } else {
                result = result || passed;
            }
        }
        return result;
    }

    /** @return true if the condition accepts any value */
    boolean isAnyValue() {
        return operator == FilterOperator.IS_ANY_VALUE;
    }

    boolean evaluate(DetailRecord record) {
        if (operator == FilterOperator.IS_ANY_VALUE) {
            return true;
        }
        Object actual = record.getValue(field);
        Object expected = resolve(value);
        switch (operator) {
            case EQUALS:
                return same(actual, expected);
            case NOT_EQUALS:
                return !same(actual, expected);
            case CONTAINS:
                return actual != null && actual.toString().toLowerCase().contains(expected.toString().toLowerCase());
            case CONTAINS_EXACTLY:
                if (actual != null) {
                    for (String item : actual.toString().split(DetailRecord.LIST_SEPARATOR)) {
                        if (item.trim().equalsIgnoreCase(expected.toString())) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                break;
        }
        if (actual == null || expected == null) {
            return false;
        }
        int order = compare(actual, expected);
        switch (operator) {
            case GREATER_THAN:
                return order > 0;
            case GREATER_OR_EQUAL:
                return order >= 0;
            case LESS_THAN:
                return order < 0;
            case LESS_OR_EQUAL:
                return order <= 0;
            default:
                return order >= 0 && compare(actual, resolve(secondValue)) <= 0;
        }
    }

    private static Object resolve(Object value) {
        if (!(value instanceof Long)) {
            return value;
        }
        return new Date(startOfDay(new Date()) + (Long) value);
    }

    /** @return the first millisecond of the day of the date */
    static long startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static boolean same(Object actual, Object expected) {
        if (actual == null || expected == null) {
            return actual == expected;
        }
        return compare(actual, expected) == 0;
    }

    private static int compare(Object actual, Object expected) {
        if (actual instanceof Duration) {
            actual = ((Duration) actual).getValue();
        }
        if (expected instanceof Duration) {
            expected = ((Duration) expected).getValue();
        }
        if (actual instanceof Number && expected instanceof Number) {
            return Double.compare(((Number) actual).doubleValue(), ((Number) expected).doubleValue());
        }
        if (actual instanceof Date && expected instanceof Date) {
            return ((Date) actual).compareTo((Date) expected);
        }
        if (actual instanceof Boolean && expected instanceof Boolean) {
            return ((Boolean) actual).compareTo((Boolean) expected);
        }
        return actual.toString().compareToIgnoreCase(expected.toString());
    }

    /** writes the condition in the form FilterParser reads */
    void write(StringBuilder text) {
        text.append(FilterParser.OPEN).append(and ? FilterParser.AND : FilterParser.OR);
        text.append(FilterParser.SEPARATOR).append(field);
        text.append(FilterParser.SEPARATOR).append(operator.name());
        text.append(FilterParser.SEPARATOR);
        FilterParser.writeValue(text, value);
        text.append(FilterParser.SEPARATOR);
        FilterParser.writeValue(text, secondValue);
        text.append(FilterParser.CLOSE);
    }
}
