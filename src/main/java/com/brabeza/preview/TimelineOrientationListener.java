package com.brabeza.preview;

/** Told when the timeline's orientation or its "show today" option changes. */
public interface TimelineOrientationListener extends TodayListener {

    void setOrientation(Orientation orientation);
}
