package com.brabeza.preview;

import java.time.LocalTime;

import com.brabeza.ItemSet;

/**
 * The time of day of the history chart's axis origin: the default start time of the shown document
 * (midnight without one). Every bar date gets it, so the bars fall on the axis' units.
 */
public class TimeShift {

    private static LocalTime time() {
        ItemSet document = SPVFrame.getDocument();
        LocalTime time = (document != null && document.getProject() != null)
                ? document.getProject().getDefaultStartTime() : null;
        return time != null ? time : LocalTime.MIDNIGHT;
    }

    public int getHours() {
        return time().getHour();
    }

    public int getMinutes() {
        return time().getMinute();
    }

    public int getSeconds() {
        return time().getSecond();
    }
}
