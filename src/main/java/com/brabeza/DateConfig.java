/*
 * Wraps an integer date-format id, optionally with a DateOrder and a date separator. Each public
 * constant takes the id of the ProjectDateFormat of the same name and leaves order and separator
 * null. YYYY_MM_DD instead takes the number of ProjectDateFormat constants as its id. The
 * package-private constructor lets other code build a document's own format carrying its order and
 * separator.
 */
package com.brabeza;

import net.sf.mpxj.ProjectDateFormat;

/**
 * A date format of a schedule. The constants name the formats by their ids (MPXJ's
 * ProjectDateFormat ids, plus YYYY_MM_DD); a document's own format also carries its date
 * order and date separator.
 */
public class DateConfig {
    public static final DateConfig DD_MM_YY_HH_MM = new DateConfig(ProjectDateFormat.DD_MM_YY_HH_MM);
    public static final DateConfig DD_MM_YY = new DateConfig(ProjectDateFormat.DD_MM_YY);
    public static final DateConfig DD_MMMMM_YYYY_HH_MM = new DateConfig(ProjectDateFormat.DD_MMMMM_YYYY_HH_MM);
    public static final DateConfig DD_MMMMM_YYYY = new DateConfig(ProjectDateFormat.DD_MMMMM_YYYY);
    public static final DateConfig DD_MMM_HH_MM = new DateConfig(ProjectDateFormat.DD_MMM_HH_MM);
    public static final DateConfig DD_MMM_YY = new DateConfig(ProjectDateFormat.DD_MMM_YY);
    public static final DateConfig DD_MMMMM = new DateConfig(ProjectDateFormat.DD_MMMMM);
    public static final DateConfig DD_MMM = new DateConfig(ProjectDateFormat.DD_MMM);
    public static final DateConfig EEE_DD_MM_YY_HH_MM = new DateConfig(ProjectDateFormat.EEE_DD_MM_YY_HH_MM);
    public static final DateConfig EEE_DD_MM_YY = new DateConfig(ProjectDateFormat.EEE_DD_MM_YY);
    public static final DateConfig EEE_DD_MMM_YY = new DateConfig(ProjectDateFormat.EEE_DD_MMM_YY);
    public static final DateConfig EEE_HH_MM = new DateConfig(ProjectDateFormat.EEE_HH_MM);
    public static final DateConfig DD_MM = new DateConfig(ProjectDateFormat.DD_MM);
    public static final DateConfig DD = new DateConfig(ProjectDateFormat.DD);
    public static final DateConfig HH_MM = new DateConfig(ProjectDateFormat.HH_MM);
    public static final DateConfig EEE_DD_MMM = new DateConfig(ProjectDateFormat.EEE_DD_MMM);
    public static final DateConfig EEE_DD_MM = new DateConfig(ProjectDateFormat.EEE_DD_MM);
    public static final DateConfig EEE_DD = new DateConfig(ProjectDateFormat.EEE_DD);
    public static final DateConfig DD_MM_YYYY = new DateConfig(ProjectDateFormat.DD_MM_YYYY);
    /** the first id after MPXJ's own */
    public static final DateConfig YYYY_MM_DD = new DateConfig(ProjectDateFormat.values().length, null, null);

    /**
     * Identifies the format by itself for every constant, since none of them carries an order or
     * separator.
     */
    private final int value;
    private final DateOrder dateOrder;
    private final String dateSeparator;

    /**
     * Copies only the MPXJ format's numeric value; the order and separator stay null, so their
     * getters return null for these constants.
     */
    private DateConfig(ProjectDateFormat format) {
        this(format.getValue(), null, null);
    }

    /**
     * Either the order or the separator may be null, and its getter then returns null; the id is
     * stored as given, with no check against the constants' ids.
     */
    DateConfig(int value, DateOrder dateOrder, String dateSeparator) {
        this.value = value;
        this.dateOrder = dateOrder;
        this.dateSeparator = dateSeparator;
    }

    /** @return the id of the format */
    public int getValue() {
        return value;
    }

    /** @return the document's date order */
    public DateOrder getDateOrder() {
        return dateOrder;
    }

    /** @return the document's date separator */
    public String getDateSeparator() {
        return dateSeparator;
    }
}
