package com.brabeza;

import net.sf.mpxj.ProjectProperties;

/**
 * A duration of a task, in minutes, hours or days. Weeks and months are turned into days
 * with the project's calendar settings. A duration that these units cannot show (elapsed
 * time, percent) keeps the amount and carries the schedule's own text as its label.
 */
public class Duration {
    private final double amount;
    private final TimeUnit unit;
    private final String label;

    public Duration(double value, TimeUnit unit, ProjectProperties project) {
        if (unit == TimeUnit.WEEKS || unit == TimeUnit.MONTHS) {
            value = value * minutesPer(unit, project) / minutesPer(TimeUnit.DAYS, project);
            unit = TimeUnit.DAYS;
        }
        this.amount = value;
        this.unit = unit.forAmount(value);
        this.label = null;
    }

    private Duration(double amount, TimeUnit unit, String label) {
        this.amount = amount;
        this.unit = unit.forAmount(amount);
        this.label = label;
    }

    /**
     * @return the duration for an MPXJ duration, or null
     */
    static Duration of(net.sf.mpxj.Duration duration, ProjectProperties project) {
        if (duration == null) {
            return null;
        }
        double value = duration.getDuration();
        switch (duration.getUnits()) {
            case MINUTES:
                return new Duration(value, TimeUnit.MINUTES, (String) null);
            case HOURS:
                return new Duration(value, TimeUnit.HOURS, (String) null);
            case DAYS:
                return new Duration(value, TimeUnit.DAYS, (String) null);
            case WEEKS:
            case MONTHS:
            case YEARS:
                net.sf.mpxj.Duration days = duration.convertUnits(net.sf.mpxj.TimeUnit.DAYS, project);
                return new Duration(days.getDuration(), TimeUnit.DAYS, (String) null);
            case ELAPSED_MINUTES:
                return new Duration(value, TimeUnit.MINUTES, duration.toString());
            case ELAPSED_HOURS:
                return new Duration(value, TimeUnit.HOURS, duration.toString());
            default:
                return new Duration(value, TimeUnit.DAYS, duration.toString());
        }
    }

    private static double minutesPer(TimeUnit unit, ProjectProperties project) {
        if (project == null) {
            return unit.getMinutes();
        }
        switch (unit) {
            case WEEKS:
                return project.getMinutesPerWeek().doubleValue();
            case MONTHS:
                return project.getDaysPerMonth().doubleValue() * project.getMinutesPerDay().doubleValue();
            default:
                return project.getMinutesPerDay().doubleValue();
        }
    }

    /** @return the amount in getUnit() */
    public double getAmount() {
        return amount;
    }

    /** @return the duration in hours, counting getUnit().getMinutes() per unit */
    public double getValue() {
        return amount * unit.getMinutes() / 60.0;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    /** @return the schedule's text for a duration the units cannot show, otherwise null */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        if (label != null) {
            return label;
        }
        String text = Double.toString(amount);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + " " + unit.name().toLowerCase();
    }
}
