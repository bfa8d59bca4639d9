package com.brabeza.preview;

import java.util.Calendar;
import java.util.Date;

/**
 * The time scale of the history chart: a unit of 40 pixels is a day (scaleType 0, weeks marked) or a
 * month (3, quarters marked; 4, years marked), from the first unit of the data to one unit after its last.
 */
public class ChartModel {

    /** pixels of one unit of the scale */
    public static final float UNIT = 40f;

    public int scaleType = 0;

    private TimeAxis timeAxis = null;
    private Date endDate = null;

    /** sets the scale for data from first to last; months are 40 pixels for their mean length */
    public void setRange(Date first, Date last, int scaleType) {
        this.scaleType = scaleType;
        TimeShift shift = new TimeShift();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first);
        if (scaleType != 0) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, shift.getHours());
        calendar.set(Calendar.MINUTE, shift.getMinutes());
        calendar.set(Calendar.SECOND, shift.getSeconds());
        calendar.set(Calendar.MILLISECOND, 0);
        Date origin = calendar.getTime();
        calendar.setTime(last);
        calendar.add(scaleType == 0 ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 2);
        endDate = calendar.getTime();
        float pixelsPerDay = scaleType == 0 ? UNIT : UNIT * 12f / 365.2425f;
        timeAxis = new TimeAxis(origin, pixelsPerDay);
    }

    public TimeAxis getTimeAxis() {
        return timeAxis;
    }

    public Date getEndDate() {
        return endDate;
    }
}
