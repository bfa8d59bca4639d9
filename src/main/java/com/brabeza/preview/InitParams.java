package com.brabeza.preview;

import java.util.Date;

/** What the date summary (view 6) is opened with: the date clicked and the period around it. */
public class InitParams {

    public final Date date;
    public final PeriodType period;

    public InitParams(Date date, PeriodType period) {
        this.date = date;
        this.period = period;
    }
}
