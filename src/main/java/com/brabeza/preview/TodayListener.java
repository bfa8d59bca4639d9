package com.brabeza.preview;

/** Told when the timeline's "show today" option changes. */
public interface TodayListener {

    void setShowToday(boolean show);
}
