package com.brabeza.preview;

/** The period around a date that the date summary (DateSummaryPage) shows, in the order of its combo. */
public enum PeriodType {
    DAY, WEEK, MONTH, QUARTER, YEAR
}
