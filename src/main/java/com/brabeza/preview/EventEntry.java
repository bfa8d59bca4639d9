package com.brabeza.preview;

import java.util.Date;

/**
 * One item on the timeline: its date, its name, its place along the axis and the task it stands for.
 * Sorted by place, then by date.
 */
public class EventEntry implements Comparable<EventEntry> {

    private final Date date;
    private final String name;
    private final float position;
    private final Object data;

    public EventEntry(Date date, String name, float position, Object data) {
        this.date = date;
        this.name = name;
        this.position = position;
        this.data = data;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public float getPosition() {
        return position;
    }

    @Override
    public int compareTo(EventEntry other) {
        int order = Float.compare(position, other.position);
        return order != 0 ? order : date.compareTo(other.date);
    }
}
