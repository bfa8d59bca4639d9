/*
 * Maps a date range onto a horizontal pixel axis at one of five zoom periods, 0 through 4, where a
 * higher period gives fewer pixels per day. setRange first trims the given dates to whole days and
 * widens them outward by a margin that depends on the period. It then creates or updates the
 * TimeAxis with a pixels-per-day rate from pixelsForPeriod, and a format setting can push the end
 * date further out by a fixed pixel distance. zoomIn and zoomOut only change the period, so the
 * change takes effect on the next setRange call. The static day helpers share one calendar, so
 * calls to them from several threads at once would overwrite each other's fields.
 */
package com.brabeza.preview;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Timeline {
    public float scale = 16.0F;
    private Date startDate = null;
    private Date endDate = null;
    TimeAxis axis = null;
    int period;
    private static GregorianCalendar sharedCalendar;
    private static final String[] strings;

    public Timeline(int viewPeriod) {
        period = viewPeriod;
    }

    public static Date startOfDay(Date source) {
        // Each call returns a new Date, but the shared calendar keeps these fields until the next
        // helper call.
        sharedCalendar.setTime(source);
        sharedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        sharedCalendar.set(Calendar.MINUTE, 0);
        sharedCalendar.set(Calendar.SECOND, 0);
        sharedCalendar.set(Calendar.MILLISECOND, 0);
        return sharedCalendar.getTime();
    }

    public static Date endOfDay(Date source) {
        sharedCalendar.setTime(source);
        // Sets the last millisecond of the day, so a range ending here covers the whole day.
        sharedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        sharedCalendar.set(Calendar.MINUTE, 59);
        sharedCalendar.set(Calendar.SECOND, 59);
        sharedCalendar.set(Calendar.MILLISECOND, 999);
        return sharedCalendar.getTime();
    }

    public void setRange(Date firstDate, Date lastDate) {
        // If either date is null, nothing changes, including the axis.
        if (null != firstDate && null != lastDate) {
            startDate = startOfDay(firstDate);
            endDate = endOfDay(lastDate);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(startDate);
            // The rate is taken from the trimmed start date before any widening, so in periods 3
            // and 4 the length of that date's year decides it.
            float pixelsPerDay = pixelsFor(calendar);
            switch (period) {
                case 0:
                    // Week view: steps back to Sunday, which is DAY_OF_WEEK 1, and then one more
                    // week. A Wednesday (4) moves back 3 days and then 7 more.
                    calendar.add(Calendar.DAY_OF_YEAR, -1 * (calendar.get(Calendar.DAY_OF_WEEK) - 1));
                    calendar.add(Calendar.DAY_OF_MONTH, -7);
                    startDate = calendar.getTime();
                    calendar.setTime(endDate);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    // Steps forward to Saturday plus another week. A Wednesday end (4) moves 7 - 4
                    // + 7 = 10 days, to the Saturday after next.
                    calendar.add(Calendar.DAY_OF_YEAR, 7 - calendar.get(Calendar.DAY_OF_WEEK) + 7);
                    endDate = calendar.getTime();
                    break;
                case 1:
                case 2:
                    // Periods 1 and 2 share one margin. The start moves back a month after
                    // normalizing. The end is moved ahead, normalized, moved ahead one more month
                    // and then pulled back one minute.
                    CalendarUtils.normalize(calendar, true);
                    calendar.add(Calendar.MONTH, -1);
                    startDate = calendar.getTime();
                    calendar.setTime(endDate);
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                    CalendarUtils.normalize(calendar, true);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.MINUTE, -1);
                    endDate = calendar.getTime();
                    break;
                case 3:
                    // Quarter view: the start month is quarterIndex times 3 minus 6. A result
                    // below 0 rolls back into the previous year, because GregorianCalendar is
                    // lenient by default.
                    calendar.set(Calendar.MONTH, CalendarUtils.quarterIndex(calendar.get(Calendar.MONTH)) * 3 - 3 - 3);
                    CalendarUtils.normalize(calendar, true);
                    startDate = calendar.getTime();
                    calendar.setTime(endDate);
                    // The end month is three past quarterIndex times 3, and one minute is taken
                    // off the normalized result.
                    calendar.set(Calendar.MONTH, CalendarUtils.quarterIndex(calendar.get(Calendar.MONTH)) * 3 + 3);
                    CalendarUtils.normalize(calendar, true);
                    calendar.add(Calendar.MINUTE, -1);
                    endDate = calendar.getTime();
                    break;
                case 4:
                    // Year view: the range runs from January of the previous year to December 31
                    // of the next year, and the end is normalized with false instead of true.
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    calendar.add(Calendar.YEAR, -1);
                    CalendarUtils.normalize(calendar, true);
                    startDate = calendar.getTime();
                    calendar.setTime(endDate);
                    calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    calendar.set(Calendar.DAY_OF_MONTH, 31);
                    calendar.add(Calendar.YEAR, 1);
                    CalendarUtils.normalize(calendar, false);
                    endDate = calendar.getTime();
            }

            // The axis is created on the first call and updated in place afterwards, so a
            // reference from getAxis stays current.
            if (axis == null) {
                axis = new TimeAxis(startDate, pixelsPerDay);
            } else {
                axis.setRange(startDate, pixelsPerDay);
            }

            // The format setting adds room past the end date: 144 pixels for two of the three
            // known names, 72 for the other, and nothing for any other value. At 16 pixels per
            // day, 144 pixels is nine days.
            String name = SettingsStore2.formatChoiceSetting().getValue();
            if (name.equals(Messages.getMessage(strings[1]))) {
                float pos = axis.positionOf(endDate) + 144;
                endDate = axis.dateAt(pos);                
                return;
            }

            if (name.equals(Messages.getMessage(strings[0]))) {
                float pos = axis.positionOf(endDate) + 72;
                endDate = axis.dateAt(pos);
                return;
            }

            if (name.equals(Messages.getMessage(strings[2]))) {
                float pos = axis.positionOf(endDate) + 144;
                endDate = axis.dateAt(pos);
            }
        }
    }


    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void zoomOut() {
        // Period 4 is the widest, and a further zoom out is ignored.
        if (period != 4) {
            period++;
        }
    }

    public void zoomIn() {
        // Period 0 is the narrowest, and a further zoom in is ignored.
        if (period != 0) {
            period--;
        }
    }

    public TimeAxis getAxis() {
        return axis;
    }

    public Date getEndDate() {
        // Stays null until setRange has been called with two non-null dates.
        return endDate;
    }

    /**
     * Period 0 and any unknown value give 16 pixels per day, while 1 and 2 give 16/3 and 16/7.
     * Periods 3 and 4 divide by the mean month length of the reference year. For a 365-day year
     * that is 365/12 ≈ 30.42, giving about 1.05 for period 3 and about 0.53 for period 4.
     */
    private static float pixelsForPeriod(int calendarPeriod, GregorianCalendar referenceCalendar) {
        switch (calendarPeriod) {
            case 0:
            default:
                return 16F;

            case 1:
                return 5.3333335F;

            case 2:
                return 2.2857144F;

            case 3:
                return 32F / (referenceCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12F);

            case 4:
                return 16F / (referenceCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12F);
        }
    }

    public float pixelsFor(GregorianCalendar calendar) {
        return pixelsForPeriod(period, calendar);
    }

    static {
        // XOR-encoded string table, decoded once when the class is loaded
        String[] encoded = { "", "", "" };
        String[] s = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 31);
                        break;
                    case 1:
                        c = (char) (c ^ 13);
                        break;
                    case 2:
                        c = (char) (c ^ 95);
                        break;
                    case 3:
                        c = (char) (c ^ 120);
                        break;
                    default:
                        c = (char) (c ^ 124);
                        break;
                }
                chars[pos] = c;
                pos++;
            }
            s[index] = new String(chars).intern();
        }
        strings = s;

        // The shared calendar uses the default time zone and locale as they are when the class
        // loads.
        sharedCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
    }
}
