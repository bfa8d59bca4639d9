package com.brabeza.preview;

/** The period around a date that the date summary (TimelinePanel3) shows, in the order of its combo. */
public enum PeriodType {
    DAY, WEEK, MONTH, QUARTER, YEAR
}
