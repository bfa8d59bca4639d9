/*
 * Turns a date into period filter conditions running from FilterCondition.startOfDay of that date
 * to one millisecond before the same time a calendar day later, by delegating to PeriodFilters.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * The tasks in progress on a day.
 */
public class DateFilters {
    public static LinkedList<FilterCondition> create(Date date) {
        long start = FilterCondition.startOfDay(date);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.add(Calendar.DAY_OF_MONTH, 1);
        return PeriodFilters.create(new Date(start), new Date(end.getTimeInMillis() - 1));
    }
}
