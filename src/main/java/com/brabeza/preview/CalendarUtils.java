package com.brabeza.preview;

import java.util.Calendar;

/** Calendar helpers of the time scale and the date filters. */
public class CalendarUtils {

    /**
     * Sets the calendar to the start of its day (00:00:00.000), or of its month when toMonth is true.
     */
    public static void normalize(Calendar calendar, boolean toMonth) {
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** @return the quarter (1..4) of a month (Calendar.JANUARY..DECEMBER) */
    public static int quarterIndex(int month) {
        return month / 3 + 1;
    }
}
