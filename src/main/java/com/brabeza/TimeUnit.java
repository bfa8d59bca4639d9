package com.brabeza;

/**
 * The unit of a Duration. The singular constants name a duration of exactly one unit.
 */
public enum TimeUnit {
    MINUTE(1),
    MINUTES(1),
    HOUR(60),
    HOURS(60),
    DAY(480),
    DAYS(480),
    WEEKS(2400),
    MONTHS(9600);

    /** the units of the unit combo boxes, in their order */
    private static final TimeUnit[] CHOICES = { MINUTES, HOURS, DAYS, WEEKS, MONTHS };

    private final int minutes;

    TimeUnit(int minutes) {
        this.minutes = minutes;
    }

    /** @return the unit at the given index of a unit combo box */
    public static TimeUnit getInstance(int index) {
        return CHOICES[index];
    }

    /** @return the plural unit of this one */
    public TimeUnit getPlural() {
        switch (this) {
            case MINUTE:
                return MINUTES;
            case HOUR:
                return HOURS;
            case DAY:
                return DAYS;
            default:
                return this;
        }
    }

    /** @return the working minutes in one unit on a standard calendar */
    public int getMinutes() {
        return minutes;
    }

    /** @return the singular or plural unit for the amount */
    TimeUnit forAmount(double amount) {
        TimeUnit base = getPlural();
        if (amount != 1) {
            return base;
        }
        switch (base) {
            case MINUTES:
                return MINUTE;
            case HOURS:
                return HOUR;
            case DAYS:
                return DAY;
            default:
                return base;
        }
    }
}
