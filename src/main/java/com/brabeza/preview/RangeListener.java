package com.brabeza.preview;

import java.util.Date;

/** Told when the date range of the timeline changes. */
public interface RangeListener {

    void setRange(Date start, Date end);
}
