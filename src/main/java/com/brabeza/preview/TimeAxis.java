package com.brabeza.preview;

import java.util.Date;

/** Maps dates to pixels of a time scale and back: a start date at pixel 0 and a number of pixels per day. */
public class TimeAxis {

    private static final float DAY = 24F * 60F * 60F * 1000F;

    private Date origin;
    private float pixelsPerDay;

    public TimeAxis(Date origin, float pixelsPerDay) {
        setRange(origin, pixelsPerDay);
    }

    public void setRange(Date origin, float pixelsPerDay) {
        this.origin = origin;
        this.pixelsPerDay = pixelsPerDay;
    }

    /** @return the pixel of the date */
    public float positionOf(Date date) {
        return (date.getTime() - origin.getTime()) / DAY * pixelsPerDay;
    }

    /** @return the date at the pixel */
    public Date dateAt(float position) {
        return new Date(origin.getTime() + (long) (position / pixelsPerDay * DAY));
    }
}
